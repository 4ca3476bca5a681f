/*
 * Serializes a TextView's spanned text to HTML in four nested passes. Paragraph-style runs become
 * divs when aligned, quote runs become blockquotes, and each paragraph becomes a div with a text
 * direction and CSS taken from the whole TextView. Inside those, character-style runs become
 * inline tags around escaped text. Each pass splits its range at the next transition of its own
 * span kind, so every span found covers its whole run and tags can close in the reverse of their
 * opening order. Apart from possibly replacing the view's text with a spannable buffer, toHtml
 * only reads the view.
 */
package com.adobe.target.mobile;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Provides methods for converting Android spans to HTML spans.
 */
class HtmlSerializer {
	/**
	 * Detects direction from the first strong character in the range and defaults to
	 * left-to-right. Below API level 18 the heuristic is skipped and ltr is always returned.
	 */
	private static String getDirAttribute(Spanned text, int start, int end) {
		// Supported from API level 18.
		if (Build.VERSION.SDK_INT >= 18
				&& TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(text, start, end - start)) {
			return " dir=\"rtl\"";
		}

		return " dir=\"ltr\"";
	}

	static String toHtml(TextView textView) {
		if (textView == null) {
			return "";
		}

		// Re-setting the text as a SPANNABLE buffer makes getText return a Spanned, so the cast
		// below cannot fail.
		if (!(textView.getText() instanceof Spanned)) {
			textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
		}

		Spanned text = (Spanned) textView.getText();
		StringBuilder out = new StringBuilder();
		appendDocument(out, text, textView);

		return out.toString();
	}

	/**
	 * Within one run from start to next, the set of character styles is constant. Each span is
	 * opened, then the run's text is written, then the spans are closed in reverse. Bold over 0 to
	 * 5 with underline over 3 to 8 gives strong around the first run, strong then u around the
	 * second, and u alone around the third (runs 0-3, 3-5, 5-8).
	 */
	private static void appendCharacterStyles(StringBuilder out, Spanned text, int start, int end) {
		while (start < end) {
			int next = text.nextSpanTransition(start, end, CharacterStyle.class);
			CharacterStyle[] styles = text.getSpans(start, next, CharacterStyle.class);

			for (CharacterStyle style : styles) {
				if (style instanceof StyleSpan) {
					int s = ((StyleSpan) style).getStyle();

					// BOLD_ITALIC sets both bits and opens strong then em. The closing loop writes
					// the em end tag before the strong one, so they nest.
					if ((s & Typeface.BOLD) != 0) {
						out.append("<strong>");
					}
					if ((s & Typeface.ITALIC) != 0) {
						out.append("<em>");
					}
				}

				if (style instanceof TypefaceSpan) {
					String s = ((TypefaceSpan) style).getFamily();

					if ("monospace".equals(s)) {
						out.append("<tt>");
					}
				}

				if (style instanceof SuperscriptSpan) {
					out.append("<sup>");
				}

				if (style instanceof SubscriptSpan) {
					out.append("<sub>");
				}

				if (style instanceof UnderlineSpan) {
					out.append("<u>");
				}

				if (style instanceof StrikethroughSpan) {
					out.append("<span style=\"text-decoration:line-through;\">");
				}

				if (style instanceof URLSpan) {
					out.append("<a href=\"");
					out.append(((URLSpan) style).getURL());
					out.append("\">");
				}

				if (style instanceof ImageSpan) {
					out.append("<img src=\"");
					out.append(((ImageSpan) style).getSource());
					out.append("\">");

					// Don't output the dummy character underlying the image.
					start = next;
				}

				if (style instanceof AbsoluteSizeSpan) {
					float sizeDip = ((AbsoluteSizeSpan) style).getSize();

					// A size not in dip is in pixels and is divided by the system density. For
					// example, 48px at density 3.0 gives 16, written as font-size:16px; because
					// %.0f rounds to a whole number.
					if (!((AbsoluteSizeSpan) style).getDip()) {
						sizeDip /= Resources.getSystem().getDisplayMetrics().density;
					}

					out.append(String.format(Locale.US, "<span style=\"font-size:%.0fpx;\">", sizeDip));
				}

				if (style instanceof RelativeSizeSpan) {
					float sizeEm = ((RelativeSizeSpan) style).getSizeChange();

					// A size change of 1.5 is written as font-size:1.50em;.
					out.append(String.format(Locale.US, "<span style=\"font-size:%.2fem;\">", sizeEm));
				}

				if (style instanceof ForegroundColorSpan) {
					int color = ((ForegroundColorSpan) style).getForegroundColor();

					// The mask drops the alpha byte, so 0x80FF0000 is written as #FF0000.
					out.append(String.format("<span style=\"color:#%06X;\">", 0xFFFFFF & color));
				}

				if (style instanceof BackgroundColorSpan) {
					int color = ((BackgroundColorSpan) style).getBackgroundColor();

					out.append(String.format("<span style=\"background-color:#%06X;\">", 0xFFFFFF & color));
				}
			}

			appendEscapedText(out, text, start, next);

			// Walking the array backwards mirrors the opening order so the tags nest. Each branch
			// here must close exactly what its opening branch wrote.
			for (int i = styles.length - 1; i >= 0; i--) {
				if (styles[i] instanceof BackgroundColorSpan) {
					out.append("</span>");
				}

				if (styles[i] instanceof ForegroundColorSpan) {
					out.append("</span>");
				}

				if (styles[i] instanceof RelativeSizeSpan) {
					out.append("</span>");
				}

				if (styles[i] instanceof AbsoluteSizeSpan) {
					out.append("</span>");
				}

				if (styles[i] instanceof URLSpan) {
					out.append("</a>");
				}

				if (styles[i] instanceof StrikethroughSpan) {
					out.append("</span>");
				}

				if (styles[i] instanceof UnderlineSpan) {
					out.append("</u>");
				}

				if (styles[i] instanceof SubscriptSpan) {
					out.append("</sub>");
				}

				if (styles[i] instanceof SuperscriptSpan) {
					out.append("</sup>");
				}

				if (styles[i] instanceof TypefaceSpan) {
					String s = ((TypefaceSpan) styles[i]).getFamily();

					if ("monospace".equals(s)) {
						out.append("</tt>");
					}
				}

				if (styles[i] instanceof StyleSpan) {
					int s = ((StyleSpan) styles[i]).getStyle();

					if ((s & Typeface.ITALIC) != 0) {
						out.append("</em>");
					}

					if ((s & Typeface.BOLD) != 0) {
						out.append("</strong>");
					}
				}
			}

			start = next;
		}
	}

	/**
	 * Splits the range at QuoteSpan transitions and wraps each run in one blockquote per covering
	 * span, so two overlapping quotes nest two deep. Each run then goes to appendParagraph as its
	 * own div.
	 */
	private static void appendQuoteSpans(StringBuilder out, Spanned text, int start, int end, TextView textView) {
		while (start < end) {
			int next = text.nextSpanTransition(start, end, QuoteSpan.class);
			QuoteSpan[] quotes = text.getSpans(start, next, QuoteSpan.class);

			for (QuoteSpan quote : quotes) {
				out.append("<blockquote>");
			}

			appendParagraph(out, text, start, next, textView);

			for (QuoteSpan quote : quotes) {
				out.append("</blockquote>");
			}

			start = next;
		}
	}

	private static void appendDocument(StringBuilder out, Spanned text, TextView textView) {
		appendParagraphStyles(out, text, textView);
	}

	/**
	 * Escapes the three markup characters and writes a paired surrogate as one numeric entity for
	 * the full code point. Other characters outside printable ASCII become entities of their char
	 * value. A surrogate without its partner writes nothing.
	 */
	private static void appendEscapedText(StringBuilder out, CharSequence text, int start, int end) {
		while (start < end) {
			char c = text.charAt(start);

			if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else if (c == '&') {
				out.append("&amp;");
			} else if (c >= 0xD800 && c <= 0xDFFF) {
				char low = 0;

				if (c < 0xDC00 && start + 1 < end) {
					low = text.charAt(start + 1);
				}

				if (low >= 0xDC00 && low <= 0xDFFF) {
					start++;
					// Subtraction binds before the shift, and the shift before the OR. E.g.
					// 0xD83D, 0xDE00 gives (0xF400 | 0x200) + 0x10000 = 0x1F600 = 128512.
					int uc = (c - 0xd800 << 10 | low - 0xdc00) + 0x10000;
					out.append("&#").append(uc).append(";");
				}
			} else if ((c > 0x7e) || (c < ' ')) {
				// For example, 'é' becomes &#233;.
				out.append("&#").append((int) c).append(";");
			} else if (c == ' ') {
				// Three spaces become "&nbsp;&nbsp; ": each extra space in a run is a nbsp and the
				// last is plain.
				while (start + 1 < end && text.charAt(start + 1) == ' ') {
					out.append("&nbsp;");
					start++;
				}

				out.append(' ');
			} else {
				out.append(c);
			}

			start++;
		}
	}

	/**
	 * Every CSS piece starts with a space. A black 16px view with no other styling gives style="
	 * font-size:16px; color:#000000;".
	 */
	private static String getStyleAttribute(TextView textView) {
		return " style=\"" +
				getTextTransformCss(textView) +
				getFontSizeCss(textView) +
				getColorCss(textView) +
				getBackgroundCss(textView) +
				getBoldCss(textView) +
				getItalicCss(textView) +
				"\"";
	}

	/**
	 * Writes a div whose direction comes from the range and whose style comes from the whole
	 * TextView, then sends each line to appendCharacterStyles. A single newline becomes one br
	 * tag. A run of n newlines, with n at least two, becomes n minus 2 br tags, then a paragraph
	 * break unless the run ends the range. For "a\n\n\nb" that gives a, one br, a closed and
	 * reopened div, then b.
	 */
	private static void appendParagraph(StringBuilder out, Spanned text, int start, int end, TextView textView) {
		out.append("<div");
		out.append(getDirAttribute(text, start, end));
		out.append(getStyleAttribute(textView));
		out.append(">");

		int next;
		for (int i = start; i < end; i = next) {
			next = TextUtils.indexOf(text, '\n', i, end);
			if (next < 0) {
				next = end;
			}

			int nl = 0;

			while (next < end && text.charAt(next) == '\n') {
				next++;
				nl++;
			}

			// The text is written up to the newline run only; the newlines themselves appear only
			// as tags.
			appendCharacterStyles(out, text, i, next - nl);
			if (nl == 1) {
				out.append("<br>");
			} else {
				for (int j = 2; j < nl; j++) {
					out.append("<br>");
				}

				if (next != end) {
					/*
					 * Paragraph break.
					 */
					out.append("</div>");
					// The reopened div gets a dir computed over the whole range and no style
					// attribute.
					out.append("<div");
					out.append(getDirAttribute(text, start, end));
					out.append(">");
				}
			}
		}

		out.append("</div>");
	}

	/**
	 * Splits the full text at ParagraphStyle transitions, which include QuoteSpan and
	 * AlignmentSpan boundaries. A run is wrapped in a div only when an AlignmentSpan covers it.
	 * ALIGN_OPPOSITE is written as right and any other non-center alignment as left. A centered
	 * run gets a div with align="center" followed by two spaces, because openingTag starts with a
	 * space and the prefix adds another. Empty text writes nothing.
	 */
	private static void appendParagraphStyles(StringBuilder out, Spanned text, TextView textView) {
		int len = text.length();
		int paraStart = 0;

		while (paraStart < len) {
			int paraEnd = text.nextSpanTransition(paraStart, len, ParagraphStyle.class);
			ParagraphStyle[] paraStyles = text.getSpans(paraStart, paraEnd, ParagraphStyle.class);
			StringBuilder openingTag = new StringBuilder(" ");
			boolean opened = false;

			for (ParagraphStyle paraStyle : paraStyles) {
				if (paraStyle instanceof AlignmentSpan) {
					Layout.Alignment align = ((AlignmentSpan) paraStyle).getAlignment();
					openingTag.insert(0, align == Layout.Alignment.ALIGN_CENTER ? "align=\"center\" " :
							align == Layout.Alignment.ALIGN_OPPOSITE ? "align=\"right\" " : "align=\"left\" ");
					opened = true;
				}
			}

			if (opened) {
				out.append("<div ").append(openingTag.toString()).append(">");
			}

			appendQuoteSpans(out, text, paraStart, paraEnd, textView);

			if (opened) {
				out.append("</div>");
			}

			paraStart = paraEnd;
		}
	}

	private static String getTextTransformCss(TextView textView) {
		return TextViewHtml.isAllCaps(textView) ? " text-transform:uppercase;" : "";
	}

	private static String getFontSizeCss(TextView textView) {
		// Text size is in pixels, and dividing by the system scaledDensity gives sp. For example,
		// 42px at 2.625 gives 16, written as font-size:16px;.
		float fontSize = textView.getTextSize() / Resources.getSystem().getDisplayMetrics().scaledDensity;

		return String.format(Locale.US, " font-size:%.0fpx;", fontSize);
	}

	private static String getColorCss(TextView textView) {
		int textColor = textView.getCurrentTextColor();

		return String.format(" color:#%06X;", 0xFFFFFF & textColor);
	}

	private static String getBackgroundCss(TextView textView) {
		Drawable bgDrawable = textView.getBackground();
		int bgColor;

		// Only a ColorDrawable background yields a color; a null or any other drawable leaves the
		// property out.
		if (bgDrawable instanceof ColorDrawable) {
			bgColor = ((ColorDrawable) bgDrawable).getColor();
		} else {
			return "";
		}

		return String.format(" background-color:#%06X;", 0xFFFFFF & bgColor);
	}

	private static String getBoldCss(TextView textView) {
		// A null typeface counts as neither bold nor italic.
		if (textView.getTypeface() != null && textView.getTypeface().isBold()) {
			return " font-weight:bold;";
		}

		return "";
	}

	private static String getItalicCss(TextView textView) {
		if (textView.getTypeface() != null && textView.getTypeface().isItalic()) {
			return " font-style:italic;";
		}

		return "";
	}
}

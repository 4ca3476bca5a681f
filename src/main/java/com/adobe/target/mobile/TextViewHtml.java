/*
 * Reads and writes a TextView's content as HTML. getHtml makes sure the text is spannable and
 * delegates to HtmlSerializer. setHtml strips line feeds and renders the HTML through HtmlRenderer
 * with a TagSoup parser that uses a shared HTMLSchema. When the HTML's first text-transform value
 * contains uppercase, it upper-cases the rendered characters and keeps their spans. An all-caps
 * view is serialized with text-transform:uppercase, which setHtml turns back into uppercase text.
 */
package com.adobe.target.mobile;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Provides methods for getting/setting HTML for text views.
 */

class TextViewHtml {

	/**
	 * The holder class delays building the HTMLSchema until first use, and JVM class
	 * initialization creates it only once.
	 */
	private static class SchemaHolder {
		private static final HTMLSchema schema = new HTMLSchema();
	}

	private static Pattern textTransformPattern;

	private TextViewHtml() {
		// no interaction
	}
	private static Spanned applyTextTransform(SpannableStringBuilder spannableText, String originalHtml) {
		Matcher transformMatcher = getTransformPattern().matcher(originalHtml);
		// Only the first text-transform match is checked. Group 1 is the non-space run after the
		// colon, so "text-transform:uppercase;" yields "uppercase;", which passes the test.
		if (transformMatcher.find() && transformMatcher.group(1).contains("uppercase")) {
			SpannableStringBuilder transformedText = new SpannableStringBuilder(toUpperCaseSameLength(spannableText.toString()));
			copySpans(spannableText, transformedText);
			return transformedText;
		}
		return spannableText;
	}

	/**
	 * Upper-casing char by char keeps the length, so the copied span offsets stay in range.
	 * String.toUpperCase can lengthen text, as when ß becomes SS.
	 */
	private static String toUpperCaseSameLength(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = Character.toUpperCase(chars[i]);
		}
		return new String(chars);
	}
	/**
	 * Gets the HTML for a text view.
	 *
	 * @param textView the text view to parse.
	 * @return The HTML for the text view.
	 */
	static String getHtml(TextView textView) {
		if (textView == null) {
			return "";
		}

		if (!(textView.getText() instanceof Spannable)) {
			textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
		}

		return HtmlSerializer.toHtml(textView);
	}

	private static String removeNewlines(String html) {
		return html.replaceAll("\\n", "");
	}
	private static Pattern getTransformPattern() {
		if (textTransformPattern == null) {
			textTransformPattern = Pattern.compile("\\s*text-transform\\s*:\\s*(\\S*)\\s*");
		}
		return textTransformPattern;
	}
	/**
	 * Reattaches the same span objects at the same offsets, with the same flags, onto the new
	 * builder.
	 */
	private static void copySpans(SpannableStringBuilder sourceText, SpannableStringBuilder destinationText) {
		int len = sourceText.length();
		Object[] spans = sourceText.getSpans(0, len, Object.class);

		for (Object span : spans) {
			destinationText.setSpan(span, sourceText.getSpanStart(span),
					sourceText.getSpanEnd(span), sourceText.getSpanFlags(span));
		}
	}

	/**
	 * Sets the HTML for a text view.
	 *
	 * @param html     the HTML content to set.
	 * @param textView the text view to restyle.
	 * @return True if the HTML was successfully set, otherwise false.
	 */
	static boolean setHtml(String html, TextView textView) {
		// A null html or null view returns false and leaves the view unchanged.
		if (html != null && textView != null) {
			Parser tagSoupParser = new Parser();

			try {
				tagSoupParser.setProperty(
						Parser.schemaProperty,
						SchemaHolder.schema);
			} catch (SAXNotRecognizedException | SAXNotSupportedException e) {
				Logger.error(TextViewHtml.class.getName(), "Error applying HTML: " + e.getMessage());
				return false;
			}
			html = removeNewlines(html);
			HtmlRenderer htmlRenderer = new HtmlRenderer(html, tagSoupParser, textView);
			SpannableStringBuilder spannableText = htmlRenderer.render();
			// Turning off the all-caps transform leaves capitalization to applyTextTransform, so
			// HTML without an uppercase text-transform shows in its own case.
			if (isAllCaps(textView)) {
				textView.setAllCaps(false);
			}
			textView.setText(applyTextTransform(spannableText, html));
			return true;
		}
		return false;
	}

	/**
	 * Matches the transformation method by class name; a null view or a missing method gives
	 * false.
	 */
	static boolean isAllCaps(TextView textView) {
		return textView != null
				&& textView.getTransformationMethod() != null
				&& textView.getTransformationMethod().getClass().getName()
				.equals("android.text.method.AllCapsTransformationMethod");
	}
}

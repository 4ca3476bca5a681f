/*
 * Wraps two Android calls that changed across API levels, choosing the newer overload when the
 * running SDK supports it and the older one otherwise. Callers use the shared INSTANCE.
 */
package util.compat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompatUtils {
    public static final CompatUtils INSTANCE;

    public final int getColorCompat(@NotNull Context context, int colorRes) {
        Resources resources = context.getResources();
        // On M and later, the null theme means the colour is resolved without theme attributes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? resources.getColor(colorRes, null) : resources.getColor(colorRes);
    }

    @NotNull
    public final Spanned fromHtmlCompat(@Nullable String html) {
        // A null string gives an empty Spanned and never reaches Html.fromHtml.
        if (html == null) {
            return new SpannableString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(html);
    }

    static {
        INSTANCE = new CompatUtils();
    }
}

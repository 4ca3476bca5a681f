/*
 * Resolves a ColorStateList for a resource id. From API 23 the platform call answers directly.
 * Below that, c() first checks a cache held per Context and keyed by id, and an entry counts only
 * while the Context's Configuration still equals the one stored with it. On a miss it inflates the
 * resource as XML and caches the result, and otherwise falls back to another lookup. The cache is
 * guarded by one lock object. A TypedValue kept per thread is reused for the resource type check.
 */
package androidx.appcompat.a.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.d0;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class a {

    /**
     * Keeps one TypedValue per thread, so g() allocates no new object on each call while staying
     * free of races.
     */
    private static final ThreadLocal<TypedValue> a_3 = new ThreadLocal<TypedValue>();
    /**
     * Keys are held weakly, so a Context's entries vanish once that Context is collected; the
     * values map each resource id to its cached list.
     */
    private static final WeakHashMap<Context, SparseArray<a_2>> b =
            new WeakHashMap<Context, SparseArray<a_2>>(0);
    /**
     * Lock held by both a() and b(), since neither WeakHashMap nor SparseArray copes with access
     * from several threads at once.
     */
    private static final Object c = new Object();

    /**
     * Stores the inflated list together with the Configuration current at this moment, which b()
     * later compares against.
     */
    private static void a(Context context, int i, ColorStateList list) {
        synchronized (c) {
            SparseArray<a_2> array = b.get(context);
            if (array == null) {
                array = new SparseArray<a_2>();
                b.put(context, array);
            }
            array.append(i, new a_2(list, context.getResources().getConfiguration()));
        }
    }

    /**
     * Returns a cached list only when its stored Configuration equals the current one; a mismatch
     * evicts the entry and returns null, so c() inflates the list again.
     */
    private static ColorStateList b(Context context, int i) {
        synchronized (c) {
            final SparseArray<a_2> array = b.get(context);
            if (array != null && array.size() > 0) {
                final a_2 entry = array.get(i);
                if (entry != null) {
                    // Only reuse the cached list while the configuration is unchanged
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    } else {
                        // Configuration has changed, so remove the stale entry
                        array.remove(i);
                    }
                }
            }
            return null;
        }
    }

    /**
     * The order is cache, then inflation, then fallback; f() returns null for plain color ints or
     * when inflation fails, and those cases go to the final lookup without being cached.
     */
    public static ColorStateList c(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }

        final ColorStateList cached = b(context, i);
        if (cached != null) {
            return cached;
        }

        final ColorStateList inflated = f(context, i);
        if (inflated != null) {
            a(context, i, inflated);
            return inflated;
        }

        return androidx.core.content.a.e(context, i);
    }

    public static Drawable d(Context context, int i) {
        return d0.h().j(context, i);
    }

    private static TypedValue e() {
        TypedValue value = a_3.get();
        if (value == null) {
            value = new TypedValue();
            a_3.set(value);
        }
        return value;
    }

    /**
     * Returns null for color-int resources, leaving them to c()'s fallback.
     */
    private static ColorStateList f(Context context, int i) {
        if (g(context, i)) {
            // A plain color resource is not inflated here
            return null;
        }
        final Resources resources = context.getResources();
        final XmlResourceParser xml = resources.getXml(i);

        try {
            return androidx.core.content.d.a.a(resources, xml, context.getTheme());
        } catch (Exception e) {
            // Inflation failed; the caller falls back to another lookup
            return null;
        }
    }

    /**
     * Passing true to getValue follows references to the final value before its type is checked.
     */
    private static boolean g(Context context, int i) {
        final Resources resources = context.getResources();
        final TypedValue value = e();
        resources.getValue(i, value, true);
        // Types 28 to 31 are the color int types
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Cache entry pairing a ColorStateList (a) with the Configuration (b) that was current when it
     * was stored.
     */
    private static class a_2 {
        final ColorStateList a;
        final Configuration b;

        a_2(ColorStateList a, Configuration b) {
            this.a = a;
            this.b = b;
        }
    }
}

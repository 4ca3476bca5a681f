/*
 * Captures the app's on-screen windows into a single bitmap. It reaches the window manager's
 * internal lists by reflection, keeps the root views that are shown together with their layout
 * params, and shifts their bounds so the smallest left and top become zero. It then moves each
 * panel's parent application window ahead of the panel, so the parent is drawn first. If the last
 * window in the list is not a panel, the activity's root view is captured through
 * EditorHighlighter instead. Otherwise every window is painted in list order onto one ARGB bitmap
 * on the UI thread, and the calling thread blocks until the painting is done.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class ScreenshotCapture {
    /**
     * Returns null for a null activity and for a failed window lookup; otherwise it returns a
     * bitmap sized to the combined bounds of the windows.
     */
    static Bitmap captureScreenshot(final Activity activity) {
        if (activity == null) {
            Logger.error(Constants.TAG, "Activity object can not be null.");
            return null;
        }

        return captureWindows(activity);
    }

    /**
     * Returns null when the name or object is null, when no field with that name exists in the
     * class chain, or when reading it throws; callers are left to handle null.
     */
    private static Object readField(final String fieldName, final Object obj) {
        Field field = null;
        try {
            if (fieldName != null && obj != null) {
                field = findField(fieldName, obj.getClass());
            }
            if (field == null) {
                return null;
            }
            // Needed because the fields being read are private to the framework classes.
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Exception while reading field values.");
            return null;
        }
    }

    private static Field findField(final String name, Class clazz) {
        // Walks up from the runtime class until Object, so a field declared in a superclass is
        // also found; the nearest declaring class wins.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            for (final Field field : fields) {
                if (name.equals(field.getName())) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * views and params are parallel arrays: the entry at index i of params describes the root at
     * index i of views. Each root object is unwrapped to its view through the mView field.
     */
    private static List<WindowLayer> collectVisibleWindows(final Object[] views, final WindowManager.LayoutParams[] params) {
        List<WindowLayer> windows = new ArrayList<>();
        if (views == null) {
            return windows;
        }

        for (int i = 0; i < views.length; i++) {
            final View view = (View) readField("mView", views[i]);
            // Views that are not shown are skipped, so the result can be shorter than views.
            if (view != null && view.isShown()) {
                final int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                // Bounds are in screen coordinates; for example, a location of (0, 63) with a size
                // of 1080x1857 gives the rectangle (0, 63, 1080, 1920).
                final Rect bounds = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
                windows.add(new WindowLayer(view, bounds, params[i]));
            }
        }
        return windows;
    }

    /**
     * Views must be drawn on the UI thread, so the drawing is posted there and this thread waits
     * for it.
     */
    private static void drawOnMainThread(final Activity activity, final List<WindowLayer> windows, final Bitmap bitmap) {
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        drawWindows(windows, bitmap);
                    } catch (Exception ex) {
                        Logger.error(Constants.TAG, "Exception in main thread while taking screenshot.");
                    } finally {
                        // The count-down runs in finally, so a drawing exception cannot leave the
                        // waiting thread blocked forever.
                        latch.countDown();
                    }
                }
            });
            // If this wait is interrupted, the outer catch logs it and the method returns while
            // drawing may still be in progress.
            latch.await();
        } catch (Exception e) {
            Logger.error(Constants.TAG, "Exception in taking screenshot.");
        }
    }

    /**
     * Draws onto a fresh Canvas over the shared bitmap, so the pixels of the windows drawn earlier
     * stay in place.
     */
    private static void drawWindow(final WindowLayer windowLayer, final Bitmap bitmap) {
        // A dimming window first darkens everything already painted, which is why windows must be
        // drawn from back to front.
        if ((windowLayer.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            final Canvas dimCanvas = new Canvas(bitmap);
            // The alpha is dimAmount scaled by MAX_COLOR_VALUE and truncated toward zero, so a
            // dimAmount of 0 draws nothing visible.
            final int alpha = (int) (Constants.Magnitude.MAX_COLOR_VALUE.getValue() * windowLayer.layoutParams.dimAmount); // 0..1
            dimCanvas.drawARGB(alpha, 0, 0, 0);
        }

        final Canvas mainCanvas = new Canvas(bitmap);
        // Moves the origin to the window's offset bounds, so a view that draws from its own (0, 0)
        // lands at its place in the bitmap.
        mainCanvas.translate(windowLayer.bounds.left, windowLayer.bounds.top);
        windowLayer.view.draw(mainCanvas);
    }

    /**
     * Changes the Rect objects in place. For example, windows with tops 63 and 500 and lefts 0 and
     * 40 are shifted by (0, -63), giving tops 0 and 437.
     */
    private static void offsetToOrigin(final List<WindowLayer> windows) {
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;

        for (final WindowLayer window : windows) {
            if (window.bounds.top < top) {
                top = window.bounds.top;
            }
            if (window.bounds.left < left) {
                left = window.bounds.left;
            }
        }

        for (final WindowLayer window : windows) {
            window.bounds.offset(-left, -top);
        }
    }

    /**
     * Relies on getWindowList having already offset the bounds to the origin, so the largest right
     * and bottom values are the bitmap's width and height.
     */
    private static Bitmap captureWindows(final Activity activity) {
        final List<WindowLayer> windows = getWindowList(activity);
        if (windows.isEmpty()) {
            Logger.error(Constants.TAG, "Exception in capturing view data.");
            return null;
        }

        // The last window in the list is treated as the one on top.
        final WindowLayer topWindow = windows.get(windows.size() - 1);
        if (!topWindow.isPanel()) {
            // When the top window is not a panel, only the activity's root view is captured and
            // the multi-window path below is skipped.
            return EditorHighlighter.captureScreenshot(ViewInspector.getActivityRootView(activity));
        }

        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;

        for (final WindowLayer window : windows) {
            if (window.bounds.right > width) {
                width = window.bounds.right;
            }
            if (window.bounds.bottom > height) {
                height = window.bounds.bottom;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // On the UI thread the windows are drawn directly, because posting to the same thread and
        // then waiting on the latch would block forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawWindows(windows, bitmap);
        } else {
            drawOnMainThread(activity, windows, bitmap);
        }

        return bitmap;
    }

    /**
     * Starting from the front, each panel whose token matches a later application window has that
     * window moved to the panel's index. For example, [panel P with token t, dialog D, app A with
     * token t] becomes [A, P, D]. The tokens are compared by reference.
     */
    private static void reorderWindows(final List<WindowLayer> windows) {
        if (windows.size() <= 1) {
            return;
        }

        for (int i = 0; i < windows.size() - 1; i++) {
            final WindowLayer panel = windows.get(i);
            if (panel.isPanel()) {
                // A panel with a null token ends all further reordering, not only the check for
                // this panel.
                if (panel.getToken() == null) {
                    return;
                }
                for (int j = i + 1; j < windows.size(); j++) {
                    final WindowLayer panelParent = windows.get(j);
                    if (panelParent.isApplicationWindow() && panelParent.getToken() == panel.getToken()) {
                        // After the move the panel sits at i+1 and is visited again, but its
                        // parent now comes before it, so it is not moved a second time.
                        windows.remove(panelParent);
                        windows.add(i, panelParent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws in list order, so windows later in the list end up on top.
     */
    private static void drawWindows(final List<WindowLayer> windows, final Bitmap bitmap) {
        for (final WindowLayer window : windows) {
            drawWindow(window, bitmap);
        }
    }

    /**
     * Pairs a root view with its offset bounds and layout params; bounds is changed in place by
     * offsetToOrigin.
     */
    static class WindowLayer {
        final View view;
        private final Rect bounds;
        private final WindowManager.LayoutParams layoutParams;

        WindowLayer(final View view, final Rect bounds, final WindowManager.LayoutParams layoutParams) {
            this.view = view;
            this.bounds = bounds;
            this.layoutParams = layoutParams;
        }

        /**
         * Treats windows of type TYPE_APPLICATION as panels, while isApplicationWindow below
         * matches TYPE_BASE_APPLICATION.
         */
        boolean isPanel() {
            return layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        boolean isApplicationWindow() {
            return layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        IBinder getToken() {
            return layoutParams.token;
        }
    }

    /**
     * Returns the shown windows in drawing order, with bounds offset to the origin, or an empty
     * list that must not be modified.
     */
    private static List<WindowLayer> getWindowList(final Activity activity) {
        final int version = Build.VERSION.SDK_INT;
        final WindowManager manager = activity.getWindowManager();
        // SDK level 16 and lower keep the internal lists under mWindowManager; newer levels keep
        // them under mGlobal.
        final String windowManagerString = (version <= 16) ? "mWindowManager" : "mGlobal";
        final Object windowManagerObj = readField(windowManagerString, manager);
        final Object viewsObj = readField("mRoots", windowManagerObj);
        Object layoutsObj = readField("mParams", windowManagerObj);

        WindowManager.LayoutParams[] paramsArray = null;
        Object[] viewsArray;

        // From SDK level 19 the roots and params are stored as Lists; below that they are arrays
        // that can be cast directly.
        if (version >= 19) {
            if (viewsObj == null) {
                return new ArrayList<>();
            }
            viewsArray = ((List) viewsObj).toArray();

            final List<WindowManager.LayoutParams> params = (List) layoutsObj;
            // An empty params list leaves paramsArray null.
            if (params != null && !CommonUtils.isEmptyList(params)) {
                paramsArray = params.toArray(new WindowManager.LayoutParams[params.size()]);
            }

        } else {
            viewsArray = (Object[]) viewsObj;
            paramsArray = (WindowManager.LayoutParams[]) layoutsObj;
        }

        List<WindowLayer> windows = collectVisibleWindows(viewsArray, paramsArray);
        if (windows.isEmpty()) {
            // The empty list is immutable, which is acceptable because callers only read it.
            return Collections.emptyList();
        }

        offsetToOrigin(windows);
        reorderWindows(windows);
        return windows;
    }

}

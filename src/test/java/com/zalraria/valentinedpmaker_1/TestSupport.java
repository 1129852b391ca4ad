/*
 * Shared by the Robolectric tests. Each helper either prepares state, runs the main looper, or
 * renders a view to a bitmap, and touch() and openEditor() both end by running the looper.
 */
package com.zalraria.valentinedpmaker_1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalraria.valentinedpmaker_1.Activity.EditActivity;
import com.zalraria.valentinedpmaker_1.utils.Glob;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What several tests do: open the editor, touch views, read what they draw. */
public class TestSupport {
    /**
     * Every channel sits clear of 0 and 255, so an effect that raises or lowers any channel shows
     * up in the colour.
     */
    public static final int PHOTO_COLOUR = Color.rgb(200, 120, 40);

    /** The edit screen as CropActivity leaves it, with a one-colour 200x200 photo. */
    public static EditActivity openEditor() {
        // Set before the activity is built, because the editor expects the photo to be ready at
        // start-up.
        Glob.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(PHOTO_COLOUR);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The centre of the pixels drawn in exactly this colour, or null where there are none. */
    public static PointF find(View view, int colour) {
        Bitmap bitmap = render(view);
        float x = 0, y = 0;
        int n = 0;
        for (int j = 0; j < bitmap.getHeight(); j++) {
            for (int i = 0; i < bitmap.getWidth(); i++) {
                // Only exact matches count, so anti-aliased edge pixels blended with other colours
                // are left out. For example, pixels at (10, 4) and (12, 6) give a centre of (11,
                // 5).
                if (bitmap.getPixel(i, j) == colour) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        return n == 0 ? null : new PointF(x / n, y / n);
    }

    /** Presses at the first point, moves through the others and lifts at the last; what the down returned. */
    public static boolean touch(View view, float... xy) {
        long time = SystemClock.uptimeMillis();
        // All events share one down time and event time. Only the down's result is kept, and it
        // tells whether the view or one of its children took the gesture.
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Pairs from index 2 onward are moves. A single pair makes a tap, with down and up at one
        // point, and an odd count runs past the end of the array.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
        return handled;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 250 rounds of 20 ms, about 5 seconds, before the final assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static boolean near(int expected, int actual) {
        // Each channel must be within 23 of the expected one; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }
}

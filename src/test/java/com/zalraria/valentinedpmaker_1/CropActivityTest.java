/*
 * Checks CropActivity on pictures handed over in the static MainActivity.Main_Pic. Each test fills
 * that field before the activity is built, because setup() runs its start-up at once. Done is
 * expected to leave a square crop in the static Glob.bitmap and to start EditActivity, so both
 * tests read their results there and from the shadow's record of started activities.
 */
package com.zalraria.valentinedpmaker_1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalraria.valentinedpmaker_1.Activity.CropActivity;
import com.zalraria.valentinedpmaker_1.Activity.EditActivity;
import com.zalraria.valentinedpmaker_1.Activity.MainActivity;
import com.zalraria.valentinedpmaker_1.utils.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    @Test
    public void rotateRightThenDoneCropsCentreSquareTurnedClockwise() {
        // 300x200: left half red, right half blue.
        MainActivity.Main_Pic = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        MainActivity.Main_Pic.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers columns 0 to 149 over the full height, so the colour seam lies between x 149
        // and 150.
        new Canvas(MainActivity.Main_Pic).drawRect(0, 0, 150, 200, red);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();

        activity.findViewById(R.id.buttonRotateRight).performClick();
        activity.findViewById(R.id.buttonDone).performClick();

        // Turned clockwise the left half is on top; the square is its middle 200x200.
        assertEquals(200, Glob.bitmap.getWidth());
        assertEquals(200, Glob.bitmap.getHeight());
        // Turned clockwise, the picture is 200x300 with red on rows 0 to 149. The centred square
        // starts at row (300 - 200) / 2 = 50, so red fills crop rows 0 to 99 and blue fills rows
        // 100 to 199. Rows 98 and 101 stay a pixel clear of the seam, where filtering while
        // turning may blend the colours.
        assertEquals(Color.RED, Glob.bitmap.getPixel(0, 0));
        assertEquals(Color.RED, Glob.bitmap.getPixel(199, 98));
        assertEquals(Color.BLUE, Glob.bitmap.getPixel(0, 101));
        assertEquals(Color.BLUE, Glob.bitmap.getPixel(199, 199));
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneScalesCropDownToScreenWidth() {
        MainActivity.Main_Pic = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();

        activity.findViewById(R.id.buttonDone).performClick();

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The 800x800 centre square needs scaling down only on a narrower screen, so this guard
        // makes sure the test exercises that path.
        assertTrue(width < 800);
        assertEquals(width, Glob.bitmap.getWidth());
        assertEquals(width, Glob.bitmap.getHeight());
    }
}

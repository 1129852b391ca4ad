/*
 * Drives the editor's frame strip, effect strip and brightness bar, and judges the result by
 * rendering the edit area fl_frame and reading one pixel of the photo. JUnit builds a new instance
 * for every test, so each field initialiser opens a fresh editor with a one-colour photo. The
 * views are then looked up in that editor. The initialisers run in the order written, so
 * openEditor() must come first: every findViewById needs the activity already set.
 */
package com.zalraria.valentinedpmaker_1;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalraria.valentinedpmaker_1.Activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static com.zalraria.valentinedpmaker_1.TestSupport.PHOTO_COLOUR;
import static com.zalraria.valentinedpmaker_1.TestSupport.render;
import static com.zalraria.valentinedpmaker_1.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private final EditActivity activity = TestSupport.openEditor();
    private final FrameLayout frame = activity.findViewById(R.id.fl_frame);
    private final View frames = activity.findViewById(R.id.hv_Frame);
    private final View effects = activity.findViewById(R.id.effect_list);
    private final SeekBar brightness = activity.findViewById(R.id.brightness_bar);

    private int photoAsDrawn() {
        return render(frame).getPixel(frame.getWidth() / 2, frame.getHeight() / 3);
    }

    /** Taps the strip's item at this position, counted from its visible left edge. */
    private void tapItem(View strip, int position) {
        // Treats thumbnails as squares as tall as the strip, so item n spans n to n + 1 heights
        // from the left edge. With a 60 px strip, for example, position 2 is tapped at (150, 30).
        float size = strip.getHeight();
        touch(strip, size * position + size / 2, size / 2);
    }

    private int frameShown() {
        // The id of the drawable resource now shown in image2, as Robolectric records it.
        return shadowOf(((ImageView) activity.findViewById(R.id.image2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framesStripPutsTappedFrameOverPhoto() {
        activity.findViewById(R.id.galary).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, frames.getVisibility());

        tapItem(frames, 2);
        assertEquals(R.drawable.f3, frameShown());

        // Thirteen thumbnails overflow the strip: a drag to the left brings later ones under the finger.
        float size = frames.getHeight();
        // Pressing at 4 item widths and lifting at 2 drags the strip two items to the left, so
        // visible position 2 then holds item 4, which is frame f5.
        touch(frames, size * 4, size / 2, size * 2, size / 2, size * 2, size / 2);
        tapItem(frames, 2);
        assertEquals(R.drawable.f5, frameShown());
    }

    @Test
    public void effectsStripRecoloursPhotoAndNoneRestoresIt() {
        activity.findViewById(R.id.galary).performClick();
        activity.findViewById(R.id.img_effect).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(PHOTO_COLOUR, photoAsDrawn());

        tapItem(effects, 1);
        assertTrue(photoAsDrawn() != PHOTO_COLOUR);
        tapItem(effects, 0);
        assertEquals(PHOTO_COLOUR, photoAsDrawn());

        Set<Integer> colours = new HashSet<>();
        for (int position = 1; position < 16; position++) {
            ((AdapterView<?>) effects).performItemClick(null, position, position);
            colours.add(photoAsDrawn());
        }
        colours.remove(PHOTO_COLOUR);
        assertEquals("no two effects alike, none without effect", 15, colours.size());
    }

    @Test
    public void brightnessBarDownDarkensPhoto() {
        activity.findViewById(R.id.brightness).performClick();
        assertEquals(View.VISIBLE, brightness.getVisibility());
        assertEquals(155, brightness.getProgress());

        brightness.setProgress(55);

        int darker = photoAsDrawn();
        // Lowering the bar by 100 is expected to take 100 off each channel of (200, 120, 40), with
        // blue stopping at 0.
        assertEquals(Color.rgb(100, 20, 0), darker);
    }
}

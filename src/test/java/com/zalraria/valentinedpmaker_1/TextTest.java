/*
 * Checks the text dialog. The text button opens it, and the test types into its EditText and picks
 * from its colour and font grids. Done is expected to close the dialog, leave the rendered text in
 * the static EditActivity.textBitmap and add a CustomTextView as the frame's last child.
 */
package com.zalraria.valentinedpmaker_1;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalraria.valentinedpmaker_1.Activity.EditActivity;
import com.zalraria.valentinedpmaker_1.View.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    private final EditActivity activity = TestSupport.openEditor();
    private final FrameLayout frame = activity.findViewById(R.id.fl_frame);

    /**
     * The dialog is the newest one Robolectric saw after the text button's queued work has run.
     */
    private Dialog openTextDialog(String text) {
        activity.findViewById(R.id.text).performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        return dialog;
    }

    private static void pick(Dialog dialog, int grid, int position) {
        ((GridView) dialog.findViewById(grid)).performItemClick(null, position, position);
    }

    @Test
    public void doneAddsTextOverlayCroppedToGlyphs() {
        Dialog dialog = openTextDialog("Love");
        ImageView gravity = dialog.findViewById(R.id.iv_gravity);
        // Three taps should show right, left and centre in turn, so the text ends up centred
        // before Done.
        for (int icon : new int[]{R.drawable.alignright, R.drawable.alignleft, R.drawable.aligncenter}) {
            gravity.performClick();
            assertEquals(icon, shadowOf(gravity.getDrawable()).getCreatedFromResId());
        }
        // Hue 120 at full saturation and value is pure green, the colour expected at position 6 of
        // the colour grid.
        int green = EditActivity.HSVColor(120, 1, 1);
        pick(dialog, R.id.gvcolorlist, 6);
        dialog.findViewById(R.id.iv_done).performClick();

        assertFalse(dialog.isShowing());
        CustomTextView overlay = (CustomTextView) frame.getChildAt(frame.getChildCount() - 1);
        Bitmap text = EditActivity.textBitmap;
        int width = text.getWidth();
        // The bitmap is cropped to the glyphs: wider than 20 px, but at least 20 px narrower than
        // the dialog's txtEnteredText view.
        assertTrue(width > 20 && width < dialog.findViewById(R.id.txtEnteredText).getWidth() - 20);
        assertTrue(text.getHeight() > 20 && text.getHeight() < 120);
        boolean inColour = false;
        for (int x = 0; x < width; x++) {
            // Any exactly green pixel along the middle row shows that the colour was applied.
            inColour |= text.getPixel(x, text.getHeight() / 2) == green;
        }
        assertTrue(inColour);

        TestSupport.idle();
        // Like a sticker, the overlay shows a red delete handle, and a tap there removes it.
        android.graphics.PointF delete = TestSupport.find(overlay, Color.RED);
        TestSupport.touch(frame, delete.x, delete.y);
        assertEquals(-1, frame.indexOfChild(overlay));

        Dialog mono = openTextDialog("Love");
        pick(mono, R.id.gvfontlist, 2);
        mono.findViewById(R.id.iv_done).performClick();
        // The same word in font 2 must give a different width.
        assertNotEquals(width, EditActivity.textBitmap.getWidth());
    }

    @Test
    public void emptyTextShowsToastAndAddsNothing() {
        int children = frame.getChildCount();
        Dialog dialog = openTextDialog("");
        dialog.findViewById(R.id.iv_done).performClick();

        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(children, frame.getChildCount());
    }
}

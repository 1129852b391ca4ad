/*
 * Checks adding, moving, resizing and removing stickers in the edit area. A sticker's handles are
 * found by their exact colours through TestSupport.find, so each move or resize is measured by
 * comparing handle centres before and after touches sent to fl_frame. A handle colour with no
 * pixels means the sticker is out of edit.
 */
package com.zalraria.valentinedpmaker_1;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zalraria.valentinedpmaker_1.Activity.EditActivity;
import com.zalraria.valentinedpmaker_1.View.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.zalraria.valentinedpmaker_1.TestSupport.find;
import static com.zalraria.valentinedpmaker_1.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** In edit mode a sticker draws its delete handle in red and its resize handle in blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private final EditActivity activity = TestSupport.openEditor();
    private final FrameLayout frame = activity.findViewById(R.id.fl_frame);

    private StickerView addSticker(int position) {
        activity.findViewById(R.id.sticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        // The grid lists 33 stickers, so positions 0 to 32 are valid.
        assertEquals(33, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
        TestSupport.idle();
        // The new sticker is expected to be the frame's last child.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void tappedStickerIsAddedInEditAndSecondTakesEditOver() {
        StickerView first = addSticker(4);
        PointF delete = find(first, Color.RED);
        assertNotNull("in edit", delete);

        PointF resize = find(first, Color.BLUE);
        // The point half-way between the two handles lies on the sticker's body, so the drag grabs
        // the sticker rather than a handle.
        float centreX = (delete.x + resize.x) / 2, centreY = (delete.y + resize.y) / 2;
        touch(frame, centreX, centreY, centreX + 30, centreY + 20);
        PointF moved = find(first, Color.RED);
        // Handle centres are pixel averages, so a 1 px tolerance absorbs rounding after the (30,
        // 20) drag.
        assertEquals(delete.x + 30, moved.x, 1);
        assertEquals(delete.y + 20, moved.y, 1);

        StickerView second = addSticker(5);
        assertNotNull(find(second, Color.RED));
        assertNull("first left edit", find(first, Color.RED));
    }

    @Test
    public void resizeHandleScalesAboutCentre() {
        StickerView sticker = addSticker(0);
        PointF delete = find(sticker, Color.RED), resize = find(sticker, Color.BLUE);

        touch(frame, resize.x, resize.y, resize.x + 10, resize.y + 10, resize.x + 20, resize.y + 20);

        PointF delete2 = find(sticker, Color.RED), resize2 = find(sticker, Color.BLUE);
        // Dragging the resize handle by (20, 20) should move it by 20 and move the delete handle
        // by -20 on both axes, because scaling about the centre pushes opposite corners apart
        // equally.
        assertEquals(resize.x + 20, resize2.x, 1.5);
        assertEquals(delete.x - 20, delete2.x, 1.5);
        assertEquals(delete.y - 20, delete2.y, 1.5);
    }

    @Test
    public void touchOutsidePassesThroughAndEndsEditThenDeleteHandleRemoves() {
        StickerView sticker = addSticker(0);
        PointF delete = find(sticker, Color.RED);

        // A down near the sticker's own corner is not taken (false), so it falls through to the
        // views beneath. The same tap on the frame ends edit while the sticker stays on top.
        assertFalse(touch(sticker, 2, 2));
        touch(frame, 2, 2);
        assertNull("edit ended", find(sticker, Color.RED));
        assertEquals(sticker, frame.getChildAt(frame.getChildCount() - 1));

        // A point 40 px in from the old delete handle on both axes lies on the sticker's picture.
        touch(frame, delete.x + 40, delete.y + 40);
        assertNotNull("a tap on the image puts it back in edit", find(sticker, Color.RED));
        // A down on the delete handle is taken and removes the sticker from the frame.
        assertTrue(touch(frame, delete.x, delete.y));
        assertEquals(-1, frame.indexOfChild(sticker));
    }
}

/*
 * Checks saving from the editor and sharing the result. save() builds a picture with frame f1 and
 * the first sticker, saves it, and returns the intent that saving started. The first test reads
 * the JPEG at the path left in Glob.shareuri. The second builds ShareActivity from that intent and
 * checks what it sends.
 */
package com.zalraria.valentinedpmaker_1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalraria.valentinedpmaker_1.Activity.EditActivity;
import com.zalraria.valentinedpmaker_1.Activity.ShareActivity;
import com.zalraria.valentinedpmaker_1.utils.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.zalraria.valentinedpmaker_1.TestSupport.PHOTO_COLOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private final EditActivity activity = TestSupport.openEditor();
    private final FrameLayout frame = activity.findViewById(R.id.fl_frame);

    /** Puts frame f1 and a sticker on the photo and saves; what it started. */
    private Intent save() {
        activity.findViewById(R.id.galary).performClick();
        TestSupport.idle();
        // A tap near the strip's left edge picks its first thumbnail, frame f1.
        TestSupport.touch(activity.findViewById(R.id.hv_Frame), 10, 10);
        activity.findViewById(R.id.sticker).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        TestSupport.idle();
        activity.findViewById(R.id.save).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveWritesEditAreaAsJpeg() {
        Intent started = save();

        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), jpeg.getWidth());
        // The JPEG is expected at exactly the edit area's size, not at the photo's 200x200.
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // The square photo is fitted in the middle of the edit area; f1 is a red border on it.
        int side = Math.min(jpeg.getWidth(), jpeg.getHeight());
        // A 400x300 area, for example, gives side 300, left 50 and top 0: the square photo fills
        // the shorter side and is centred along the longer one.
        int left = (jpeg.getWidth() - side) / 2, top = (jpeg.getHeight() - side) / 2;
        // The frame's own colour is read from f1 at (5, 150), so the test does not hard-code its
        // shade.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f1).getPixel(5, 150);
        // near() allows for the colour shifts of lossy JPEG compression. A point 5 px in from the
        // photo's left edge should be frame border, and a point a sixth of the way in should be
        // the photo itself.
        assertTrue(TestSupport.near(frameColour, jpeg.getPixel(left + 5, top + side / 2)));
        assertTrue(TestSupport.near(PHOTO_COLOUR, jpeg.getPixel(left + side / 6, top + side / 2)));
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("panels usable again", View.VISIBLE, activity.findViewById(R.id.linearLay).getVisibility());
    }

    @Test
    public void shareSendsSavedFileThroughChooser() {
        // ShareActivity is given the intent that saving started, with whatever extras it carries.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, save()).setup().get();
        assertEquals(Glob.finalBitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap());

        share.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is where its type and
        // stream are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is a file uri pointing to the same path the save wrote.
        assertEquals(Uri.fromFile(new File(Glob.shareuri)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.ic_back).performClick();
        assertTrue(share.isFinishing());
    }
}

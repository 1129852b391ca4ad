/*
 * Checks how MainActivity picks a photo. The pick button must ask for any image with
 * ACTION_GET_CONTENT. A result is then fed back through Robolectric's shadow, and whatever the
 * activity starts next is read from the shadow's queue of started intents.
 */
package com.zalraria.valentinedpmaker_1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalraria.valentinedpmaker_1.Activity.BackActivity;
import com.zalraria.valentinedpmaker_1.Activity.CropActivity;
import com.zalraria.valentinedpmaker_1.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Each call takes the picker intent off that queue, so a later getNextStartedActivity sees
     * only what the result started. receiveResult also needs this same intent to match the request
     * it answers.
     */
    private Intent pick() {
        activity.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        return picker;
    }

    @Test
    public void pickedPhotoGoesToCropScreen() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Anything that opens this uri through the content resolver gets these PNG bytes; the uri
        // itself serves only as a key.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(CropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picture is expected at its full 300x200 size, not scaled.
        assertEquals(300, MainActivity.Main_Pic.getWidth());
        assertEquals(200, MainActivity.Main_Pic.getHeight());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // A cancel carries no data. Because pick() has already taken the picker intent, the queue
        // must be empty afterwards.
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOpensExitScreen() {
        activity.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Starts the editing flow. A button opens the system picker for any image. When a picked image
 * comes back, it is decoded into the static Main_Pic, and CropActivity is started to take it from
 * there. Back leaves for BackActivity instead of closing this screen directly.
 */
package com.zalraria.valentinedpmaker_1.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalraria.valentinedpmaker_1.R;

import java.io.FileNotFoundException;

/**
 * The start screen: picks a photo and hands it to CropActivity in Main_Pic.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult tell this picker's answer apart from any other
     * result.
     */
    private static final int PICK_IMAGE = 1;
    public static Bitmap Main_Pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, is ignored, so Main_Pic keeps its previous bitmap
        // and no screen opens.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Main_Pic is filled before CropActivity starts, because the static field is the
                // handoff between the two screens.
                Main_Pic = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                startActivity(new Intent(this, CropActivity.class));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calling finish() after starting BackActivity takes this screen off the back stack, so
        // leaving always passes through the exit screen.
        startActivity(new Intent(this, BackActivity.class));
        finish();
    }
}

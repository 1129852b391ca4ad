/*
 * Displays Glob.finalBitmap and, on tap, sends the file at Glob.shareuri through the system share
 * chooser. Both static fields must be set before this screen opens. The bitmap shown and the file
 * shared are separate values, so they only match when whoever saved the picture set both.
 */
package com.zalraria.valentinedpmaker_1.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zalraria.valentinedpmaker_1.R;
import com.zalraria.valentinedpmaker_1.utils.Glob;

import java.io.File;

/**
 * Shows the saved picture and shares its file.
 */
public class ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Glob.finalBitmap);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon behaves exactly like the system Back key.
                onBackPressed();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The file is shared by a file URI built from the saved path, with the MIME type
                // fixed to JPEG to match that file.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                // createChooser makes the system list every app that accepts the send, under this
                // title.
                startActivity(Intent.createChooser(share, "Share picture"));
            }
        });
    }
}

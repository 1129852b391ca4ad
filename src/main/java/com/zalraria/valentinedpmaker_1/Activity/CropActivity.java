/*
 * Lets the user crop MainActivity.Main_Pic inside a square frame and rotate it in 90-degree steps.
 * On Done it shrinks the crop to fit the screen, stores it in Glob.bitmap and opens EditActivity.
 * An interstitial ad is created and loaded in onCreate and shown after Done if it has finished
 * loading. It is loaded again whenever one is closed, so a later Done can show another.
 */
package com.zalraria.valentinedpmaker_1.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.zalraria.valentinedpmaker_1.R;
import com.zalraria.valentinedpmaker_1.utils.Glob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

public class CropActivity extends AppCompatActivity {
    CropImageView cropImageView;
    private InterstitialAd mInterstitialAdMob;

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the interstitial with the ad unit id from resources. Only onAdClosed acts, starting
     * the next load.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
                Log.d("adload............", "adload.................");

            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    private void showAdmobInterstitial() {
        // Skips quietly when no ad has loaded yet or loading failed, so Done never waits for an
        // ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();

        }
    }

    ImageView backButton, rotateLeftButton, rotateRightButton, doneButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setImageBitmap(MainActivity.Main_Pic);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Loaded here so an ad can be ready by the time Done is pressed.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });
        rotateRightButton = findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    /**
     * Publishes the cropped bitmap in the shared Glob.bitmap field and shrinks it so that neither
     * side exceeds the display. Each side is rescaled only when it is too large, multiplying
     * before dividing so integer math keeps the ratio.
     */
    public void saveImage() {
        Glob.bitmap = cropImageView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Scale the cropped bitmap down to fit the screen, keeping its aspect ratio
        if (Glob.bitmap.getHeight() > Glob.bitmap.getWidth()) {
            // Taller crop: the height is fitted first and the width is checked afterwards. For
            // example, 2000x4000 on a 1080x1920 screen becomes 2000*1920/4000 = 960 by 1920, and
            // 960 fits, so the width step is skipped.
            if (Glob.bitmap.getHeight() > height) {
                int scaledWidth = Glob.bitmap.getWidth() * height / Glob.bitmap.getHeight();
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, scaledWidth, height, false);
            }
            if (Glob.bitmap.getWidth() > width) {
                int scaledHeight = Glob.bitmap.getHeight() * width / Glob.bitmap.getWidth();
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, width, scaledHeight, false);
            }
        } else {
            // Wider or square crop: the width is fitted first. For example, 3000x3000 on a
            // 1080x1920 screen becomes 1080 by 3000*1080/3000 = 1080, which already fits the
            // height.
            if (Glob.bitmap.getWidth() > width) {
                int scaledHeight = Glob.bitmap.getHeight() * width / Glob.bitmap.getWidth();
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, width, scaledHeight, false);
            }
            if (Glob.bitmap.getHeight() > height) {
                int scaledWidth = Glob.bitmap.getWidth() * height / Glob.bitmap.getHeight();
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, scaledWidth, height, false);
            }
        }
        startActivity(new Intent(CropActivity.this, EditActivity.class));
        // Called after startActivity; when no ad is loaded, only EditActivity opens.
        showAdmobInterstitial();
    }
}

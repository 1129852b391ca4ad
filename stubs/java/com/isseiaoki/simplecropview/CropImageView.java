package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small working replacement for the SimpleCropView library's CropImageView, which the registry
 * does not serve: an ImageView that turns its picture by quarter turns and crops the largest
 * centred square of it as it is turned now. Only the members CropActivity calls are here.
 */
public class CropImageView extends ImageView {
    public enum CropMode {SQUARE}

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** SQUARE is the only mode, so there is nothing to switch. */
    public void setCropMode(CropMode mode) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Turns the picture clockwise by positive degrees. */
    public void rotateImage(RotateDegrees rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Always the centred square; the library crops to the frame the user drags.
     */
    public Bitmap getCroppedBitmap() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}

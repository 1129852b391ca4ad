/*
 * A movable image layer drawn through a single Matrix that maps bitmap pixels to view coordinates.
 * onDraw fits the bitmap once, after setBitmap, at half the view's size and centred. After that,
 * touches edit the same matrix: dragging the body translates it, dragging the bottom right handle
 * scales and turns it about the image centre, and touching the top left handle only reports a
 * delete. corners() serves both drawing and hit testing, so the frame, the handles and their touch
 * targets always follow the matrix. Callbacks go through onDeleteTouched and onImageTouched, which
 * subclasses can override.
 */
package com.zalraria.valentinedpmaker_1.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image over the photo that can be moved, scaled, turned and deleted. It is first drawn centred
 * at a size that fits the view. In edit mode a frame is drawn round it, with a delete handle on its
 * top left corner and a resize-and-rotate handle on its bottom right one.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The gesture the current touch drives; it is set on down and cleared on up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until onDraw has fitted the bitmap. Touches are ignored until then, because that fit
     * resets the matrix and would wipe out any earlier edit.
     */
    private boolean placed;
    /**
     * Controls whether the frame and handles are drawn; the handles also react to touch only in
     * this mode.
     */
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The previous touch point; move and resize both work from the step between it and the current
     * point.
     */
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // Sizes are given in dp and converted once; for example, 14dp at density 3 gives a 42 px
        // touch radius.
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is fitted again on the next draw, discarding earlier moves, scales and
        // turns.
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    void onDeleteTouched() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    void onImageTouched() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }

    /** The image's corners as drawn: left top, right top, right bottom, left bottom, and its centre. */
    private float[] corners() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        // Mapping through the matrix gives view coordinates after any scale and turn, so a turned
        // image yields a turned frame.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Waits for a measured view, since the width is 0 before the first layout.
        if (!placed && getWidth() > 0) {
            // Fits the bitmap into half the view on its tighter side. For example, a 1000x500
            // bitmap in an 800x800 view gets scale min(0.4, 0.8) = 0.4 and is drawn 400x200 at
            // (200, 300).
            float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, wrapping the last back to the first, so four
                // lines close the frame.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            // A red circle with a white cross marks the delete handle on the top left corner.
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], handleRadius, paint);
            paint.setColor(Color.WHITE);
            float arm = handleRadius / 2;
            canvas.drawLine(p[0] - arm, p[1] - arm, p[0] + arm, p[1] + arm, paint);
            canvas.drawLine(p[0] - arm, p[1] + arm, p[0] + arm, p[1] - arm, paint);
            paint.setColor(Color.BLUE);
            // A blue circle marks the resize-and-rotate handle on the bottom right corner.
            canvas.drawCircle(p[4], p[5], handleRadius, paint);
        }
    }

    private boolean near(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) <= handleRadius;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Tests in bitmap coordinates by mapping the touch back through the inverse matrix, which
        // keeps the test exact for a turned or scaled image.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !placed) {
            // Returning false lets the touch pass to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete takes priority over the resize handle and the body. It fires once on down
                // and leaves mode unchanged, so later moves in that gesture edit nothing.
                if (inEdit && near(x, y, p[0], p[1])) {
                    onDeleteTouched();
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = RESIZE;
                } else if (onImage(x, y)) {
                    mode = MOVE;
                    // onImageTouched runs at the start of every body drag, so each touch on the
                    // image also tells the listener to edit and raise this view.
                    onImageTouched();
                } else {
                    // A touch outside the image and its handles is declined. Returning false on
                    // down means this view gets no more events from that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scale is the ratio of the finger's distance from the image centre now to its
                    // distance before, and degrees is the change in its angle around that centre.
                    // For example, moving from 100 px out to 150 px out gives a scale of 1.5.
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]) - Math.atan2(lastY - p[9], lastX - p[8]));
                    // Both are applied about the current centre, so the image grows and turns in
                    // place while the handle follows the finger.
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate(degrees, p[8], p[9]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored for every handled event, including down, so the first move is measured from where
        // the finger went down.
        lastX = x;
        lastY = y;
        return true;
    }
}

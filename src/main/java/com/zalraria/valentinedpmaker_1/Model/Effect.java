/*
 * Static colour effects for an ImageView. Each method builds a ColorMatrix and sets it as the
 * view's colour filter, replacing any earlier effect rather than stacking on it; applyEffectNone
 * clears the filter. The helpers make a saturation matrix, a per-channel scale, or a full colour
 * matrix. Combined effects chain two of these with postConcat, so the second runs on the first
 * one's output. Only the view's drawing changes; the bitmap itself is left untouched.
 */
package com.zalraria.valentinedpmaker_1.Model;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each set on the ImageView as a ColorMatrix colour filter.
 */
public class Effect {
    private static void apply(ImageView imageView, ColorMatrix colorMatrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        return colorMatrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // An alpha scale of 1 keeps transparency unchanged.
        colorMatrix.setScale(red, green, blue, 1);
        return colorMatrix;
    }

    /** Rows of R, G, B, A; each row is four factors and an offset. */
    private static ColorMatrix matrix(float... rgb) {
        // Takes exactly 12 numbers: for each of red, green and blue, the factors for R, G and B
        // followed by an offset in 0–255 units. Alpha passes through unchanged. Fewer than 12
        // arguments throw ArrayIndexOutOfBoundsException.
        return new ColorMatrix(new float[]{
                rgb[0], rgb[1], rgb[2], 0, rgb[3],
                rgb[4], rgb[5], rgb[6], 0, rgb[7],
                rgb[8], rgb[9], rgb[10], 0, rgb[11],
                0, 0, 0, 1, 0});
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        ColorMatrix colorMatrix = saturation(0);
        // postConcat applies the scale after the greying, so a grey value g becomes (g, 0.85g,
        // 0.65g), a brown tone.
        colorMatrix.postConcat(scale(1f, 0.85f, 0.65f));
        apply(imageView, colorMatrix);
    }

    /** Invert. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself; for example, red 200 turns into 55.
        apply(imageView, matrix(-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255));
    }

    /** Warm. */
    public static void applyEffect4(ImageView imageView) {
        // Results are clamped to 255; for example, red 230 times 1.2 gives 276, which is shown as
        // 255.
        apply(imageView, scale(1.2f, 1f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(0.8f, 1f, 1.25f));
    }

    /** Vivid. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    /** Faded. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, saturation(0.4f));
    }

    /** Strong contrast. */
    public static void applyEffect10(ImageView imageView) {
        // Each channel becomes 1.5c − 64. For example, 128 stays 128, 200 becomes 236, and 40
        // becomes 0 after clamping.
        apply(imageView, matrix(1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64));
    }

    /** Soft contrast. */
    public static void applyEffect11(ImageView imageView) {
        // 0.6c + 50 squeezes the range 0..255 into 50..203.
        apply(imageView, matrix(0.6f, 0, 0, 50, 0, 0.6f, 0, 50, 0, 0, 0.6f, 50));
    }

    /** Red and blue swapped. */
    public static void applyEffect12(ImageView imageView) {
        // The red row reads blue and the blue row reads red; green passes through.
        apply(imageView, matrix(0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0));
    }

    /** Hues turned by a third. */
    public static void applyEffect13(ImageView imageView) {
        // Each channel takes the next one: red from green, green from blue, and blue from red.
        apply(imageView, matrix(0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0));
    }

    /** Rose tint. */
    public static void applyEffect14(ImageView imageView) {
        // Red gains 40, green drops to 90% and blue gains 20; for example, grey 100 becomes (140,
        // 90, 120).
        apply(imageView, matrix(1, 0, 0, 40, 0, 0.9f, 0, 0, 0, 0, 1, 20));
    }

    /** Green tint. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.2f, 0.85f));
    }

    /** Black and white with strong contrast. */
    public static void applyEffect16(ImageView imageView) {
        ColorMatrix colorMatrix = saturation(0);
        // Applied to the grey value, 2g − 128 doubles the contrast around the middle. For example,
        // 100 becomes 72, and anything below 64 becomes black.
        colorMatrix.postConcat(matrix(2, 0, 0, -128, 0, 2, 0, -128, 0, 0, 2, -128));
        apply(imageView, colorMatrix);
    }

    /** Old photo: faded and yellowed. */
    public static void applyEffect17(ImageView imageView) {
        ColorMatrix colorMatrix = saturation(0.3f);
        // After cutting colour to 30%, red and green are raised by 30 and 20 and blue drops to
        // 70%; for example, grey 100 becomes (120, 110, 70).
        colorMatrix.postConcat(matrix(0.9f, 0, 0, 30, 0, 0.9f, 0, 20, 0, 0, 0.7f, 0));
        apply(imageView, colorMatrix);
    }

    /** Night: darker and blue. */
    public static void applyEffect18(ImageView imageView) {
        // For example, white becomes about (128, 153, 255), with blue clamped from 259.5.
        apply(imageView, matrix(0.5f, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0.9f, 30));
    }
}

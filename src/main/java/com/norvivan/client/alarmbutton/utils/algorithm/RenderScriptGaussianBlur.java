/*
 * Blurs by reading the pixels into an int array and building a one-dimensional Gaussian kernel
 * from the clamped radius. The kernel is applied twice: first along rows into a scratch array,
 * then along columns back into the first array. The result is then copied into a new bitmap. The
 * two passes together equal one two-dimensional Gaussian because that kernel is separable.
 */
package com.norvivan.client.alarmbutton.utils.algorithm;

import android.graphics.Bitmap;
import android.support.v8.renderscript.RenderScript;

/**
 * Gaussian blur of a bitmap. The radius means what it means for RenderScript's blur intrinsic
 * (1 to 25 pixels); the convolution itself runs on the CPU, one pass per axis.
 */
public class RenderScriptGaussianBlur {

    private static final int MAX_RADIUS = 25;

    /**
     * Callers pass their RenderScript context; the blur runs without it.
     */
    public RenderScriptGaussianBlur(RenderScript renderScript) {
    }

    /**
     * Returns a new mutable bitmap; src is left as it was.
     */
    public Bitmap blur(int radius, Bitmap src) {
        // Clamps to 1..25, so 0 becomes 1 and 40 becomes 25, and the kernel holds between 3 and 51
        // weights.
        radius = Math.max(1, Math.min(MAX_RADIUS, radius));
        int width = src.getWidth();
        int height = src.getHeight();
        // Working memory is two int arrays of width*height plus the output bitmap; a 1000x1000
        // source needs about 8 MB for the arrays alone.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        float[] kernel = kernel(radius);
        int[] tmp = new int[pixels.length];
        convolve(pixels, tmp, width, height, kernel, radius, true);
        convolve(tmp, pixels, width, height, kernel, radius, false);

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Normalised weights for offsets -radius..radius, with the sigma RenderScript derives from a
     * radius.
     */
    private static float[] kernel(int radius) {
        // For radius 5 sigma is 2.6, and the weight at offset 5 is exp(-25/13.52), about 0.16 of
        // the centre weight before normalising.
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * radius + 1];
        float sum = 0f;
        for (int i = -radius; i <= radius; i++) {
            weights[i + radius] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += weights[i + radius];
        }
        for (int i = 0; i < weights.length; i++) {
            // After this step the weights sum to 1, so a flat colour passes through unchanged.
            weights[i] /= sum;
        }
        return weights;
    }

    /**
     * One pass along rows or columns; samples past an edge repeat the edge pixel.
     */
    private static void convolve(int[] in, int[] out, int width, int height, float[] kernel, int radius, boolean horizontal) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f, r = 0f, g = 0f, b = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = in[sy * width + sx];
                    float w = kernel[k + radius];
                    // Each channel is weighted separately; >>> keeps alpha unsigned, where >>
                    // would sign-extend alpha values of 128 and above.
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xff);
                    g += w * ((p >> 8) & 0xff);
                    b += w * (p & 0xff);
                }
                // Because the weights sum to 1, each rounded channel stays within 0..255 and fits
                // its 8-bit slot.
                out[y * width + x] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}

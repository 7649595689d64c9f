// Stand-in for android-gif-drawable's GifDrawable. The library decodes with native code that
// loads on Android only; the stand-in decodes the first frame with BitmapFactory and draws it
// still (nothing if the platform cannot decode it). start() and reset() therefore only redraw it.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap firstFrame;

    /** Throws if the file cannot be read or is not a GIF. */
    public GifDrawable(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /**
     * Package-private here, for GifImageView, whereas the library's constructor is public.
     */
    GifDrawable(Resources res, int id) throws IOException {
        this(res.openRawResource(id));
    }

    private GifDrawable(InputStream in) throws IOException {
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
        } finally {
            in.close();
        }
        if (!isGif(bytes)) throw new IOException("not a GIF");
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static boolean isGif(byte[] header) {
        return header.length >= 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
    }

    public void start() {
        invalidateSelf();
    }

    /** Back to the first frame. */
    public void reset() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1 when decoding failed; the library reports the GIF's own width.
        return firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for Compressor 1.0.x: decodes an image file with BitmapFactory, scaled down (aspect
// kept) to fit within 816 x 816 px; smaller images keep their size.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;

public class Compressor {
    private static final int MAX_SIZE = 816;
    private static Compressor instance;

    private Compressor() {
    }

    public static synchronized Compressor getDefault(Context context) {
        if (instance == null) instance = new Compressor();
        return instance;
    }

    /** Emits the scaled bitmap, or null if the file cannot be decoded, when subscribed. */
    public Observable<Bitmap> compressToBitmapAsObservable(final File file) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return compressToBitmap(file);
            }
        });
    }

    private static Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth, height = options.outHeight;
        if (width <= 0 || height <= 0) return null;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= MAX_SIZE && height / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) return null;
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}

/*
 * Static helpers that compress Bitmaps to bytes or to app-private files, center-crop and scale
 * images through BitmapRegionDecoder, downsample while decoding, and rotate by Exif orientation.
 * Several operations come in both a plain form and an Observable form. The create-based
 * Observables do their work only when subscribed, while the Uri, path and Bitmap crop variants
 * build the decoder at call time and turn an IOException into Observable.error.
 * calculateInSampleSize feeds the two decodeSampled methods, and getImageOrientation returns
 * values that rotateBitmap's switch accepts.
 */
package com.norvivan.client.data.net.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;

public class ImageHelper {

    /**
     * Compresses the bitmap into memory and returns the encoded bytes. quality is the 0-100
     * compression hint, which PNG ignores.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, baos);
        byte[] bytes = baos.toByteArray();
        baos.close();
        return bytes;
    }

    public static Observable<byte[]> bitmapToByteArrayObservable(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        // Compression runs at subscription time, once for each subscriber, and is skipped if that
        // subscriber has already unsubscribed.
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                try {
                    subscriber.onNext(bitmapToByteArray(bitmap, compressFormat, quality));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<File> bitmapToFileObservable(Context context, String filename, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                try {
                    byte[] temp = bitmapToByteArray(bitmap, compressFormat, quality);
                    // The File is built from getFilesDir() because openFileOutput writes into that
                    // same directory, so the emitted File points at the bytes just written.
                    // MODE_PRIVATE replaces any existing file of that name.
                    File file = new File(context.getFilesDir(), filename);
                    try {
                        FileOutputStream outputStream;
                        outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                        outputStream.write(temp);
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        // Returning here keeps onNext and onCompleted from following onError.
                        return;
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Crops the largest centered region with the target aspect ratio, then scales it to newWidth x
     * newHeight. Example: a 4000x3000 source and a 200x100 target give ratio 2.0 and a 4000x2000
     * region.
     */
    public static Bitmap scaleCenterCrop(BitmapRegionDecoder decoder, int newWidth, int newHeight) {
        int sourceWidth = decoder.getWidth();
        int sourceHeight = decoder.getHeight();

        float ratio = (float) newWidth / newHeight;

        float scaledWidth;
        float scaledHeight;
        // The source side that limits the target ratio decides the crop size, so the region
        // stays inside the image edges.
        if ((float) sourceWidth / sourceHeight >= ratio) {
            scaledHeight = sourceHeight;
            scaledWidth = sourceHeight * ratio;
        } else {
            // Worked example for this branch: a 3000x4000 source with a 200x100 target has source
            // ratio 0.75 < 2.0, so the width stays 3000 and the height becomes 1500, giving top
            // 1250.
            scaledWidth = sourceWidth;
            scaledHeight = sourceWidth / ratio;
        }

        // The region fits inside the source, so the offsets are not negative; in the 4000x3000
        // example top is 500.
        float left = (sourceWidth - scaledWidth) / 2f;
        float top = (sourceHeight - scaledHeight) / 2f;
        // Casting to int truncates, so the region can be up to a pixel smaller than the float
        // size. The final scaling step hides this.
        Rect rect = new Rect((int) left, (int) top, (int) (left + scaledWidth), (int) (top + scaledHeight));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds false, decodeRegion returns real pixels for the rectangle.
        options.inJustDecodeBounds = false;
        // The cropped region is stretched to exactly newWidth x newHeight, and filter false skips
        // bilinear smoothing.
        return Bitmap.createScaledBitmap(decoder.decodeRegion(rect, options), newWidth, newHeight, false);
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) throws IOException {
        // BitmapRegionDecoder reads only encoded data, so the bitmap is first re-encoded as JPEG
        // at quality 100. JPEG is lossy and has no alpha channel, so any transparency is lost.
        byte[] bytes = bitmapToByteArray(source, Bitmap.CompressFormat.JPEG, 100);
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, true);
        return scaleCenterCrop(decoder, newWidth, newHeight);
    }

    public static Bitmap scaleCenterCrop(Uri uri, ContentResolver cr, int newWidth, int newHeight) throws IOException {
        // openInputStream throws FileNotFoundException, an IOException, when the Uri cannot be
        // opened, and that exception propagates to the caller.
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(cr.openInputStream(uri), true);
        return scaleCenterCrop(decoder, newWidth, newHeight);
    }

    public static Bitmap scaleCenterCrop(String path, int newWidth, int newHeight) throws IOException {
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, true);
        return scaleCenterCrop(decoder, newWidth, newHeight);
    }

    public static Observable<Bitmap> scaleCenterCropObservable(BitmapRegionDecoder decoder, int newWidth, int newHeight) {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                // The crop runs again on each subscription, and every run uses the one decoder
                // passed in.
                subscriber.onNext(scaleCenterCrop(decoder, newWidth, newHeight));
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<Bitmap> scaleCenterCropObservable(Uri uri, ContentResolver cr, int newWidth, int newHeight) {
        Observable<Bitmap> observable;
        try {
            // The decoder is built right away at call time, so an unreadable Uri yields an error
            // Observable instead of a thrown exception. Only the crop itself waits for
            // subscription.
            observable = scaleCenterCropObservable(BitmapRegionDecoder.newInstance(cr.openInputStream(uri), true), newWidth, newHeight);
        } catch (IOException e) {
            observable = Observable.error(e);
        }
        return observable;
    }

    public static Observable<Bitmap> scaleCenterCropObservable(String path, int newWidth, int newHeight) {
        Observable<Bitmap> observable;
        try {
            // Uses the same eager decoder creation as the Uri variant, with the file read from
            // path.
            observable = scaleCenterCropObservable(BitmapRegionDecoder.newInstance(path, true), newWidth, newHeight);
        } catch (IOException e) {
            observable = Observable.error(e);
        }
        return observable;
    }

    public static Observable<Bitmap> scaleCenterCropObservable(Bitmap source, int newWidth, int newHeight) {
        Observable<Bitmap> observable;
        try {
            // In this variant the JPEG re-encoding also happens at call time, before any
            // subscriber exists.
            byte[] bytes = bitmapToByteArray(source, Bitmap.CompressFormat.JPEG, 100);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, true);
            observable = scaleCenterCropObservable(decoder, newWidth, newHeight);
        } catch (IOException e) {
            observable = Observable.error(e);
        }
        return observable;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        return calculateInSampleSize(width, height, reqWidth, reqHeight);
    }


    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // No sampling happens when both sides already fit. Otherwise the smaller rounded ratio
        // wins, so neither side falls far below the request: 4000x3000 against 1000x1000 gives
        // heightRatio 3 and widthRatio 4, so the result is 3.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            // A ratio can round to 0 (a height of 400 against 1000 gives round(0.4) = 0).
            // BitmapFactory treats any inSampleSize of 1 or less as 1, and rounds larger values
            // down to a power of two.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromUri(
            Uri uri, ContentResolver cr, int reqWidth, int reqHeight) throws FileNotFoundException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels and only fills outWidth and outHeight for
        // calculateInSampleSize.
        options.inJustDecodeBounds = true;

        InputStream in = cr.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        in = cr.openInputStream(uri);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(in, null, options);
    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The file is read twice: first only for its bounds, then for its pixels at the chosen
        // sample size.
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Observable<Bitmap> decodeSampledBitmapObservable(String pathName, int reqWidth, int reqHeight) {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                // Decoding happens on each subscription, not when the Observable is built.
                subscriber.onNext(decodeSampledBitmap(pathName, reqWidth, reqHeight));
                subscriber.onCompleted();
            }
        });
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        int degree;
        // Only the three plain rotations are handled. Mirrored Exif orientations,
        // ORIENTATION_NORMAL and the -1 from getImageOrientation all return the input bitmap
        // untouched and not recycled.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels. For 90 and 270 degrees the result's width and
        // height are swapped.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled once the rotated copy exists, so after a rotation callers must use
        // only the returned bitmap, never the one they passed in.
        bitmap.recycle();
        bitmap = rotatedBitmap;

        return bitmap;
    }

    public static Observable<Bitmap> rotateBitmapObservable(Bitmap bitmap, int orientation) {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                // Rotation, and with it recycling of the passed bitmap, happens at subscription
                // time rather than call time.
                subscriber.onNext(rotateBitmap(bitmap, orientation));
                subscriber.onCompleted();
            }
        });
    }

    public static int getImageOrientation(Cursor cursor) {
        // Reads the DATA column of the cursor's first row as a file path. getColumnIndexOrThrow
        // throws IllegalArgumentException if that column is absent.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // This moves the caller's cursor to its first row as a side effect.
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return getImageOrientation(path);
    }

    public static int getImageOrientation(String fileName) {
        // -1 marks a failed Exif read. It differs from ORIENTATION_NORMAL, which is returned when
        // the file simply has no orientation tag.
        int orientation = -1;
        try {
            ExifInterface exif = new ExifInterface(fileName);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }
}

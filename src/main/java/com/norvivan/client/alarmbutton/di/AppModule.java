/*
 * Supplies application-wide objects from the one Application given at construction. The
 * application and the store are singletons, while the image loader configuration and location
 * provider are built anew on each request. The image loader's downloader renders placeholder icons
 * locally as PNG streams.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.norvivan.client.data.storage.Persistence;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Singleton;

import dagger.Provides;
import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

/**
 * Application-wide objects: the application itself, the Hawk-backed store, the image loader's
 * configuration and the location provider.
 */
@dagger.Module
public class AppModule {

    /**
     * Compared with the start of the whole URI string, so scheme and host must match exactly,
     * including http rather than https.
     */
    private static final String PLACEHOLDER_SITE = "http://placehold.it/";

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides @Singleton
    Application providesApplication() {
        return mApplication;
    }

    @Provides @Singleton
    Persistence providePersistence() {
        return new Persistence(mApplication);
    }

    @Provides
    ImageLoaderConfiguration provideImageLoaderConfig() {
        return new ImageLoaderConfiguration.Builder(mApplication)
                .imageDownloader(new PlaceholderImageDownloader(mApplication))
                .build();
    }

    @Provides
    ReactiveLocationProvider provideReactiveLocationProvider() {
        return new ReactiveLocationProvider(mApplication);
    }

    /**
     * Draws the map's placeholder icons (http://placehold.it/<size>.png/<background>/<text
     * colour>?text=<initials>) here instead of fetching them; every other image is downloaded.
     */
    static class PlaceholderImageDownloader extends BaseImageDownloader {

        PlaceholderImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            if (!imageUri.startsWith(PLACEHOLDER_SITE)) {
                return super.getStreamFromNetwork(imageUri, extra);
            }
            Uri uri = Uri.parse(imageUri);
            List<String> path = uri.getPathSegments();
            // The first path segment is the side length with ".png" removed; for example "60.png"
            // gives a 60 by 60 bitmap. A non-numeric segment throws NumberFormatException, and a
            // missing one throws IndexOutOfBoundsException.
            int size = Integer.parseInt(path.get(0).replace(".png", ""));
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The second segment is a hex colour without its hash; Color.parseColor throws
            // IllegalArgumentException on text it cannot read.
            canvas.drawColor(Color.parseColor("#" + path.get(1)));
            String text = uri.getQueryParameter("text");
            if (text != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The third segment is read only when a text parameter exists, so a URI without
                // text needs just two segments.
                paint.setColor(Color.parseColor("#" + path.get(2)));
                paint.setTextSize(size / 3f);
                paint.setTextAlign(Paint.Align.CENTER);
                // Text height is a third of the side (20 at size 60), centred at size/2. The
                // baseline subtracts the negative ascent and the descent to sit mid-height: with
                // an ascent of -18 and a descent of 5, (60 + 18 - 5) / 2 = 36.5.
                canvas.drawText(text, size / 2f, (size - paint.ascent() - paint.descent()) / 2f, paint);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect, and the whole image is held in
            // memory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return new ByteArrayInputStream(png.toByteArray());
        }
    }
}

// Stand-in for android-gif-drawable's GifImageView: an ImageView that shows GIF resources (from
// android:src or setImageResource) as a GifDrawable; other images as ImageView does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is read here, whereas the library's view also turns a GIF
        // android:background into a GifDrawable.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0 && isGifResource(src)) setImageResource(src);
    }

    @Override
    public void setImageResource(int resId) {
        if (isGifResource(resId)) {
            try {
                setImageDrawable(new GifDrawable(getResources(), resId));
                return;
            } catch (IOException e) {
                // not readable as a GIF after all: let ImageView show it
            }
        }
        super.setImageResource(resId);
    }

    private boolean isGifResource(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            byte[] header = new byte[3];
            return in.read(header) == 3 && GifDrawable.isGif(header);
        } catch (Exception e) {
            return false;
        }
    }
}

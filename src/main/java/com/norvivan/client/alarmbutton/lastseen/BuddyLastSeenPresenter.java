package com.norvivan.client.alarmbutton.lastseen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.norvivan.client.data.entity.Buddy;

/**
 * Supplies the last-seen screen with the buddy chosen in the buddy list and its round marker
 * icon.
 */
public class BuddyLastSeenPresenter {

    private BuddyLastSeenFragment mFragment;

    public BuddyLastSeenPresenter(BuddyLastSeenFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The buddy selected in MainActivity when the screen was opened from its row.
     */
    public Buddy getBuddy() {
        return mFragment.getMainActivity().getSelectedBuddy();
    }

    /**
     * Crops the bitmap to the circle inscribed in it; the corners become transparent.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}

// Stand-in for Crystal Range Seekbar's CrystalSeekbar: the app only lays it out and keeps a
// reference, so it is an empty View.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CrystalSeekbar extends View {
    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Animates ViewPager pages by their position relative to the centre: -1 is one page to the left, 0
 * is centred and 1 is one page to the right.
 */
package com.norvivan.client.alarmbutton.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving to the left slide away as usual; a page leaving to the right stays in place and
 * fades out while it shrinks, so the next page seems to come from beneath it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1f - position);
            // Cancels the pager's own slide so the page stays put.
            page.setTranslationX(page.getWidth() * -position);
            // Scale falls from 1 at position 0 to MIN_SCALE at 1; at position 0.5 it is 0.75 +
            // 0.25 * 0.5 = 0.875, with alpha 0.5.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

/*
 * Animation curve that moves fast at each end and slows near the midpoint, passing through 0.5 at
 * input 0.5.
 */
package com.norvivan.client.alarmbutton.utils.spotsdialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
      // For example, input 0.125 gives sqrt(0.25) * 0.5 = 0.25.
      return input < 0.5 ? (float) Math.pow(input * 2, POW) * 0.5F : (float) Math.pow((1 - input) * 2, POW) * -0.5F + 1;
    }
  }

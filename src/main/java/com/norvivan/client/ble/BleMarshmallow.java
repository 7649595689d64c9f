/*
 * Keeps the Lollipop scanning flow but overrides both settings builders to add options available
 * from Marshmallow: report every matching advertisement, match aggressively, and allow the maximum
 * number of matches per filter. The discovery settings and the reconnect settings are identical.
 */
package com.norvivan.client.ble;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

public class BleMarshmallow extends BleLollipop {

  public BleMarshmallow(Context ctx) {
    super(ctx);

  }

  @TargetApi(Build.VERSION_CODES.M) @Override protected ScanSettings buildScanSettings() {
    ScanSettings.Builder builder = new ScanSettings.Builder();
    // ALL_MATCHES delivers a result for every advertisement instead of only first-match or
    // match-lost events.
    builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
    builder.setReportDelay(0);
    builder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);

    return builder.build();
  }

  @TargetApi(Build.VERSION_CODES.M) @Override protected ScanSettings buildReconnectScanSettings() {
    ScanSettings.Builder builder = new ScanSettings.Builder();
    builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
    builder.setReportDelay(0);
    builder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);

    return builder.build();
  }
}

/*
 * Adapts a dialog button click to CircleMapFragment: it holds one fragment and forwards each
 * onClick, with the dialog and the clicked button index, to that fragment's
 * _lambda$imageUploadClicked$0 method.
 */
package com.norvivan.client.alarmbutton.map;

import android.content.DialogInterface;

final /* synthetic */ class CircleMapFragment$$Lambda$1 implements DialogInterface.OnClickListener {
    private final CircleMapFragment arg$1;

    private CircleMapFragment$$Lambda$1(CircleMapFragment circleMapFragment) {
        this.arg$1 = circleMapFragment;
    }

    private static DialogInterface.OnClickListener get$Lambda(CircleMapFragment circleMapFragment) {
        return new CircleMapFragment$$Lambda$1(circleMapFragment);
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(CircleMapFragment circleMapFragment) {
        return new CircleMapFragment$$Lambda$1(circleMapFragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$imageUploadClicked$0(dialogInterface, i);
    }
}

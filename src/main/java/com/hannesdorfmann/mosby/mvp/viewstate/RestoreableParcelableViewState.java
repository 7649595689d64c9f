/*
 * Joins a bundle-restorable view state with Android's Parcelable so that one type satisfies both.
 */
package com.hannesdorfmann.mosby.mvp.viewstate;

import android.os.Parcelable;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface RestoreableParcelableViewState<V extends MvpView> extends
		RestoreableViewState<V>, Parcelable {
}

// Stand-in for Mosby 1.1.x (com.hannesdorfmann.mosby.mvp.delegate.MvpDelegateCallback): what an MVP
// component offers its delegate. Extended by the committed MvpViewStateDelegateCallback.
package com.hannesdorfmann.mosby.mvp.delegate;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Empty here; Mosby's interface declares methods such as createPresenter, getPresenter and
 * getMvpView.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
}

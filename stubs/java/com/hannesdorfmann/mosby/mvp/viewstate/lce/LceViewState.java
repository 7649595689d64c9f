// Stand-in for Mosby 1.1.x (com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState): remembers
// whether a loading-content-error view shows loading, content (with its data) or an error.
package com.hannesdorfmann.mosby.mvp.viewstate.lce;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public interface LceViewState<D, V extends MvpLceView<D>> extends ViewState<V> {

    void setStateShowContent(D loadedData);

    void setStateShowError(Throwable e, boolean pullToRefresh);

    void setStateShowLoading(boolean pullToRefresh);
}

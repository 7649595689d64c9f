// Stand-in for Mosby 1.1.x
// (com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingFragmentLceViewState): an LceViewState
// kept in the fragment's memory (not in a Bundle), holding the loaded data itself.
package com.hannesdorfmann.mosby.mvp.viewstate.lce.data;

import android.support.v4.app.Fragment;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;

public class RetainingFragmentLceViewState<D, V extends MvpLceView<D>> implements LceViewState<D, V> {

    private static final int LOADING = 0, CONTENT = 1, ERROR = 2;

    private int state = LOADING;
    private boolean pullToRefresh;
    private D loadedData;
    private Throwable error;

    public RetainingFragmentLceViewState(Fragment fragment) {
    }

    @Override
    public void setStateShowContent(D loadedData) {
        state = CONTENT;
        this.loadedData = loadedData;
        error = null;
    }

    @Override
    public void setStateShowError(Throwable e, boolean pullToRefresh) {
        state = ERROR;
        error = e;
        this.pullToRefresh = pullToRefresh;
    }

    @Override
    public void setStateShowLoading(boolean pullToRefresh) {
        state = LOADING;
        this.pullToRefresh = pullToRefresh;
        error = null;
    }

    /** Shows the remembered state again; a pull-to-refresh load or error also shows the old data. */
    @Override
    public void apply(V view, boolean retained) {
        if (state == CONTENT || pullToRefresh && loadedData != null) {
            view.setData(loadedData);
            view.showContent();
        }
        if (state == LOADING) {
            view.showLoading(pullToRefresh);
        } else if (state == ERROR) {
            view.showError(error, pullToRefresh);
        }
    }
}

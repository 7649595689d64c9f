// Stand-in for Mosby 1.1.x (com.hannesdorfmann.mosby.mvp.viewstate.ViewState): a remembered view
// state that can be applied to a new view.
package com.hannesdorfmann.mosby.mvp.viewstate;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ViewState<V extends MvpView> {

    /**
     * @param retained true if the view state survived in memory (a retained instance)
     */
    void apply(V view, boolean retained);
}

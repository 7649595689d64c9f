/*
 * A view that, besides the LCE states, appends further pages and learns whether more remain.
 */
package com.norvivan.client.alarmbutton.base.view;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface PaginationView<M> extends MvpLceView<M> {
    void setMoreData(M data,boolean hasMoreData);
}

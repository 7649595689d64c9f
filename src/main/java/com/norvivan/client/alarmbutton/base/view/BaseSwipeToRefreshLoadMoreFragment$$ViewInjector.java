/*
 * Binds the two views of BaseSwipeToRefreshLoadMoreFragment from its inflated layout and clears
 * them again; ButterKnife.inject and ButterKnife.reset in the fragment reach it.
 */
package com.norvivan.client.alarmbutton.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.widget.EmptyRecyclerView;

/** A view injector for {@link com.norvivan.client.alarmbutton.base.view.BaseSwipeToRefreshLoadMoreFragment} */
public class BaseSwipeToRefreshLoadMoreFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.base.view.BaseSwipeToRefreshLoadMoreFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field in the
        // message; castView throws when the view has another type.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'emptyRecyclerView'");
        target.emptyRecyclerView = (EmptyRecyclerView) finder.castView(view, R.id.recycler_view, "field 'emptyRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (TextView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
    }

    /**
     * Nulled after the view is destroyed, so the fragment keeps no views of the old layout.
     */
    @Override public void reset(T target) {
        target.emptyRecyclerView = null;
        target.emptyView = null;
    }
}

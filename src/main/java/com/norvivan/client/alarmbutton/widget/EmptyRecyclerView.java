/*
 * Keeps a separate empty view in step with the adapter's item count. setAdapter moves one observer
 * from the old adapter to the new one, and every count change, adapter swap or setEmptyView call
 * runs updateEmptyView. That method shows the empty view when there is no adapter or it has zero
 * items, and hides it otherwise. Since every path ends in updateEmptyView, setAdapter and
 * setEmptyView may be called in either order.
 */
package com.norvivan.client.alarmbutton.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows a separate empty view while its adapter has no items. The list itself
 * stays visible, so a pull-to-refresh parent still gets its gestures. Without an empty view set it
 * behaves as a plain RecyclerView.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * Only the callbacks that can change the count are handled; moves and in-place item changes
     * leave the count as it was.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    /**
     * Only the XML-inflation constructor exists, so this view can only be created from a layout.
     */
    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered before the swap so that it can no longer toggle this
        // view's empty view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // A missing adapter counts as empty, so the empty view shows until an adapter with
            // items is set.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}

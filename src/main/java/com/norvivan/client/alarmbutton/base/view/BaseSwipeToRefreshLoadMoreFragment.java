/*
 * Joins Mosby's loading, content and error states to a two-way pull. onRefresh chooses between a
 * full reload and the next page, and the loadingMore and loadStarted flags let the presenter's
 * callbacks tell the two apart, so a next-page load never swaps the list for the loading or error
 * view. Subclasses supply the layout, the adapter, the first page number and the page size.
 */
package com.norvivan.client.alarmbutton.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingFragmentLceViewState;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.base.IDataAdapter;
import com.norvivan.client.alarmbutton.base.presenter.PaginationRxPresenter;
import com.norvivan.client.alarmbutton.widget.EmptyRecyclerView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * Paged list screen: the SwipyRefreshLayout content view reloads the first page when pulled at
 * the newest end of the list and loads the next page when pulled at the oldest end. A list laid
 * out in reverse keeps its newest items at the bottom, so the two ends swap.
 */
public abstract class BaseSwipeToRefreshLoadMoreFragment<CV extends SwipyRefreshLayout, M extends List, V extends PaginationView<M>, P extends PaginationRxPresenter<V, M>>
        extends MvpLceViewStateFragment<CV, M, V, P>
        implements PaginationView<M>, SwipyRefreshLayout.OnRefreshListener {

    @InjectView(R.id.recycler_view)
    protected EmptyRecyclerView emptyRecyclerView;

    @InjectView(R.id.emptyView)
    protected TextView emptyView;

    /**
     * True while a next-page load runs; it keeps the current list on screen instead of the
     * loading and error views.
     */
    private boolean loadingMore;
    /**
     * Set by showLoading; loadMore reads it to learn whether the presenter actually started a
     * request.
     */
    private boolean loadStarted;
    /**
     * Chosen by the presenter for each load and read when setData arrives.
     */
    private boolean keepScrollingPosition;

    /**
     * The layout inflated for this screen; it holds contentView (the SwipyRefreshLayout),
     * loadingView, errorView, recycler_view and emptyView.
     */
    protected abstract int getLayoutRes();

    protected abstract IDataAdapter<M> getIDataAdapter();

    protected abstract int getFirstPage();

    protected abstract int getPageSize();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the two fields used below; contentView comes from the Mosby base class.
        ButterKnife.inject(this, view);
        emptyRecyclerView.setEmptyView(emptyView);
        // BOTH lets the layout report pulls at both the top and the bottom, and onRefresh tells
        // them apart.
        contentView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        contentView.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the view references are dropped only once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        RecyclerView.LayoutManager layoutManager = emptyRecyclerView.getLayoutManager();
        boolean reversed = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
        // A normal layout pulled at BOTTOM gives true != false, so the next page loads; a reversed
        // layout pulled at TOP gives false != true, also the next page; the other two cases
        // reload.
        if ((direction == SwipyRefreshLayoutDirection.BOTTOM) != reversed) {
            loadMore();
        } else {
            loadData(true);
        }
    }

    private void loadMore() {
        loadingMore = true;
        loadStarted = false;
        // Relies on the presenter calling showLoading before loadMore returns whenever it starts a
        // request.
        presenter.loadMore(false);
        // The presenter starts nothing once the last page is in.
        if (!loadStarted) {
            loadingMore = false;
            contentView.setRefreshing(false);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // A full reload is not a next page, so the normal loading view may show.
        loadingMore = false;
        presenter.refresh(getFirstPage(), getPageSize(), pullToRefresh);
    }

    /**
     * Called by the presenter before each page load; true keeps the list where it is when the
     * data arrives, false scrolls back to the first item.
     */
    public void setKeepScrollingPosition(boolean keepPosition) {
        keepScrollingPosition = keepPosition;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        loadStarted = true;
        if (!loadingMore) {
            // During a next-page load the refresh spinner is the only progress shown.
            super.showLoading(pullToRefresh);
        }
    }

    @Override
    public void setData(M data) {
        getIDataAdapter().notifyDataChanged(data, true);
        if (!keepScrollingPosition) {
            // Without keep-position the list jumps to item 0 of the new data.
            emptyRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setMoreData(M data, boolean hasMoreData) {
        getIDataAdapter().notifyDataChanged(data, false);
        loadingMore = false;
        // Stops the spinner that the pull started.
        contentView.setRefreshing(false);
    }

    @Override
    public M getData() {
        // Null until the subclass has created its adapter.
        return getIDataAdapter() == null ? null : getIDataAdapter().getData();
    }

    @Override
    public void showContent() {
        loadingMore = false;
        super.showContent();
        contentView.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // A failed next page leaves the loaded pages on screen, as a failed pull does.
        super.showError(e, pullToRefresh || loadingMore);
        // Cleared after super, so the call above still sees a next-page failure.
        loadingMore = false;
        contentView.setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getMessage();
    }

    @Override
    public LceViewState<M, V> createViewState() {
        // Keeps the loaded data with the retained fragment, so it survives the fragment's view
        // being recreated.
        return new RetainingFragmentLceViewState<>(this);
    }
}

/*
 * Adds page-based loading to an LCE Rx presenter. refresh resets the page counters and calls the
 * subclass's load, and loadMore asks for the next page only while more data is expected and no
 * load is running. onNext sends the first page through the normal content path and later pages
 * through setMoreData. onCompleted advances mPage, and when circle history is on, a null element
 * is appended to the last page.
 */
package com.norvivan.client.alarmbutton.base.presenter;

import android.util.Log;

import com.norvivan.client.alarmbutton.base.view.PaginationView;
import com.hannesdorfmann.mosby.mvp.rx.lce.MvpLceRxPresenter;

import hugo.weaving.DebugLog;

import java.util.List;

public abstract class PaginationRxPresenter<V extends PaginationView<M>, M extends List> extends MvpLceRxPresenter<V, M> {
    private final static String TAG = PaginationRxPresenter.class.getName();
    protected int mFirstPage;
    protected int mPage;
    protected int mLimit;
    private boolean hasMoreData;
    private boolean isLoadingMore;
    private boolean isCircleHistory = false;

    @Override
    @DebugLog
    protected void onError(Throwable e, boolean pullToRefresh) {
        super.onError(e, pullToRefresh);
        isLoadingMore = false;
    }

    @Override
    @DebugLog
    protected void onCompleted() {
        super.onCompleted();
        mPage++;
        isLoadingMore = false;
    }

    protected boolean hasMore(int size){
        // With mLimit 20, a page of 20 items counts as having more, while a page of 19 ends
        // paging.
        return  size >= mLimit;
    }
    public void setCircleHistory(boolean isCircleHistory) {
        this.isCircleHistory = isCircleHistory;
    }
    @Override
    @DebugLog
    protected void onNext(M data) {
        hasMoreData = hasMore(data.size());
        Log.i(TAG, "load: more history = " + hasMoreData);
        //Circle history just on client side
        if(!hasMoreData && isCircleHistory) {
            data.add(null);
        }
        // mPage still holds the requested page here, because it only advances in onCompleted.
        if (mPage == mFirstPage)
            super.onNext(data);
        else if (isViewAttached()) {
            getView().setMoreData(data, hasMoreData);
            isLoadingMore = false;
        }
        extraDataHandle(data);
    }
    protected void extraDataHandle(M data){

    }
    protected abstract void load(int page, int limit, boolean pullToRefresh);

    public void refresh(int firstPage, int limit, boolean pullToRefresh) {
        this.mFirstPage = firstPage;
        this.mLimit = limit;
        this.mPage = firstPage;
        load(mPage, mLimit, pullToRefresh);
    }

    public void loadMore(boolean pullToRefresh) {
        if (hasMoreData && !isLoadingMore) {
            load(mPage, mLimit, pullToRefresh);
            // This flag is set after load returns and is cleared again in onNext, onCompleted or
            // onError.
            isLoadingMore = true;
        }

    }
}

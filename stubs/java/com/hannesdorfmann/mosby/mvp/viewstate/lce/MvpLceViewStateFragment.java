// Stand-in for Mosby 1.1.x (com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment
// with MvpLceFragment, MvpFragment and MosbyFragment folded in): a support Fragment that shows one
// of the views with ids contentView, loadingView and errorView (taken from the app's layout),
// creates and attaches its presenter, and keeps an LceViewState. A new view state starts
// loadData(false); a view state that survived in the fragment is applied to the new view.
package com.hannesdorfmann.mosby.mvp.viewstate.lce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public abstract class MvpLceViewStateFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends Fragment implements MvpLceView<M> {

    protected P presenter;
    protected CV contentView;
    protected TextView errorView;
    protected View loadingView;
    protected LceViewState<M, V> viewState;
    private boolean restoringViewState;

    public abstract P createPresenter();

    public abstract LceViewState<M, V> createViewState();

    public abstract M getData();

    protected abstract String getErrorMessage(Throwable e, boolean pullToRefresh);

    /** The layout onCreateView inflates. */
    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (CV) view.findViewById(id("contentView"));
        errorView = (TextView) view.findViewById(id("errorView"));
        loadingView = view.findViewById(id("loadingView"));
        // Mosby throws a NullPointerException that names a missing view id. Here a missing
        // errorView fails on this line, and a missing content or loading view fails only when show
        // first runs.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getActivity().getPackageName());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewState == null) {
            viewState = createViewState();
            loadData(false);
        } else {
            restoringViewState = true;
            viewState.apply((V) this, true);
            restoringViewState = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            show(loadingView);
        }
        if (!restoringViewState) {
            viewState.setStateShowLoading(pullToRefresh);
        }
    }

    @Override
    public void showContent() {
        show(contentView);
        if (!restoringViewState) {
            viewState.setStateShowContent(getData());
        }
    }

    /** After a pull to refresh the content stays and the message is a toast. */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        String message = getErrorMessage(e, pullToRefresh);
        if (pullToRefresh) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            errorView.setText(message);
            show(errorView);
        }
        if (!restoringViewState) {
            viewState.setStateShowError(e, pullToRefresh);
        }
    }

    /**
     * Mosby's LceAnimator fades between the views; here visibility switches at once.
     */
    private void show(View visible) {
        contentView.setVisibility(visible == contentView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(visible == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
    }
}

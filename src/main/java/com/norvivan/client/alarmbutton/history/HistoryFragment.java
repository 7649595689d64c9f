/*
 * Shows the user's log history as a paged pull-to-refresh list whose rows come from a
 * HistoryAdapter. It gives its base class the layout, the adapter, a first page of 0 and a page
 * size of 30, and builds the presenter with itself as the view. Row taps go to MainActivity, which
 * opens a detail screen. Like, dislike, reply and like-list taps go to the presenter together with
 * the adapter's list and the tapped position.
 */
package com.norvivan.client.alarmbutton.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.base.IDataAdapter;
import com.norvivan.client.alarmbutton.base.view.BaseSwipeToRefreshLoadMoreFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.LogRecord;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class HistoryFragment
        extends
        BaseSwipeToRefreshLoadMoreFragment<SwipyRefreshLayout, List<LogRecord>, HistoryView, HistoryPresenter>
        implements
        HistoryView,
        SwipyRefreshLayout.OnRefreshListener, HistoryAdapter.OnClickListener {

    /**
     * Number of records requested per page.
     */
    private static final int LIMIT = 30;

    private HistoryAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set has options menu
        setHasOptionsMenu(true);
        // Invalidating makes the activity rebuild its menu, so onCreateOptionsMenu adds this
        // screen's items.
        getActivity().invalidateOptionsMenu();

        FontHelper.changeFontToGothic(getActivity(), emptyView, 1);
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(R.color.divider)
                        .size(1)
                        .build()
        );

        // Create an adapter
        adapter = new HistoryAdapter();
        // The adapter is created here, so getIDataAdapter returns null if it is called before the
        // view exists. This fragment becomes the adapter's click listener.
        adapter.setOnClickListener(this);
        emptyRecyclerView.setAdapter(adapter);


        // Marks History as the only checked item among these five drawer entries.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_your_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public MainActivity getMainActivity() {
        // Assumes the host is MainActivity; any other host throws a ClassCastException.
        return (MainActivity) getActivity();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history2;
    }

    @Override
    protected IDataAdapter<List<LogRecord>> getIDataAdapter() {
        return adapter;
    }

    @Override
    protected int getFirstPage() {
        return 0;
    }

    @Override
    protected int getPageSize() {
        return LIMIT;
    }

    @Override
    public HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume rather than once at creation.
        getMainActivity().setActionBarTitle(1, getString(R.string.your_history), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View itemView, int position) {
        // The whole list is handed to MainActivity so the detail screen can find the tapped record
        // by the clickedItem index.
        getMainActivity().setHistoryRecords(adapter.getData());
        Bundle bundle = new Bundle();
        bundle.putInt("clickedItem", position);
        bundle.putString("viewTitle", getString(R.string.your_history));
        getMainActivity().openHistoryDetails(bundle, false);
    }

    @Override
    public void onEmailReplyClick(View itemView, int position) {
        presenter.replyToMessage(adapter.getData(), position);
    }

    @Override
    public void onLikeClick(View itemView, int position) {
        // The adapter has already updated the row's count by this point; the presenter receives
        // the same live list and the position.
        presenter.like(adapter.getData(), position);
    }

    @Override
    public void onDislikeClick(View itemView, int position) {
        presenter.dislike(adapter.getData(), position);
    }

    @Override
    public void onLikeListClick(View itemView, int position) {
        presenter.likeList(adapter.getData(), position);
    }
}

/*
 * Shows a buddy's activity log for one user. The arguments name the buddy and user, the presenter
 * loads the matching records, and the adapter lists them. While the view exists, the fragment
 * greys the status, navigation and action bars. It saves the prior status-bar colour and app-bar
 * background in onViewCreated and puts them back in onDestroyView, so those two callbacks work as
 * a pair. onResume sets the title, home button and toolbar tint again each time the fragment
 * returns.
 */
package com.norvivan.client.alarmbutton.activityLog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.widget.EmptyRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ActivityLogFragment extends Fragment {

    private Context mContext;
    /**
     * Background of the app bar as it was before this fragment greyed it. It is restored to the
     * action bar in onDestroyView.
     */
    Drawable actionBarColor;
    private String buddyAddress;
    private String userID;
    @InjectView(R.id.activity_log_text_1)
    TextView textView_1;
    @InjectView(R.id.recycler_view)EmptyRecyclerView emptyRecyclerView;
    @InjectView(R.id.emptyView)TextView emptyView;
    private ActivityLogPresenter presenter;

    /**
     * Status-bar colour saved before the grey is applied. In onDestroyView it is written back to
     * both the status and navigation bars.
     */
    int statusBarColor;

    private ActivityLogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_activity_log,container,false);
        // Injection has to happen here, before onViewCreated uses textView_1, emptyView and
        // emptyRecyclerView.
        ButterKnife.inject(this,v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        mContext = getActivity();

        // Arguments are required. They should carry "Buddy_Address" and "User_ID", and if no
        // arguments are set, the next line throws.
        Bundle exchangeData = getArguments();
        buddyAddress = exchangeData.getString("Buddy_Address");
        userID = exchangeData.getString("User_ID");

        // The window bar colour calls exist only from Lollipop on, so older devices keep their bar
        // colours.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        FontHelper.changeFontToGothic((Activity)mContext,textView_1,0);
        FontHelper.changeFontToGothic((Activity)mContext,emptyView,1);

        presenter = new ActivityLogPresenter(this);

        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(R.color.divider)
                .size(1)
                .build());

        // The presenter runs a Realm query on the calling thread while the view is being set up.
        adapter = new ActivityLogAdapter(mContext,presenter.getActivityLog(buddyAddress,userID));

        // The adapter is attached only when there are records. With none, the list gets no adapter
        // and emptyView stays visible to show the empty message.
        if(adapter.getItemCount() > 0) {
            emptyRecyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The title is wrapped in an HTML font tag so it shows dark grey on the grey bar.
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" +  getString(R.string.activity_log_title) + "</font>"));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }

    /**
     * The cast assumes the host activity is MainActivity. Any other host throws
     * ClassCastException.
     */
    public MainActivity getMainActivity(){
        return (MainActivity) getActivity();
    }

}

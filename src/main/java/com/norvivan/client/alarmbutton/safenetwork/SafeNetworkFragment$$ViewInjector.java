/*
 * Binds SafeNetworkFragment's annotated fields to views found by id in the given source and routes
 * the save button's clicks to saveCurrentNetworkCall; reset clears those fields again.
 * findRequiredView fails with the quoted field description when an id is missing, so every id used
 * here must exist in the inflated layout.
 */
package com.norvivan.client.alarmbutton.safenetwork;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class SafeNetworkFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.safenetwork.SafeNetworkFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.safe_network_textView_1, "field 'textView1'");
        target.textView1 = finder.castView(view, R.id.safe_network_textView_1, "field 'textView1'");
        view = finder.findRequiredView(source, R.id.safe_network_textView_2, "field 'textView2'");
        target.textView2 = finder.castView(view, R.id.safe_network_textView_2, "field 'textView2'");
        view = finder.findRequiredView(source, R.id.safe_network_textView_3, "field 'textView3'");
        target.textView3 = finder.castView(view, R.id.safe_network_textView_3, "field 'textView3'");
        view = finder.findRequiredView(source, R.id.save_current_network, "field 'saveCurrentNetwork' and method 'saveCurrentNetworkCall'");
        target.saveCurrentNetwork = finder.castView(view, R.id.save_current_network, "field 'saveCurrentNetwork'");
        // The listener goes on the save button view itself; DebouncingOnClickListener ignores a
        // click that arrives while an earlier one is still being dispatched, so a fast double tap
        // runs saveCurrentNetworkCall once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.saveCurrentNetworkCall();
                    }
                });
        view = finder.findRequiredView(source, R.id.network_list, "field 'networkListView'");
        target.networkListView = finder.castView(view, R.id.network_list, "field 'networkListView'");
    }

    /**
     * Nulling all five view fields lets the fragment drop its references to a view hierarchy that
     * is being torn down.
     */
    @Override public void reset(T target) {
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.saveCurrentNetwork = null;
        target.networkListView = null;
    }
}

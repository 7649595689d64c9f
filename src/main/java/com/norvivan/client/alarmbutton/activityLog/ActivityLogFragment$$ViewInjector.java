/*
 * Binds the fragment's three view fields to views found by id in the source, and casts each to its
 * declared type. findRequiredView is used for each lookup, so a missing view is reported with the
 * field named in the message.
 */
package com.norvivan.client.alarmbutton.activityLog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.widget.EmptyRecyclerView;

public class ActivityLogFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.activityLog.ActivityLogFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.activity_log_text_1, "field 'textView_1'");
		target.textView_1 = (TextView) finder.castView(view, R.id.activity_log_text_1, "field 'textView_1'");
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'emptyRecyclerView'");
		target.emptyRecyclerView = (EmptyRecyclerView) finder.castView(view, R.id.recycler_view, "field 'emptyRecyclerView'");
		view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.emptyView = (TextView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
	}

	/**
	 * Clears exactly the fields that inject set, so the fragment keeps no view references after
	 * release.
	 */
	@Override public void reset(T target) {
		target.textView_1 = null;
		target.emptyRecyclerView = null;
		target.emptyView = null;
	}
}

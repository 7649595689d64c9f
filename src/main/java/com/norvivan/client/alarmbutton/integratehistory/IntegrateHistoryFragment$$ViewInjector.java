/*
 * Binds the five views that IntegrateHistoryFragment uses to its package-private fields using
 * ButterKnife, and clears them again. The fragment calls inject once its layout exists. After
 * reset, the fields are null until the next inject.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class IntegrateHistoryFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryFragment>
   implements ButterKnife.Injector<T> {

@Override
public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.groups_layout, "field 'groupsLayout'");
      target.groupsLayout = (LinearLayout) finder.castView(view, R.id.groups_layout, "field 'groupsLayout'");
      view = (View) finder.findRequiredView(source, R.id.group_list, "field 'groupList'");
      target.groupList = (RecyclerView) finder.castView(view, R.id.group_list, "field 'groupList'");
      view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
      target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
      view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loading_View'");
      target.loading_View = (RelativeLayout) finder.castView(view, R.id.loadingView, "field 'loading_View'");
      view = (View) finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
      target.container_View = (LinearLayout) finder.castView(view, R.id.containerView, "field 'container_View'");
}

@Override
public void reset(T target) {
      target.groupsLayout = null;
      target.groupList = null;
      target.swipeRefreshLayout = null;
      target.loading_View = null;
      target.container_View = null;
}
}

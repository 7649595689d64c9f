/*
 * Binds the views of a CirclesFragment's layout into the fragment's fields and wires the
 * create-circle click, then clears those fields again. inject looks up each id through the
 * ButterKnife Finder on the given source, casts the view to the field's type and stores it, while
 * reset sets every field that inject assigned back to null. inject has to run before the fragment
 * reads any of these fields, and after reset they stay null until inject runs again.
 */
package com.norvivan.client.alarmbutton.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

/**
 * Being in the same package as CirclesFragment lets the injector assign the fragment's
 * package-private fields directly. Bounding T by CirclesFragment gives it those fields at compile
 * time.
 */
public class CirclesFragment$$ViewInjector<T extends CirclesFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is absent from source, so a layout missing any of these
     * ids stops binding at that id. The quoted text names the field, and the method for
     * create_circle, in that failure's message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.create_circle, "field 'create_circle_fab' and method 'onCreateCircleClicked'");
        target.create_circle_fab = finder.castView(view, R.id.create_circle, "field 'create_circle_fab'");
        // The listener goes on the same view just stored in create_circle_fab.
        // DebouncingOnClickListener filters clicks that arrive in quick succession, so one burst
        // of taps calls onCreateCircleClicked once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onCreateCircleClicked();
                    }
                });
        // The local view is reused for each lookup, and every pair of lines finds the view and
        // then casts it into one field.
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loading_View'");
        target.loading_View = finder.castView(view, R.id.loadingView, "field 'loading_View'");
        view = finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
        target.container_View = finder.castView(view, R.id.containerView, "field 'container_View'");
        view = finder.findRequiredView(source, R.id.manage_circle_instruction, "field 'manageCircleInstruction'");
        target.manageCircleInstruction = finder.castView(view, R.id.manage_circle_instruction, "field 'manageCircleInstruction'");
        view = finder.findRequiredView(source, R.id.circle_text_1, "field 'circleTextView_1'");
        target.circleTextView_1 = finder.castView(view, R.id.circle_text_1, "field 'circleTextView_1'");
        view = finder.findRequiredView(source, R.id.circle_text_2, "field 'circleTextView_2'");
        target.circleTextView_2 = finder.castView(view, R.id.circle_text_2, "field 'circleTextView_2'");
        view = finder.findRequiredView(source, R.id.circle_text_3, "field 'circleTextView_3'");
        target.circleTextView_3 = finder.castView(view, R.id.circle_text_3, "field 'circleTextView_3'");
        // circle_list_1, circle_list_2 and circle_list_3 map to the own, friend and company lists
        // in that order. CirclesFragment.updateCircleLists relies on this order when it fills each
        // list.
        view = finder.findRequiredView(source, R.id.circle_list_1, "field 'ownCircleList'");
        target.ownCircleList = finder.castView(view, R.id.circle_list_1, "field 'ownCircleList'");
        view = finder.findRequiredView(source, R.id.circle_list_2, "field 'friendCircleList'");
        target.friendCircleList = finder.castView(view, R.id.circle_list_2, "field 'friendCircleList'");
        view = finder.findRequiredView(source, R.id.circle_list_3, "field 'companyCircleList'");
        target.companyCircleList = finder.castView(view, R.id.circle_list_3, "field 'companyCircleList'");
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.your_circle_layout, "field 'yourCircleLayout'");
        target.yourCircleLayout = finder.castView(view, R.id.your_circle_layout, "field 'yourCircleLayout'");
        view = finder.findRequiredView(source, R.id.other_people_circle_layout, "field 'otherPeopleCircleLayout'");
        target.otherPeopleCircleLayout = finder.castView(view, R.id.other_people_circle_layout, "field 'otherPeopleCircleLayout'");
        view = finder.findRequiredView(source, R.id.organization_circle_layout, "field 'organizationCircleLayout'");
        target.organizationCircleLayout = finder.castView(view, R.id.organization_circle_layout, "field 'organizationCircleLayout'");
    }

    /**
     * Nulls the same fourteen fields that inject sets, so the fragment no longer holds references
     * to the old views. The click listener set in inject stays on the button view.
     */
    @Override public void reset(T target) {
        target.create_circle_fab = null;
        target.loading_View = null;
        target.container_View = null;
        target.manageCircleInstruction = null;
        target.circleTextView_1 = null;
        target.circleTextView_2 = null;
        target.circleTextView_3 = null;
        target.ownCircleList = null;
        target.friendCircleList = null;
        target.companyCircleList = null;
        target.swipeRefreshLayout = null;
        target.yourCircleLayout = null;
        target.otherPeopleCircleLayout = null;
        target.organizationCircleLayout = null;
    }
}

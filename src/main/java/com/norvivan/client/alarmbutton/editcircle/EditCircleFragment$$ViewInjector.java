/*
 * Binds the edit-circle screen's views to an EditCircleFragment and wires three of them to its
 * click handlers. inject looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. For the add-member layout, the delete button and the circle image, it
 * also sets a listener that calls the target's matching method. reset nulls every field that
 * inject set, so the target stops holding those views. The click listeners stay attached to the
 * views themselves.
 */
package com.norvivan.client.alarmbutton.editcircle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

// Generated code from Butter Knife. Do not modify!
public class EditCircleFragment$$ViewInjector<T extends EditCircleFragment> implements ButterKnife.Injector<T> {

  /**
   * Each lookup uses findRequiredView, which fails when the id is absent from the source and names
   * the field or method in its message. A layout missing any of these ten ids stops injection at
   * that point.
   */
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each click listener below is set on the view found
    // just before it, so the order of steps inside a group matters.
    View view;
    view = finder.findRequiredView(source, R.id.loadingViewEditCircle, "field 'loading_View'");
    target.loading_View = finder.castView(view, R.id.loadingViewEditCircle, "field 'loading_View'");
    view = finder.findRequiredView(source, R.id.contentViewEditCircle, "field 'content_View'");
    target.content_View = finder.castView(view, R.id.contentViewEditCircle, "field 'content_View'");
    view = finder.findRequiredView(source, R.id.add_member_layout, "field 'addMember_View' and method 'addMember'");
    target.addMember_View = finder.castView(view, R.id.add_member_layout, "field 'addMember_View'");
    // The debouncing listener drops a second tap that lands while the first is still being
    // handled, so a fast double tap calls addMember only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addMember();
        }
      });
    // The description names both the field and the method because this id is bound twice: once to
    // the deleteCircle field and once to the deleteCircle click handler.
    view = finder.findRequiredView(source, R.id.delete_circle, "field 'deleteCircle' and method 'deleteCircle'");
    target.deleteCircle = finder.castView(view, R.id.delete_circle, "field 'deleteCircle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteCircle();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_edit_image, "field 'circleImage' and method 'onPictureClicked'");
    target.circleImage = finder.castView(view, R.id.circle_edit_image, "field 'circleImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPictureClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_name, "field 'circleName'");
    target.circleName = finder.castView(view, R.id.circle_name, "field 'circleName'");
    view = finder.findRequiredView(source, R.id.circle_name_til, "field 'circleName_til'");
    target.circleName_til = finder.castView(view, R.id.circle_name_til, "field 'circleName_til'");
    view = finder.findRequiredView(source, R.id.edit_circle_text_1, "field 'editCircleText1'");
    target.editCircleText1 = finder.castView(view, R.id.edit_circle_text_1, "field 'editCircleText1'");
    view = finder.findRequiredView(source, R.id.edit_circle_text_2, "field 'editCircleText2'");
    target.editCircleText2 = finder.castView(view, R.id.edit_circle_text_2, "field 'editCircleText2'");
    view = finder.findRequiredView(source, R.id.member_list, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.member_list, "field 'memberList'");
  }

  /**
   * Clears only the fields set in inject. The fragment's other state, such as the loaded circle
   * and the editing mode, is left untouched.
   */
  @Override public void reset(T target) {
    target.loading_View = null;
    target.content_View = null;
    target.addMember_View = null;
    target.deleteCircle = null;
    target.circleImage = null;
    target.circleName = null;
    target.circleName_til = null;
    target.editCircleText1 = null;
    target.editCircleText2 = null;
    target.memberList = null;
  }
}

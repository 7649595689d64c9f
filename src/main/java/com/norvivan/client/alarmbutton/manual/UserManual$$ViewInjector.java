/*
 * Binds the pdfView field of a UserManual from its layout by looking up the required view by id
 * and casting it, and reset sets that field back to null.
 */
package com.norvivan.client.alarmbutton.manual;

import android.view.View;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class UserManual$$ViewInjector<T extends com.norvivan.client.alarmbutton.manual.UserManual> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_manual_PdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.user_manual_PdfView, "field 'pdfView'");
  }

  @Override public void reset(T target) {
    target.pdfView = null;
  }
}

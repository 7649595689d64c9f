/*
 * ButterKnife view binder for EndUserAgreementFragment: inject looks up the view with id
 * end_user_agreement_WebView in the source and assigns it, cast to WebView, to the target's
 * webView field. reset sets that field back to null.
 */
package com.norvivan.client.alarmbutton.agreement;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class EndUserAgreementFragment$$ViewInjector<T extends EndUserAgreementFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.end_user_agreement_WebView, "field 'webView'");
    target.webView = finder.castView(view, R.id.end_user_agreement_WebView, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}

/*
 * Looks up a WebView by id and stores it in the activity, after the parent binding's constructor
 * has run. Unbind reverses this: it clears the field, then calls the parent.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

public class AddAccountWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddAccountWebViewActivity target;

  public AddAccountWebViewActivity_ViewBinding(AddAccountWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAccountWebViewActivity_ViewBinding(AddAccountWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    AddAccountWebViewActivity target = this.target;
    // Because the next line clears target, any later call to unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}

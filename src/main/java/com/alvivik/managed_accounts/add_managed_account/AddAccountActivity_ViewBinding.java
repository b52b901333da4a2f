/*
 * Binds an activity's RecyclerView field, found by id, on top of the parent binding's setup, and
 * clears it again on unbind.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

public class AddAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddAccountActivity target;

  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    // The one-argument form searches the activity's decor view, so the content view must already
    // be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddAccountActivity_ViewBinding(AddAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The parent's unbind runs only after this class has cleared its own field.
    super.unbind();
  }
}

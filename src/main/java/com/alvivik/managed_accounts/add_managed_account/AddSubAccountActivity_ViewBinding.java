/*
 * Wires a searchable list screen with sticky headers. The constructor finds each of these by id
 * under the source view and stores it in the activity: the list, an empty-state container with
 * icon, title and subtitle text views, and a search box. The parent binding is built first. Unbind
 * clears these six fields, then calls the parent's unbind, and throws if it is called again.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddSubAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddSubAccountActivity target;

  public AddSubAccountActivity_ViewBinding(AddSubAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSubAccountActivity_ViewBinding(AddSubAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is of another class, so a
    // layout change must keep these ids and types.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.addFacebookPageOrGroupListView, "field 'mListView'", StickyListHeadersListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.addFacebookPageOrGroupEmptyView, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyIconTextView = Utils.findRequiredViewAsType(source, R.id.addFacebookPageOrGroupEmptyElementIcon, "field 'mEmptyIconTextView'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.addFacebookPageOrGroupEmptyElementText, "field 'mEmptyTextView'", TextView.class);
    target.mEmptySubTextView = Utils.findRequiredViewAsType(source, R.id.addFacebookPageOrGroupEmptyElementSubText, "field 'mEmptySubTextView'", TextView.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", SearchView.class);
  }

  @Override
  public void unbind() {
    AddSubAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyIconTextView = null;
    target.mEmptyTextView = null;
    target.mEmptySubTextView = null;
    target.searchBox = null;

    // Runs last, so the parent releases its bindings only after this class has released its
    // fields.
    super.unbind();
  }
}

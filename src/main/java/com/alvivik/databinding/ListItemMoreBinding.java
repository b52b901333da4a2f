/*
 * Turns the list_item_more layout into a holder with its RelativeLayout root, an icon image and
 * two text views. The inflate overloads build the views and pass the root to bind, while bind also
 * serves callers that already hold an inflated root. bind resolves the three children in order and
 * throws naming the first one missing, so a holder is only ever built complete.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListItemMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView moreDetail;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView moreTitle;

  private ListItemMoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView moreDetail,
      @NonNull ImageView moreIcon, @NonNull TextView moreTitle) {
    this.rootView = rootView;
    this.moreDetail = moreDetail;
    this.moreIcon = moreIcon;
    this.moreTitle = moreTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; the root is attached on the next
    // lines, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it still names the failed view. For
    // example, if moreIcon is absent, id equals R.id.moreIcon and moreTitle is not checked.
    missingId: {
      id = R.id.moreDetail;
      TextView moreDetail = ViewBindings.findChildViewById(rootView, id);
      if (moreDetail == null) {
        break missingId;
      }

      id = R.id.moreIcon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.moreTitle;
      TextView moreTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ListItemMoreBinding((RelativeLayout) rootView, moreDetail, moreIcon, moreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID into its full package:id/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_more layout, exposing its RelativeLayout root and one required
 * ExpandableListView. inflate builds the tree from the resource and passes the root to bind, which
 * finds the list by id and builds the binding only if it exists.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressWarnings("unused")
@SuppressLint("UnknownNullness")
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Final and non-null; set once from the lookup in bind.
   */
  @NonNull
  public final ExpandableListView moreListView;

  private FragmentMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView moreListView) {
    this.rootView = rootView;
    this.moreListView = moreListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is created without a container's layout parameters and stays
   * detached.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With a single lookup, a break here always means moreListView is missing, and the message
    // names R.id.moreListView.
    missingId: {
      id = R.id.moreListView;
      ExpandableListView moreListView = ViewBindings.findChildViewById(rootView, id);
      if (moreListView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the list is found, so a wrong root type surfaces
      // as ClassCastException rather than the missing-view error.
      return new FragmentMoreBinding((RelativeLayout) rootView, moreListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the draft scheduled-posts layout: a RelativeLayout root with a progress bar, an
 * empty-state LinearLayout, an EmptyViewRecyclerView and a SwipeRefreshLayout. inflate builds the
 * tree from the layout resource, and bind resolves the four children by ID in a fixed order. It
 * returns a holder only when all four are present. The first absent child in that order aborts
 * binding with a NullPointerException whose message carries its resource name. The root is cast to
 * RelativeLayout only after every lookup succeeds.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;
import com.alvivik.helpers.recyclerview.EmptyViewRecyclerView;

public final class FragmentScheduledPostsDraftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout scheduledPostsEmptyView;

  @NonNull
  public final EmptyViewRecyclerView scheduledPostsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout scheduledPostsSwipeRefreshLayout;

  private FragmentScheduledPostsDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout scheduledPostsEmptyView,
      @NonNull EmptyViewRecyclerView scheduledPostsRecyclerView,
      @NonNull SwipeRefreshLayout scheduledPostsSwipeRefreshLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.scheduledPostsEmptyView = scheduledPostsEmptyView;
    this.scheduledPostsRecyclerView = scheduledPostsRecyclerView;
    this.scheduledPostsSwipeRefreshLayout = scheduledPostsSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledPostsDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout attributes have no container to build
    // parameters from, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledPostsDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduled_posts_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledPostsDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with progressBar, so it is the name reported when several children are
      // missing.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scheduledPostsEmptyView;
      LinearLayout scheduledPostsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPostsEmptyView == null) {
        break missingId;
      }

      id = R.id.scheduledPostsRecyclerView;
      EmptyViewRecyclerView scheduledPostsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPostsRecyclerView == null) {
        break missingId;
      }

      id = R.id.scheduledPostsSwipeRefreshLayout;
      SwipeRefreshLayout scheduledPostsSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPostsSwipeRefreshLayout == null) {
        break missingId;
      }

      // Because the cast happens only here, a root of the wrong type is detected after all four
      // lookups, as a ClassCastException.
      return new FragmentScheduledPostsDraftBinding((RelativeLayout) rootView, progressBar,
          scheduledPostsEmptyView, scheduledPostsRecyclerView, scheduledPostsSwipeRefreshLayout);
    }
    // This is reached only through a break, and id then holds the ID of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

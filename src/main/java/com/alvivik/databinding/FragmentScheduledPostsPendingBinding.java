/*
 * Binds the pending scheduled-posts layout, which adds two segmented buttons, automated and
 * manual, plus their group and its container to the same progress bar, empty view, recycler view
 * and swipe-refresh set used for drafts. inflate creates the view tree, and bind resolves eight
 * children by ID one after another before building the holder with the RelativeLayout root.
 * Binding is all-or-nothing: the first child not found ends it with a NullPointerException naming
 * its ID, and no partial binding is returned. Fields are final and assigned once in the private
 * constructor, so callers get views only through inflate or bind.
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

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.alvivik.R;
import com.alvivik.helpers.recyclerview.EmptyViewRecyclerView;

public final class FragmentScheduledPostsPendingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SegmentedButton automated;

  @NonNull
  public final SegmentedButton manual;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout scheduledPostsEmptyView;

  @NonNull
  public final EmptyViewRecyclerView scheduledPostsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout scheduledPostsSwipeRefreshLayout;

  @NonNull
  public final SegmentedButtonGroup segmentedControl;

  @NonNull
  public final RelativeLayout segmentedControlRelativeLayout;

  private FragmentScheduledPostsPendingBinding(@NonNull RelativeLayout rootView,
      @NonNull SegmentedButton automated, @NonNull SegmentedButton manual,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout scheduledPostsEmptyView,
      @NonNull EmptyViewRecyclerView scheduledPostsRecyclerView,
      @NonNull SwipeRefreshLayout scheduledPostsSwipeRefreshLayout,
      @NonNull SegmentedButtonGroup segmentedControl,
      @NonNull RelativeLayout segmentedControlRelativeLayout) {
    this.rootView = rootView;
    this.automated = automated;
    this.manual = manual;
    this.progressBar = progressBar;
    this.scheduledPostsEmptyView = scheduledPostsEmptyView;
    this.scheduledPostsRecyclerView = scheduledPostsRecyclerView;
    this.scheduledPostsSwipeRefreshLayout = scheduledPostsSwipeRefreshLayout;
    this.segmentedControl = segmentedControl;
    this.segmentedControlRelativeLayout = segmentedControlRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledPostsPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledPostsPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does. Passing attachToParent true with a null
    // parent therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_scheduled_posts_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledPostsPendingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Check order follows the constructor's parameter order, from automated first to
      // segmentedControlRelativeLayout last. A layout missing both manual and segmentedControl
      // reports manual.
      id = R.id.automated;
      SegmentedButton automated = ViewBindings.findChildViewById(rootView, id);
      if (automated == null) {
        break missingId;
      }

      id = R.id.manual;
      SegmentedButton manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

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

      id = R.id.segmentedControl;
      // findChildViewById returns null when the ID is absent below rootView, and that is the only
      // way to reach the break. A view of the wrong class would instead fail the implicit cast on
      // assignment with ClassCastException.
      SegmentedButtonGroup segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.segmentedControlRelativeLayout;
      RelativeLayout segmentedControlRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControlRelativeLayout == null) {
        break missingId;
      }

      // The root cast sits here, after all eight lookups. A root that is not a RelativeLayout
      // therefore surfaces as ClassCastException only once every child has been found.
      return new FragmentScheduledPostsPendingBinding((RelativeLayout) rootView, automated, manual,
          progressBar, scheduledPostsEmptyView, scheduledPostsRecyclerView,
          scheduledPostsSwipeRefreshLayout, segmentedControl, segmentedControlRelativeLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

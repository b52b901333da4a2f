/*
 * Binds four views from the fragment's layout to its fields by id and sets them back to null on
 * unbind. The constructor must run on the inflated layout before the fields are used. Each lookup
 * throws if its id is missing or the view has a different type.
 */
package com.alvivik.scheduled_posts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.helpers.RecyclerViewExtension;

public class ScheduledPostDraftFragment_ViewBinding implements Unbinder {
  private ScheduledPostDraftFragment target;

  public ScheduledPostDraftFragment_ViewBinding(ScheduledPostDraftFragment target, View source) {
    this.target = target;

    // The view must be a RecyclerViewExtension, not just any RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scheduledPostsRecyclerView, "field 'mRecyclerView'", RecyclerViewExtension.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.scheduledPostsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.scheduledPostsEmptyView, "field 'mEmptyView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ScheduledPostDraftFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.progressBar = null;
  }
}

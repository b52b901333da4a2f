/*
 * Looks up six views of the pending scheduled posts fragment inside the source view the caller
 * passes in and stores them in the fragment's fields. There is no one-argument constructor, so the
 * caller must supply the fragment's inflated root. unbind reverses the binding by nulling the same
 * six fields, and it calls no base unbind because the class implements Unbinder directly.
 */
package com.alvivik.scheduled_posts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.helpers.RecyclerViewExtension;

public class ScheduledPostPendingFragment_ViewBinding implements Unbinder {
    private ScheduledPostPendingFragment target;

    public ScheduledPostPendingFragment_ViewBinding(ScheduledPostPendingFragment target,
                                                    View source) {
        // Kept so unbind knows which fragment's fields to clear.
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // source or the view has a different type, so the layout must contain all six ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scheduledPostsRecyclerView, "field 'mRecyclerView'", RecyclerViewExtension.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.scheduledPostsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.scheduledPostsEmptyView, "field 'mEmptyView'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The automated and manual radio buttons are bound as two separate fields, and no grouping
        // or listeners are set up here.
        target.mAutomatedRadioButton = Utils.findRequiredViewAsType(source, R.id.automated, "field 'mAutomatedRadioButton'", RadioButton.class);
        target.mManualRadioButton = Utils.findRequiredViewAsType(source, R.id.manual, "field 'mManualRadioButton'", RadioButton.class);
    }

    @Override
    public void unbind() {
        ScheduledPostPendingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes any later unbind call throw instead of
        // running twice.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEmptyView = null;
        target.progressBar = null;
        target.mAutomatedRadioButton = null;
        target.mManualRadioButton = null;
    }
}

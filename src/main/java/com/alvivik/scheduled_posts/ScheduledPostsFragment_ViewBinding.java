/*
 * Binds the scheduled posts fragment's post-limit text view, tab layout and view pager. It also
 * attaches a debounced click listener to the text view that calls the fragment's
 * onPostLimitTextViewClicked. The clicked view is kept in its own field, so unbind can still
 * detach the listener after the fragment's fields are nulled.
 */
package com.alvivik.scheduled_posts;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alvivik.R;

public class ScheduledPostsFragment_ViewBinding implements Unbinder {
    private ScheduledPostsFragment target;

    private View postLimitTextViewClickTarget;

    public ScheduledPostsFragment_ViewBinding(final ScheduledPostsFragment target, View source) {
        this.target = target;

        View view;
        // The view is found first and cast separately because the same view serves both the field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.postLimitTextView, "field 'postLimitTextView' and method 'onPostLimitTextViewClicked'");
        target.postLimitTextView = Utils.castView(view, R.id.postLimitTextView, "field 'postLimitTextView'", TextView.class);
        postLimitTextViewClickTarget = view;
        // The debouncing listener suppresses repeated clicks delivered in quick succession, so
        // rapid taps do not call the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostLimitTextViewClicked();
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ScheduledPostsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postLimitTextView = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        // Removing the listener drops the anonymous class's reference to the fragment that would
        // otherwise outlive the unbinding.
        postLimitTextViewClickTarget.setOnClickListener(null);
        postLimitTextViewClickTarget = null;
    }
}

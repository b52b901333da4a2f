/*
 * Shows the draft scheduled posts held by the activity's web manager and refreshes the list
 * whenever that manager reports a change to "mDraftScheduledPosts". Pull to refresh requests a
 * reset load. A downward scroll that comes to rest at the bottom requests the next page after a
 * one-second delay. The completion callbacks only clear the spinner, progress bar and loading
 * guard; new rows reach the list through propertyChange and updateListViewAdapter. The change
 * listener is registered in onCreateView and unregistered in onDestroyView.
 */
package com.alvivik.scheduled_posts;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.base.BaseFragment;
import com.alvivik.base.MasterActivity;
import com.alvivik.databinding.FragmentScheduledPostsDraftBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.model.ScheduledPost;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledPostDraftFragment extends BaseFragment implements PropertyChangeListener {

    private FragmentScheduledPostsDraftBinding binding;

    private ScheduledPostsAdapter adapter;
    /**
     * Set when a load-more is scheduled and cleared in both callbacks, so a scroll that settles at
     * the bottom again while a request is pending starts nothing.
     */
    private boolean isNewDataLoading = false;
    /**
     * True only when the latest onScrolled call had a positive dy.
     */
    private boolean isScrollingDown = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentScheduledPostsDraftBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        //Adding the property listener
        ((BaseActivity) getActivity()).mWebManager.addPropertyChangeListener(this);

        //Code required for the separator between all the list items
        Drawable lineDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_sample);
        binding.scheduledPostsRecyclerView.addItemDecoration(new DividerItemDecoration(lineDrawable));

        binding.scheduledPostsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                binding.scheduledPostsSwipeRefreshLayout.setRefreshing(true);
                pullToRefreshSync();
            }
        });

        // Set the layout manager on the recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.scheduledPostsRecyclerView.setLayoutManager(linearLayoutManager);
        binding.scheduledPostsRecyclerView.setEmptyView(binding.scheduledPostsEmptyView);
        binding.scheduledPostsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the direction is recorded here; unlike the complete-posts list, there is no
                // banner to hide.
                isScrollingDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isNewDataLoading == false) {
                    // A load-more starts only when no load is pending, the list cannot scroll
                    // further down, the last movement was downward, and scrolling has just become
                    // idle. For example, an upward drag that stops at the bottom does nothing.
                    if (!recyclerView.canScrollVertically(1)) {
                        // Bottom of list!
                        if (isScrollingDown == true) {
                            // We are scrolling down the list
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Scroll has ended >> Load more data
                                binding.progressBar.setVisibility(View.VISIBLE);
                                isNewDataLoading = true;
                                final BaseActivity activity = (BaseActivity) getActivity();
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Cancelling inside the single scheduled task lets the
                                        // timer's thread finish after this one run, 1000 ms after
                                        // scheduling.
                                        timer.cancel();
                                        // LoadMore is the paging mode; pullToRefreshSync uses
                                        // Reset instead.
                                        activity.mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.LoadMore, new ICommonRequestCompletionHandler() {
                                            @Override
                                            public void onSuccess() {
                                                // Success and failure are handled the same way, so
                                                // after a failed page the user can scroll to the
                                                // bottom again to retry.
                                                binding.progressBar.setVisibility(View.GONE);
                                                isNewDataLoading = false;
                                            }

                                            @Override
                                            public void onFailure(Enums.ErrorStatus status) {
                                                binding.progressBar.setVisibility(View.GONE);
                                                isNewDataLoading = false;
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        });

        // Shows any drafts the manager already holds without waiting for a change event.
        updateListViewAdapter();

        return root;
    }

    @Override
    public void onDestroyView() {
        //Removing the property Listener
        ((BaseActivity) getActivity()).mWebManager.removePropertyChangeListener(this);
        // Pairs with the registration in onCreateView, so the listener stops updating this binding
        // once its view is gone.
        super.onDestroyView();
    }

    //Sync method being used on pull to refresh
    private void pullToRefreshSync() {
        ((BaseActivity) getActivity()).mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Reset, new ICommonRequestCompletionHandler() {
            @Override
            public void onSuccess() {
                // Only the spinner is stopped; refreshed drafts reach the list through
                // propertyChange.
                binding.scheduledPostsSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Enums.ErrorStatus status) {
                binding.scheduledPostsSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateListViewAdapter() {
        MasterActivity activity = (MasterActivity)getActivity();

        if (activity != null) {

            List<ScheduledPost> scheduledPosts = activity.mWebManager.mDraftScheduledPosts;

            if (scheduledPosts != null) {

                // The recycler view's own adapter is checked, so a rebuilt view gets a new
                // adapter, while an existing one is updated in place through updateData.
                if (binding.scheduledPostsRecyclerView.getAdapter() == null) {

                    adapter = new ScheduledPostsAdapter(activity, activity.mWebManager.mManagedAccounts, scheduledPosts, Enums.SchedulePostType.PostTypeDraft);
                    binding.scheduledPostsRecyclerView.setAdapter(adapter);

                } else {

                    adapter.updateData(activity.mWebManager.mManagedAccounts, scheduledPosts, Enums.SchedulePostType.PostTypeDraft);
                }
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Events for any other property, including the past-posts list, are ignored here.
        if (evt.getPropertyName().equals("mDraftScheduledPosts")) {

            updateListViewAdapter();
        }
    }

    public void scrollToTop() {
        // Animated scroll back to the first row.
        binding.scheduledPostsRecyclerView.smoothScrollToPosition(0);
    }
}

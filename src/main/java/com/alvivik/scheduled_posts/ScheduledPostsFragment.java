/*
 * Shows a three-tab pager of scheduled posts and keeps the host activity's remaining-post count
 * current. When the view is created, the fragment registers as a property change listener on the
 * activity's web manager and links the tabs to a SectionsPagerAdapter; when the view is destroyed,
 * it unregisters. Post usage is fetched on every resume and whenever the web manager reports a
 * change to either scheduled-post property. The result is stored on the MasterActivity and the
 * options menu is invalidated. The host activity must be a MasterActivity, because
 * updatePostLimits casts to it.
 */
package com.alvivik.scheduled_posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alvivik.base.BaseActivity;
import com.alvivik.base.BaseFragment;
import com.alvivik.base.MasterActivity;
import com.alvivik.databinding.FragmentScheduledPostsBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IPostUsageRequestCompletionHandler;
import com.alvivik.model.PostUsage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ScheduledPostsFragment extends BaseFragment implements PropertyChangeListener {
    private FragmentScheduledPostsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentScheduledPostsBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        // Opts this fragment into options-menu callbacks, such as onOptionsItemSelected below.
        setHasOptionsMenu(true);
        ((BaseActivity)getActivity()).mWebManager.addPropertyChangeListener(this);

        // The child fragment manager is used because the pages are nested inside this fragment and
        // must follow its lifecycle.
        final SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());


        binding.viewPager.setAdapter(sectionsPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position; for example,
        // from page 0 both page 1 and page 2 stay within two pages.
        binding.viewPager.setOffscreenPageLimit(2);
        // Opens on the middle page, which the adapter titles Pending.
        binding.viewPager.setCurrentItem(1);

        binding.tabs.setupWithViewPager(binding.viewPager);
        // Must run after setupWithViewPager, because only then do the tabs exist; before that,
        // every getTabAt lookup would be null and no description would be set.
        sectionsPagerAdapter.addContentDescriptionToTabLayoutUsingContext(binding.tabs, getActivity());

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePostLimits();
    }

    /**
     * Undoes the registration made in onCreateView, so web manager events stop reaching a fragment
     * whose binding is gone.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity)(getActivity())).mWebManager.removePropertyChangeListener(this);
        super.onDestroyView();
    }

    public void updatePostLimits() {
        final MasterActivity masterActivity = (MasterActivity)getActivity();

        masterActivity.mWebManager.postUsageWithCompletionHandler(new IPostUsageRequestCompletionHandler(){
            @Override
            public void onSuccess(PostUsage usage) {
                // The request completes asynchronously and may return after the fragment has been
                // detached, so late results are dropped.
                if(!isAdded()){
                    return;
                }
                // For example, a limit of 10 with 7 posts used stores "3"; if more posts are used
                // than the limit allows, the value is negative.
                int count = usage.postLimit - usage.postCount;
                masterActivity.remainingPostCount  = String.valueOf(count);
                // Invalidating the menu rebuilds it, so the new remaining count can be shown.
                masterActivity.invalidateOptionsMenu();
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus){
                // The fragment may already be detached when the failure arrives, so the snackbar
                // is shown only while an activity is attached.
                if(getActivity() != null){
                    SnackBarManager.showLoadingIssue(getActivity());
                }
            }
        });
    }

    /**
     * The index follows the adapter's order, with 0 for drafts, 1 for pending and 2 for complete,
     * and the binding must already exist.
     */
    public void updateViewPagerSelectedItem(int index){
        binding.viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Events for any other property name are ignored.
        if (event.getPropertyName().equals("mScheduledPosts") || event.getPropertyName().equals("mManualScheduledPosts")) {
            updatePostLimits();
        }
    }
}

/*
 * Supplies the three fixed pages of the scheduled-posts pager: drafts at 0, pending at 1 and
 * complete at 2. Each page's title serves both as its tab label and as its tab's accessibility
 * description. FragmentPagerAdapter calls getItem only when the fragment manager does not already
 * hold a page, so instantiateItem and destroyItem record the live instance for each position.
 * getRegisteredFragment lets callers reach that instance. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the resumed state.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds only pages that are currently instantiated; getRegisteredFragment returns null for a
     * position that was destroyed or never created.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    SectionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Sets a description on each of the three tabs, which must already exist on the TabLayout.
     */
    void addContentDescriptionToTabLayoutUsingContext(TabLayout tabLayout,  Context context){
        addContentDescriptionToTabLayout(0, tabLayout);
        addContentDescriptionToTabLayout(1, tabLayout);
        addContentDescriptionToTabLayout(2, tabLayout);
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                return new ScheduledPostDraftFragment();
            case 1:
                return new ScheduledPostPendingFragment();
            case 2:
                return new ScheduledPostCompleteFragment();
            default:
                break;
        }
        // Positions outside 0 to 2 yield null, and getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it restored from the fragment manager instead of
        // calling getItem, so the instance it returns is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass detaches the page, so the map never returns a
        // page that is being torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    private void addContentDescriptionToTabLayout(int pageNum, TabLayout tabLayout){
        TabLayout.Tab tab = tabLayout.getTabAt(pageNum);
        String tabTitle = getTitle(pageNum);
        // A tab is null when the layout has fewer tabs than pageNum, and such positions are
        // skipped.
        if(tab != null){
            tab.setContentDescription(tabTitle);
        }
    }

    private String getTitle(int position){
        if (position == 0){
            return "Drafts";
        }
        else if (position == 1){
            return "Pending";
        }
        else if (position == 2){
            return "Complete";
        }
        else{
            // Any other position gets an empty title.
            return "";
        }
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getTitle; a larger count would make getItem
        // return null.
        return 3;
    }
}

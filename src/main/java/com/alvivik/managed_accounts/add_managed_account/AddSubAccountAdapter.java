/*
 * Feeds a sticky-header ListView with pages or groups, grouped under their parent account, and
 * narrows them by a typed query. setPagesOrGroups stores one list as both the full and the visible
 * list; ItemFilter builds a new visible list from the full one and swaps it in when it publishes.
 * The position-based methods all read the visible list, so counts, rows and headers match the
 * current filter. Each row's checked state is taken from the activity's selection at bind time
 * rather than kept here.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.alvivik.R;
import com.alvivik.base.GlideApp;
import com.alvivik.databinding.ListItemAddFacebookPageOrGroupBinding;
import com.alvivik.databinding.ListSectionBinding;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.model.FacebookPageOrGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AddSubAccountAdapter extends BaseAdapter implements StickyListHeadersAdapter, Filterable {

    private AddSubAccountActivity mActivity;
    /**
     * Full unfiltered list; the filter always searches this one and never the visible list, so
     * widening a query brings items back.
     */
    private List<FacebookPageOrGroup> mPagesOrGroups = new ArrayList<>();
    /**
     * Visible list that getCount, getItem, getView and both header methods index into.
     */
    private List<FacebookPageOrGroup> mFilteredPagesOrGroups = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();

    AddSubAccountAdapter(AddSubAccountActivity activity) {
        mActivity = activity;
    }

    /**
     * Both fields point at the same list until a filter run replaces the visible one; any query
     * already typed is not reapplied here.
     */
    void setPagesOrGroups(List<FacebookPageOrGroup> pagesOrGroups) {
        mPagesOrGroups = pagesOrGroups;
        mFilteredPagesOrGroups = pagesOrGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFilteredPagesOrGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredPagesOrGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so they change whenever the filter result
        // changes.
        return position;
    }

    /**
     * Binds one visible item and sets the ListView's checked flag for its position from whether
     * the activity's selection contains the item, so a recycled row never keeps the previous
     * item's check; the view group is cast to ListView for this.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ListItemAddFacebookPageOrGroupBinding binding;
        if (convertView == null) {
            binding = ListItemAddFacebookPageOrGroupBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            binding.getRoot().setTag(binding);
        } else {
            // Reuses the binding stored in a recycled row's tag instead of inflating again.
            binding = (ListItemAddFacebookPageOrGroupBinding) convertView.getTag();
        }

        FacebookPageOrGroup pageOrGroup = mFilteredPagesOrGroups.get(position);
        GlideApp.with(viewGroup.getContext()).load(pageOrGroup.avatarUrl).circleCrop()
                .signature(GeneralMethods.glideThumbnailExpiration()).into(binding.managedAccountImage);
        binding.managedAccountName.setText(pageOrGroup.userName);
        binding.allowPagePermission.setText(R.string.add_sub_account_needs_permission_approval);
        // The permission note shows only when the flag text equals "true" ignoring case; any other
        // text hides it.
        binding.allowPagePermission.setVisibility("true".equalsIgnoreCase(pageOrGroup.needsPermissionApproval) ? View.VISIBLE : View.GONE);

        ((ListView) viewGroup).setItemChecked(position, mActivity.mSelectedPagesOrGroups.contains(pageOrGroup));
        return binding.getRoot();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        View headerView = convertView != null ? convertView : ListSectionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false).getRoot();
        ListSectionBinding.bind(headerView).section.setText(mFilteredPagesOrGroups.get(position).parentGroupOrPageUserName);
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with the same parent account id share one header; the id text is parsed as a
        // decimal long.
        return Long.parseLong(mFilteredPagesOrGroups.get(position).parentUserAccountId);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Example: "  Foo bar " becomes the tokens foo and bar, and an item matches only if
            // its lower-cased name contains both, as "Foobar Page" does. A null or blank query
            // yields one empty token, which every name contains, so all items match.
            String[] tokens = (constraint == null ? "" : constraint.toString()).trim().toLowerCase(Locale.ENGLISH).split("\\s+");
            List<FacebookPageOrGroup> filtered = new ArrayList<>();
            for (FacebookPageOrGroup pageOrGroup : mPagesOrGroups) {
                boolean matches = true;
                for (String token : tokens) {
                    // The &= keeps checking after a miss; the result is the AND over all tokens.
                    matches &= pageOrGroup.userName.toLowerCase(Locale.ENGLISH).contains(token);
                }
                if (matches) {
                    filtered.add(pageOrGroup);
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list with the new result list and redraws.
            mFilteredPagesOrGroups = (List<FacebookPageOrGroup>) results.values;
            notifyDataSetChanged();
        }
    }
}

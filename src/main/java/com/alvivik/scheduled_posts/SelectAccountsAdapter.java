/*
 * Backs a ListView of managed accounts that the user can check and mark as favorite, reading all
 * list data from the hosting SelectAccountsActivity instead of holding its own copy. getCount,
 * getItem and getView all index into the activity's filteredManagedAccounts, and getView copies
 * the web manager's selected accounts into the ListView's checked state before a ViewHolder binds
 * the row. ItemFilter narrows the web manager's full account list by whitespace-separated name
 * tokens and sorts the matches. publishResults then replaces the activity's filtered list and
 * redraws. The context given to the constructor must be a SelectAccountsActivity, since every read
 * casts it.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.alvivik.R;
import com.alvivik.base.GlideApp;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.FontAwesomeDrawableBuilder;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.model.ManagedAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectAccountsAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * One filter instance is returned by every getFilter call, so every search goes through the
     * same Filter object.
     */
    private ItemFilter mFilter = new ItemFilter();

    /**
     * The context is stored and later cast to SelectAccountsActivity in every method, so any other
     * Context fails with a ClassCastException on first use.
     */
    SelectAccountsAdapter(Context context, LayoutInflater layoutInflater) {
        this.mContext = context;
        this.mLayoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        // The size comes from the activity's filtered list, which publishResults swaps out;
        // getItem and getView index into the same list, so positions stay consistent.
        return ((SelectAccountsActivity) mContext).filteredManagedAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return ((SelectAccountsActivity) mContext).filteredManagedAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an account can get a different id after filtering
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when the ListView offers no recycled view. A recycled row keeps
        // its ViewHolder in its tag, so the binding below must reset every property to clear the
        // previous account's state.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.list_item_select_accounts, viewGroup, false);
            holder.profileThumbNail = convertView.findViewById(R.id.profileThumbNail);
            holder.profileName = convertView.findViewById(R.id.profileName);
            holder.accountTypeIcon = convertView.findViewById(R.id.accountTypeThumbNail);
            holder.parentProfileThumbNail = convertView.findViewById(R.id.parentProfileThumbNail);
            holder.parentProfileThumbnailContainer = convertView.findViewById(R.id.parentProfileThumbnailContainer);
            holder.subTitle = convertView.findViewById(R.id.subTitle);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            holder.favoriteButton = convertView.findViewById(R.id.favoriteButton);

            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The checked state is recomputed on each bind by a linear scan of the selected accounts,
        // matched on userAccountId; with 3 selected accounts a row does up to 3 comparisons. The
        // result then overwrites the ListView's own checked flag, so that flag follows
        // mSelectedAccounts.
        boolean isChecked = false;
        for (ManagedAccount mySelectedAccount : ((SelectAccountsActivity) mContext).mWebManager.mSelectedAccounts) {
            if (mySelectedAccount.userAccountId.equals(((SelectAccountsActivity)mContext).filteredManagedAccounts.get(position).userAccountId)) {
                isChecked = true;
                break;
            }
        }

        ((ListView) viewGroup).setItemChecked(position, isChecked);

        // The position is passed so the favorite button can report which row was tapped.
        holder.setupWithManagedAccount(position, ((SelectAccountsActivity) mContext).filteredManagedAccounts.get(position), viewGroup.getContext());

        return convertView;
    }

    @Override
    public android.widget.Filter getFilter() {
        return mFilter;
    }
    /**
     * Caches a row's child views so findViewById runs once per inflated row; being static, it
     * holds no reference to the adapter.
     */
    private static class ViewHolder
    {
        private ImageView profileThumbNail;
        private TextView profileName;
        private TextView accountTypeIcon;
        private ImageView parentProfileThumbNail;
        private RelativeLayout parentProfileThumbnailContainer;
        private TextView subTitle;
        private ImageView checkBox;
        private TextView favoriteButton;

        private void setupWithManagedAccount(int position, ManagedAccount managedAccount, final Context context)
        {
            subTitle.setText(new GeneralMethods().nameFor(context, managedAccount.accountType));
            // For type 6 the subtitle becomes the type name followed by " Posting as " and
            // parentUserName; other types show the type name alone.
            if (managedAccount.accountType == 6) {
                subTitle.setText(subTitle.getText() + " Posting as " + managedAccount.parentUserName);
            }

            // The parent avatar container is shown only when a parent avatar location exists.
            // Otherwise it is set to GONE, so it takes no layout space.
            if (managedAccount.parentAvatarLocation != null) {
                parentProfileThumbnailContainer.setVisibility(View.VISIBLE);
                GlideApp.with(context)
                        .load(managedAccount.parentAvatarLocation)
                        .circleCrop()
                        .signature(GeneralMethods.glideThumbnailExpiration())
                        .into(parentProfileThumbNail);
            }
            else {
                parentProfileThumbnailContainer.setVisibility(View.GONE);
            }

            // Type 10 shows a drawn Instagram icon instead of a loaded avatar. Clearing Glide
            // first cancels any load a recycled row started, which would otherwise replace the
            // icon when it finished.
            if (managedAccount.accountType == 10) {
                GlideApp.with(context).clear(profileThumbNail);
                profileThumbNail.setImageDrawable(new FontAwesomeDrawableBuilder().buildIcon(context, R.string.fa_instagram, Enums.FontAwesomeFontWeight.Brand, R.color.label));
            }
            else {
                // Removes any color filter left on the recycled image before loading the avatar.
                profileThumbNail.setColorFilter(null);
                GlideApp.with(context)
                        .load(managedAccount.avatarLocation)
                        .circleCrop()
                        .signature(GeneralMethods.glideThumbnailExpiration())
                        .into(profileThumbNail);
            }
            profileName.setText(managedAccount.userName);

            // Four icon typefaces are looked up on each bind; the favorite star and the
            // account-type icon pick among them.
            Typeface iconFontBrand = ResourcesCompat.getFont(context, R.font.font_awesome_5_brands_regular_400);
            Typeface iconFontLight = ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_light_300);
            Typeface iconFont6Light = ResourcesCompat.getFont(context, R.font.font_awesome_6_pro_light_300);
            Typeface iconFontSolid = ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_solid_900);

            // The star uses the solid face when the account id is a key in the favorites map, and
            // the light face otherwise, including when the map is null. Only key presence counts,
            // not the stored Boolean.
            Map<Integer, Boolean> favoriteAccounts = ((SelectAccountsActivity)context).mUser.getFavoriteAccounts();
            if (favoriteAccounts != null && favoriteAccounts.containsKey(managedAccount.userAccountId)) {
                favoriteButton.setTypeface(iconFontSolid);
            }
            else {
                favoriteButton.setTypeface(iconFontLight);
            }
            favoriteButton.setText(R.string.fa_star);
            favoriteButton.setTextColor(ContextCompat.getColor(context, R.color.label));
            // The position is stored on the button and read back in the click listener, so a click
            // reports the row currently bound rather than the one the view was created for.
            favoriteButton.setTag(position);
            checkBox.setColorFilter(ContextCompat.getColor(context, R.color.label));

            // PinterestProfile has no case here, but publishResults removes those accounts before
            // they reach the list.
            switch (Enums.AccountType.fromInteger(managedAccount.accountType)) {
                case Twitter -> {
                    accountTypeIcon.setTypeface(iconFontBrand);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_twitter));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case Facebook -> {
                    accountTypeIcon.setTypeface(iconFontBrand);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_facebook_f));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case FacebookPage -> {
                    accountTypeIcon.setTypeface(iconFontSolid);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_flag));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case FacebookGroup -> {
                    accountTypeIcon.setTypeface(iconFontSolid);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_users));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case FacebookEvent -> {
                    accountTypeIcon.setTypeface(iconFontLight);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_calendar_alt));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case LinkedIn -> {
                    accountTypeIcon.setTypeface(iconFontBrand);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_linkedin_in));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case LinkedInOrganization -> {
                    accountTypeIcon.setTypeface(iconFontSolid);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_building));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case InstagramShare, InstagramDirect -> {
                    accountTypeIcon.setTypeface(iconFontBrand);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_instagram));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                case PinterestBoard -> {
                    accountTypeIcon.setTypeface(iconFont6Light);
                    accountTypeIcon.setText(context.getResources().getString(R.string.fa_pinterest_board));
                    accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }

            // Dim accounts that need reactivation or the app added in their settings
            float alpha = 1.0f;
            // Alpha starts at 1.0 for every bind, because a recycled row may have been dimmed; a
            // row reused from an account needing reactivation would otherwise stay at 0.4.
            if (managedAccount.needsReactivation || managedAccount.needsAppAddedToSettings) {
                alpha = 0.4f;
            }
            profileName.setAlpha(alpha);
            subTitle.setAlpha(alpha);
            checkBox.setAlpha(alpha);
            profileThumbNail.setAlpha(alpha);
            accountTypeIcon.setAlpha(alpha);
            parentProfileThumbNail.setAlpha(alpha);
            parentProfileThumbnailContainer.setAlpha(alpha);
            favoriteButton.setAlpha(alpha);

            // A new listener is attached on each bind; it reads the tag at click time, so it never
            // holds a stale position.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SelectAccountsActivity)context).favoriteButtonClicked((int)view.getTag());
                }
            });
        }
    }

    /**
     * As with android.widget.Filter generally, performFiltering runs on a worker thread and
     * publishResults on the UI thread; only publishResults writes to the activity's list.
     */
    private class ItemFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null or empty query returns the web manager's full list object itself, unsorted. A
            // non-empty query returns a new sorted list.
            if (constraint == null || constraint.length() == 0) {

                results.count = ((SelectAccountsActivity) mContext).mWebManager.mManagedAccounts.size();
                results.values = ((SelectAccountsActivity)mContext).mWebManager.mManagedAccounts;
            } else {
                if (constraint.length() > 0) {

                    // The query is lowercased and split on runs of whitespace, so "blu  gar"
                    // yields the tokens "blu" and "gar". A leading space yields an empty first
                    // token, which every name contains.
                    final String filterCharSequence =  constraint.toString().toLowerCase().toString();
                    final String [] tokens = filterCharSequence.split("\\s+");
                    // Collections2.filter gives a lazy view that Lists.newArrayList copies at once
                    // on the worker thread. A name matches only if it contains every token, in any
                    // order; "Blue Garden Shop" matches "gar blu" but not "blue red".
                    List<ManagedAccount> managedAccountsFiltered = Lists.newArrayList(Collections2.filter(((SelectAccountsActivity)mContext).mWebManager.mManagedAccounts, new Predicate<ManagedAccount>() {
                        @Override public boolean apply(ManagedAccount ma) {

                            for (String filterText : tokens) {
                                // Both sides are lowercased with Locale.ENGLISH at compare time,
                                // so case in the name or the query does not matter.
                                if (!ma.userName.toLowerCase(Locale.ENGLISH).contains(filterText.toLowerCase(Locale.ENGLISH))) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }));
                    // Matches are sorted by user name ignoring case, while the empty-query path
                    // keeps the web manager's order.
                    Collections.sort(managedAccountsFiltered, new Comparator<ManagedAccount>() {
                        public int compare(ManagedAccount ma1, ManagedAccount ma2) {
                            return ma1.userName.compareToIgnoreCase(ma2.userName);
                        }
                    });
                    results.count = managedAccountsFiltered.size();
                    results.values = managedAccountsFiltered;
                }
            }
            return results;
        }

        /**
         * The result is copied into a new ArrayList so removeIf never alters mManagedAccounts,
         * which the empty-query path passes through directly. PinterestProfile accounts are then
         * dropped from every result.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ((SelectAccountsActivity)mContext).filteredManagedAccounts = new ArrayList<>((List<ManagedAccount>) results.values);
            ((SelectAccountsActivity)mContext).filteredManagedAccounts.removeIf(ma -> Enums.AccountType.fromInteger(ma.accountType) == Enums.AccountType.PinterestProfile);
            // The ListView then calls getCount and getView again against the new filtered list.
            notifyDataSetChanged();
        }

    }
}

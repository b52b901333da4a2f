/*
 * Supplies one row per ManagedAccount to a list on CreateScheduledPostActivity. Each row shows the
 * account's avatar, its name, a Font Awesome glyph chosen by accountType and, for some types, a
 * tappable icon. Rows are inflated once and then reused through a ViewHolder kept in the view's
 * tag, so getView must reset every view whose state depends on the account. The Context passed in
 * must be a CreateScheduledPostActivity, because a tap on the icon casts it to reach that
 * activity's dialogs, privacy settings and web manager. While isUpdating is true, every row
 * reports itself as disabled.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alvivik.R;
import com.alvivik.base.GlideApp;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.FontAwesomeDrawableBuilder;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.managed_accounts.post_time_suggestion.PostTimeSuggestionActivity;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IUserAccountSettingsRequestCompletionHandler;
import com.alvivik.model.ManagedAccount;
import com.alvivik.model.UserAccountSettings;

import java.util.List;

class CreateScheduledPostAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set once at construction; while true, isEnabled returns false for every position, so no row
     * can be selected.
     */
    private boolean mIsUpdating;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list show up on
     * the next bind; the caller must call notifyDataSetChanged after changing it.
     */
    private List<ManagedAccount> mManagedAccounts;

    CreateScheduledPostAdapter(Context context, boolean isUpdating, List<ManagedAccount> accountList) {
        mContext = context;
        mIsUpdating = isUpdating;
        mLayoutInflater = LayoutInflater.from(mContext);
        mManagedAccounts = accountList;
    }

    @Override
    public int getCount() {
        return mManagedAccounts.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return !mIsUpdating;
    }

    @Override
    public Object getItem(int position) {
        return mManagedAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id follows the slot rather than the account when the
        // list changes.
        return  position;
    }

    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no recycled row to reuse. The layout is inflated and
        // its child lookups are cached in a ViewHolder stored as the tag, so later binds of this
        // row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.list_item_create_scheduled_post, parent, false);

            holder.accountName = convertView.findViewById(R.id.profileName);
            holder.profileThumbNail = convertView.findViewById(R.id.profileThumbNail);
            holder.accountTypeIcon = convertView.findViewById(R.id.accountTypeThumbNail);
            holder.privacySettings = convertView.findViewById(R.id.privacySettings);
            holder.parentProfileThumbNail = convertView.findViewById(R.id.parentProfileThumbNail);
            holder.parentProfileThumbnailContainer = convertView.findViewById(R.id.parentProfileThumbnailContainer);
            holder.subTitle = convertView.findViewById(R.id.subTitle);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ManagedAccount item = (ManagedAccount)getItem(position);

        // Hidden first because a recycled row may still show the subtitle of its previous account;
        // only the parent-avatar branch below, for accountType 6, turns it back on.
        holder.subTitle.setVisibility(View.GONE);

        // A non-null parentAvatarLocation shows the small parent avatar. Otherwise the container
        // is hidden, so a reused row does not keep a stale parent image.
        if(item.parentAvatarLocation!=null) {
            holder.parentProfileThumbnailContainer.setVisibility(View.VISIBLE);

            // The signature from glideThumbnailExpiration becomes part of Glide's cache key, so
            // when it changes Glide reloads the image instead of serving the cached copy.
            GlideApp.with(mContext)
                    .load(item.parentAvatarLocation)
                    .circleCrop()
                    .signature(GeneralMethods.glideThumbnailExpiration())
                    .into(holder.parentProfileThumbNail);

            if (item.accountType == 6) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText("Posting as " + item.parentUserName);
            }
        } else {
            holder.parentProfileThumbnailContainer.setVisibility(View.GONE);
        }

        // All three typefaces are looked up on every bind; each case below uses the one that
        // matches its glyph string.
        Typeface brandsFont      = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_brands_regular_400);
        Typeface regularFont     = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_free_regular_400);
        Typeface solidFont       = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_free_solid_900);

        // Every listed case sets its glyph at 9sp. Case 0 is the only one that shows
        // privacySettings, as an fa_chart_area glyph in smartPostRed; every other listed case
        // hides it. An accountType that has no case here leaves both the icon and privacySettings
        // exactly as the recycled row last had them.
        switch (item.accountType) {
            case 1:
                holder.accountTypeIcon.setTypeface(brandsFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_facebook_f));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 0:
                holder.accountTypeIcon.setTypeface(brandsFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_twitter));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

                holder.privacySettings.setTypeface(solidFont);
                holder.privacySettings.setText(mContext.getResources().getString(R.string.fa_chart_area));
                holder.privacySettings.setTextColor(ContextCompat.getColor(mContext, R.color.smartPostRed));
                holder.privacySettings.setVisibility(View.VISIBLE);

                break;
            case 9:
                holder.accountTypeIcon.setTypeface(regularFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_building));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 10:
            case 11:
                holder.accountTypeIcon.setTypeface(brandsFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_instagram));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 8:
                holder.accountTypeIcon.setTypeface(brandsFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_linkedin_in));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 7:
                holder.accountTypeIcon.setTypeface(regularFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_calendar_alt));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 6:
                holder.accountTypeIcon.setTypeface(solidFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_users));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
            case 5:
                holder.accountTypeIcon.setTypeface(solidFont);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_flag));
                holder.accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                holder.privacySettings.setVisibility(View.GONE);

                break;
        }

        // accountType 10 gets a drawn fa_instagram glyph instead of a remote avatar. Clearing
        // Glide first cancels any load still pending for this reused ImageView, so a late load
        // cannot overwrite the glyph.
        if(item.accountType == 10) {
            GlideApp.with(mContext).clear(holder.profileThumbNail);
            holder.profileThumbNail.setImageDrawable(
                    new FontAwesomeDrawableBuilder().buildIcon(
                            mContext,
                            com.alvivik.R.string.fa_instagram,
                            Enums.FontAwesomeFontWeight.Brand, com.alvivik.R.color.primaryBlack)
            );
        } else {
            // Removes any colour filter left on this view, so the avatar Glide loads from
            // avatarLocation is shown unfiltered.
            holder.profileThumbNail.setColorFilter(null);

            GlideApp.with(mContext)
                    .load(item.avatarLocation)
                    .circleCrop()
                    .signature(GeneralMethods.glideThumbnailExpiration())
                    .into(holder.profileThumbNail);
        }

        holder.accountName.setText(item.userName);

        // Accounts flagged needsReactivation or needsAppAddedToSettings are drawn at 0.5 opacity
        // across the name, avatar and both icons. All other accounts get 1.0, which also undoes
        // any dimming left on a recycled row.
        float alpha;
        if (item.needsReactivation || item.needsAppAddedToSettings)
            alpha = 0.5f;
        else
            alpha = 1.0f;

        holder.accountName.setAlpha(alpha);
        holder.profileThumbNail.setAlpha(alpha);
        holder.privacySettings.setAlpha(alpha);
        holder.accountTypeIcon.setAlpha(alpha);

        // The position is stored as a tag so the click handler reads the account this view
        // currently shows. The listener is replaced on every bind for the same reason.
        holder.privacySettings.setTag(position);

        holder.privacySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Branches on the type of the tapped account: type 1 opens privacy settings for
                // this position, and type 0 fetches the user's account settings before opening the
                // time-suggestion screen. All other types do nothing.
                final ManagedAccount clickedAccount = mManagedAccounts.get((int)view.getTag());

                if (clickedAccount.accountType == 1) {
                    ((CreateScheduledPostActivity)mContext).showPrivacySettings(position);
                }
                else if (clickedAccount.accountType == 0) {
                    final CreateScheduledPostActivity activity = (CreateScheduledPostActivity)mContext;
                    // The progress dialog stays up until the settings request ends; onSuccess and
                    // onFailure both dismiss it before doing anything else.
                    activity.showProgressDialog();
                    activity.mWebManager.userAccountSettingsWithCompletionHandler(new IUserAccountSettingsRequestCompletionHandler() {
                        @Override
                        public void onSuccess(UserAccountSettings result) {
                            activity.dismissProgressDialog();
                            // When generateBestTimeToPost is set, the tapped account is passed as
                            // the "ManagedAccount" extra; otherwise the activity shows its
                            // disabled alert instead.
                            if (result.generateBestTimeToPost) {
                                Intent bestTimeToPostIntent = new Intent(mContext, PostTimeSuggestionActivity.class);
                                bestTimeToPostIntent.putExtra("ManagedAccount", clickedAccount);
                                mContext.startActivity(bestTimeToPostIntent);
                            } else {
                                activity.showBestTimeToPostDisabledAlert();
                            }
                        }

                        @Override
                        public void onFailure(Enums.ErrorStatus errorStatus) {
                            activity.dismissProgressDialog();
                            SnackBarManager.showLoadingIssue(activity);
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so each later bind of a recycled row reuses
     * them.
     */
    private static class ViewHolder {
        TextView accountName;
        ImageView profileThumbNail;
        TextView accountTypeIcon;
        TextView privacySettings;

        ImageView parentProfileThumbNail;
        RelativeLayout parentProfileThumbnailContainer;
        TextView subTitle;
    }
}

/*
 * Renders one row per managed account of a scheduled post: a circular avatar, an optional parent
 * avatar, a font-icon glyph for the account type and, outside compose mode, a coloured status
 * indicator. The compose flag picks the row layout in onCreateViewHolder and is passed to
 * ViewHolder, which looks up the status view only when that flag is false; onBindViewHolder reads
 * the status view under the same condition. Rows are read by position from the list given to the
 * constructor on every bind, and a row tap is forwarded to the hosting
 * CreateScheduledPostActivity.
 */
package com.alvivik.scheduled_posts;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.R;
import com.alvivik.base.GlideApp;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.FontAwesomeDrawableBuilder;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.model.ManagedAccount;

import java.util.List;

class ScheduledPostAccountsAdapter extends RecyclerView.Adapter<ScheduledPostAccountsAdapter.ViewHolder> {

    private List<ManagedAccount> mManagedAccounts;
    private Context mContext;
    /**
     * Read only in non-compose mode. When false, every status indicator is transparent; when true,
     * each is coloured from the account's postState. A null value would throw when it is unboxed
     * in onBindViewHolder.
     */
    private Boolean mIsCompletePost;
    /**
     * Decides the row layout, the icon text size, and whether the status view exists and is
     * coloured. It is unboxed on every create and bind, so it must not be null.
     */
    private Boolean mIsComposeSchedulePost;

    //Static class to implement the holding for the views of the list items
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView accountTypeIcon;
        ImageView profileImage;
        ImageView parentProfileThumbNail;
        RelativeLayout parentProfileThumbnailContainer;
        /**
         * Stays null when the holder was built in compose mode, so it may only be touched when the
         * compose flag is false.
         */
        RelativeLayout statusView;

        //Constructor that retrieved all the views from the list view item
        ViewHolder(View view, Boolean isComposeSchedulePost) {
            super(view);
            profileImage = view.findViewById(R.id.profileThumbNail);
            accountTypeIcon = view.findViewById(R.id.accountTypeThumbNail);
            // The compose row layout is never searched for a status view, matching the layout
            // choice made in onCreateViewHolder.
            if (!isComposeSchedulePost) {
                statusView = view.findViewById(R.id.statusView);
            }
            parentProfileThumbNail = view.findViewById(R.id.parentProfileThumbNail);
            parentProfileThumbnailContainer = view.findViewById(R.id.parentProfileThumbnailContainer);
        }
    }

    //Constructor method which initialises all the instance variables of the class
    ScheduledPostAccountsAdapter(Context context, List<ManagedAccount> managedAccounts, Boolean isCompletePost, Boolean isComposeSchedulePost) {
        this.mContext = context;
        // The list is stored as given and read directly by getItemCount and onBindViewHolder, so
        // it must stay non-null.
        this.mManagedAccounts = managedAccounts;
        this.mIsCompletePost = isCompletePost;
        this.mIsComposeSchedulePost = isComposeSchedulePost;
    }

    //Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return mManagedAccounts.size();
    }

    //Method that is being used to fill in the data into our list item
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Icons are 10 sp in compose rows and 8 sp in scheduled-post rows; the size is applied
        // inside each switch case below.
        int accountIconTextSize;
        if (mIsComposeSchedulePost) {
            accountIconTextSize = 10;
        } else {
            accountIconTextSize = 8;
        }
        final ManagedAccount managedAccount = mManagedAccounts.get(position);

        //Code required to update the thumbnail view
        if (managedAccount.parentAvatarLocation != null) {
            holder.parentProfileThumbnailContainer.setVisibility(View.VISIBLE);
            // The expiring signature becomes part of Glide's cache key, so a cached thumbnail is
            // fetched again once glideThumbnailExpiration returns a different signature.
            GlideApp.with(mContext)
                    .load(managedAccount.parentAvatarLocation)
                    .circleCrop()
                    .signature(GeneralMethods.glideThumbnailExpiration())
                    .into(holder.parentProfileThumbNail);
        } else {
            holder.parentProfileThumbnailContainer.setVisibility(View.GONE);
        }
        Typeface fontAwesomeBrandRegularTypeFace = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_brands_regular_400);
        Typeface fontAwesomeLightTypeFace = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_pro_light_300);
        Typeface fontAwesome6LightTypeFace = ResourcesCompat.getFont(mContext, R.font.font_awesome_6_pro_light_300);
        Typeface fontAwesomeSolidTypeFace = ResourcesCompat.getFont(mContext, R.font.font_awesome_5_pro_solid_900);
        // Each case sets typeface, glyph string and size together, because the glyph only renders
        // as the intended icon in its matching font. Types with no case leave the icon with
        // whatever an earlier bind set on this holder. InstagramShare and InstagramDirect share
        // one glyph.
        switch (Enums.AccountType.fromInteger(managedAccount.accountType)) {
            case Twitter:
                holder.accountTypeIcon.setTypeface(fontAwesomeBrandRegularTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_twitter));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case Facebook:
                holder.accountTypeIcon.setTypeface(fontAwesomeBrandRegularTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_facebook_f));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case FacebookPage:
                holder.accountTypeIcon.setTypeface(fontAwesomeSolidTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_flag));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case FacebookGroup:
                holder.accountTypeIcon.setTypeface(fontAwesomeSolidTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_users));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case FacebookEvent:
                holder.accountTypeIcon.setTypeface(fontAwesomeLightTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_calendar_alt));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;
            case LinkedIn:
                holder.accountTypeIcon.setTypeface(fontAwesomeBrandRegularTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_linkedin_in));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;
            case LinkedInOrganization:
                holder.accountTypeIcon.setTypeface(fontAwesomeSolidTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_building));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case InstagramShare:
            case InstagramDirect:
                holder.accountTypeIcon.setTypeface(fontAwesomeBrandRegularTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_instagram));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;

            case PinterestBoard:
                holder.accountTypeIcon.setTypeface(fontAwesome6LightTypeFace);
                holder.accountTypeIcon.setText(mContext.getResources().getString(R.string.fa_pinterest_board));
                holder.accountTypeIcon.setTextSize(COMPLEX_UNIT_SP, accountIconTextSize);
                break;
        }
        // For an accountType of 10 no avatar is fetched. Any pending Glide request on the view is
        // cleared first, so a load started by an earlier bind cannot finish later and replace the
        // drawn icon.
        if (managedAccount.accountType == 10) {
            GlideApp.with(mContext).clear(holder.profileImage);
            holder.profileImage.setImageDrawable(new FontAwesomeDrawableBuilder().buildIcon(mContext, R.string.fa_instagram, Enums.FontAwesomeFontWeight.Brand, R.color.label));
        } else {
            // Removes any colour filter a recycled view may still carry before the avatar is
            // loaded into it.
            holder.profileImage.setColorFilter(null);
            //Load the thumbnail with glide, using an expiring signature for the cache
            GlideApp.with(mContext)
                    .load(managedAccount.avatarLocation)
                    .circleCrop()
                    .signature(GeneralMethods.glideThumbnailExpiration())
                    .into(holder.profileImage);
        }
        // statusView is non-null only in this mode. For a post that is not complete the indicator
        // is transparent. For a complete post, postState 2 gives red and any other value gives
        // green; for example, postState 1 shows green.
        if (!mIsComposeSchedulePost) {
            Drawable statusViewBg = holder.statusView.getBackground();
            if (!mIsCompletePost) {
                new GeneralMethods().setDrawableColor(statusViewBg, mContext, R.color.transparent);
            } else {
                if (managedAccount.postState == 2) {
                    new GeneralMethods().setDrawableColor(statusViewBg, mContext, R.color.systemRed);
                } else {
                    new GeneralMethods().setDrawableColor(statusViewBg, mContext, R.color.systemGreen);
                }
            }
        }
        // The listener is replaced on every bind and does not use the position. It acts only when
        // the context's class is exactly CreateScheduledPostActivity, so a subclass or any other
        // context makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext.getClass() == CreateScheduledPostActivity.class) {
                    ((CreateScheduledPostActivity) mContext).intentSelectAccountActivity();
                }
            }
        });
    }

    //Method which defines the view for showing in our list item row
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout choice must agree with the flag handed to ViewHolder, which uses it to decide
        // whether to look for the status view. attachToRoot is false because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(mIsComposeSchedulePost ? R.layout.recycler_item_compose_post_account : R.layout.recycler_item_scheduled_post_account, parent, false);
        return new ViewHolder(view, mIsComposeSchedulePost);
    }
}

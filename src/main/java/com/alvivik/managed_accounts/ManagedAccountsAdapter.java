/*
 * Turns a list of ManagedAccount records into rows of an Android list view, one row per account.
 * getView inflates a row layout only when no recycled view is passed in. It stores the row's child
 * views in a ViewHolder kept as the row's tag and reuses that holder on later calls. On every call
 * the holder rebinds the row from the account at that position: parent avatar and subtitle, avatar
 * or Instagram logo, name, authorization status line and an account-type glyph. updateData swaps
 * the whole list and triggers a redraw.
 */
package com.alvivik.managed_accounts;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.alvivik.model.ManagedAccount;

import java.util.List;

class ManagedAccountsAdapter extends BaseAdapter {

  /**
   * Held by reference, not copied; getCount, getItem and getView all read it directly, so it must
   * be non-null before the list is shown.
   */
  private List<ManagedAccount> mManagedAccounts;
  private LayoutInflater mLayoutInflater;

  ManagedAccountsAdapter(LayoutInflater layoutInflater, List<ManagedAccount> managedAccounts) {
    mLayoutInflater = layoutInflater;
    mManagedAccounts = managedAccounts;
  }

  /**
   * notifyDataSetChanged makes the owning list view query getCount and getView again against the
   * new list.
   */
  public void updateData(List<ManagedAccount> managedAccounts) {
    mManagedAccounts = managedAccounts;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mManagedAccounts.size();
  }

  @Override
  public Object getItem(int i) {
    return mManagedAccounts.get(i);
  }

  /**
   * Ids are plain positions, so an id names a slot rather than a particular account.
   */
  @Override
  public long getItemId(int i) {
    return i;
  }

  /**
   * Caches child views found once per inflated row, so recycled rows skip findViewById.
   */
  private static class ViewHolder {
    private RelativeLayout parentProfileThumbnailContainer;
    private ImageView parentProfileThumbNail;
    private ImageView profileThumbNail;
    private TextView accountName;
    private TextView managedAccountUnauthorized;
    private TextView accountTypeIcon;
    private TextView subTitle;

    private void setupWithManagedAccount(ManagedAccount account, Context context) {
      // Rows are recycled, so the subtitle is hidden first and only shown again when the branch
      // below applies.
      subTitle.setVisibility(View.GONE);

      if (account.parentAvatarLocation != null) {
        parentProfileThumbnailContainer.setVisibility(View.VISIBLE);

        GlideApp.with(context).load(account.parentAvatarLocation).circleCrop()
            .signature(GeneralMethods.glideThumbnailExpiration()).into(parentProfileThumbNail);

        // The subtitle appears only when a parent avatar exists and accountType equals 6.
        if (account.accountType == 6) {
          subTitle.setVisibility(View.VISIBLE);
          subTitle.setText("Posting as " + account.parentUserName);
        }
      } else {
        parentProfileThumbnailContainer.setVisibility(View.GONE);
      }

      // Type 10 shows a font-icon drawable in the label color instead of loading avatarLocation.
      if (account.accountType == 10) {
        Drawable instagramLogo = new FontAwesomeDrawableBuilder().buildIcon(context, R.string.fa_instagram,
                Enums.FontAwesomeFontWeight.Brand, R.color.label);

        // A load the recycled row still has under way would cover the logo
        GlideApp.with(context).clear(profileThumbNail);
        profileThumbNail.setImageDrawable(instagramLogo);
      } else {
        // Removes any color filter still on the recycled image view before the avatar loads into
        // it.
        profileThumbNail.setColorFilter(null);
        // The signature is part of Glide's cache key, so a thumbnail is fetched again when
        // glideThumbnailExpiration returns a new value.
        GlideApp.with(context).load(account.avatarLocation).circleCrop()
            .signature(GeneralMethods.glideThumbnailExpiration()).into(profileThumbNail);
      }
      
      accountName.setText(account.userName);

      // needsReactivation takes precedence over needsAppAddedToSettings, and either one shows in
      // the accent color. Otherwise an expiry count shows in secondaryLabel, for example 5 gives
      // "Reauthorize in 5 days". With none of these the text is empty.
      String statusMessage = "";
      if (account.needsReactivation || account.needsAppAddedToSettings) {
        if (account.needsReactivation) {
          statusMessage = context.getResources().getString(R.string.text_reauthorized);
        } else {
          statusMessage = context.getResources().getString(R.string.text_needs_app_added_to_settings);
        }

        managedAccountUnauthorized.setTextColor(ContextCompat.getColor(context, R.color.accent));
      } else {
        if (account.securityTokenExpiryDate != null) {
          statusMessage = "Reauthorize" + " in " + account.securityTokenExpiryDate + " days";
          managedAccountUnauthorized.setTextColor(ContextCompat.getColor(context, R.color.secondaryLabel));
        }
      }
      managedAccountUnauthorized.setText(statusMessage);

      // All four typefaces are resolved on each bind, and the switch below picks one of them.
      Typeface fontAwesomeBrands = ResourcesCompat.getFont(context, R.font.font_awesome_5_brands_regular_400);
      Typeface fontAwesomeLight = ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_light_300);
      Typeface fontAwesome6Light = ResourcesCompat.getFont(context, R.font.font_awesome_6_pro_light_300);
      Typeface fontAwesomeSolid = ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_solid_900);

      // The size is reset to 12sp on every bind before a glyph is chosen.
      accountTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      // Account types with no case here leave the typeface and text unchanged.
      switch (Enums.AccountType.fromInteger(account.accountType)) {
        case Twitter:
          accountTypeIcon.setTypeface(fontAwesomeBrands);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_twitter));
          break;
        case Facebook:
          accountTypeIcon.setTypeface(fontAwesomeBrands);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_facebook_f));
          break;
        case FacebookPage:
          accountTypeIcon.setTypeface(fontAwesomeSolid);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_flag));
          break;
        case FacebookGroup:
          accountTypeIcon.setTypeface(fontAwesomeSolid);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_users));
          break;
        case FacebookEvent:
          accountTypeIcon.setTypeface(fontAwesomeLight);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_calendar_alt));
          break;
        case LinkedIn:
          accountTypeIcon.setTypeface(fontAwesomeBrands);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_linkedin_in));
          break;
        case LinkedInOrganization:
          accountTypeIcon.setTypeface(fontAwesomeSolid);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_building));
          break;
        // Both Instagram variants share the same brand glyph.
        case InstagramDirect:
        case InstagramShare:
          accountTypeIcon.setTypeface(fontAwesomeBrands);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_instagram));
          break;
        case PinterestProfile:
          accountTypeIcon.setTypeface(fontAwesomeBrands);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_pinterest_profile));
          break;
        // Pinterest boards are the only case that uses the version 6 light font.
        case PinterestBoard:
          accountTypeIcon.setTypeface(fontAwesome6Light);
          accountTypeIcon.setText(context.getResources().getString(R.string.fa_pinterest_board));
          break;
      }
    }
  }

  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    View rowView;

    // A null view means there is nothing to recycle. The row is inflated with attachToRoot false
    // because the list view adds it itself.
    if (view == null) {
      viewHolder = new ViewHolder();
      rowView = mLayoutInflater.inflate(R.layout.list_item_managed_accounts, viewGroup, false);
      viewHolder.profileThumbNail = rowView.findViewById(R.id.profileThumbNail);
      viewHolder.accountName = rowView.findViewById(R.id.profileName);
      viewHolder.accountTypeIcon = rowView.findViewById(R.id.accountTypeThumbNail);
      viewHolder.managedAccountUnauthorized = rowView.findViewById(R.id.managedAccountUnauthorized);
      viewHolder.parentProfileThumbNail = rowView.findViewById(R.id.parentProfileThumbNail);
      viewHolder.parentProfileThumbnailContainer = rowView.findViewById(R.id.parentProfileThumbnailContainer);
      viewHolder.subTitle = rowView.findViewById(R.id.subTitle);
      rowView.setTag(viewHolder);
    } else {
      rowView = view;
      // Recycled rows were created by this adapter, so their tag holds a ViewHolder.
      viewHolder = (ViewHolder) rowView.getTag();
    }

    ManagedAccount managedAccount = mManagedAccounts.get(i);
    // The parent's context supplies resources, colors and the Glide request scope for binding.
    viewHolder.setupWithManagedAccount(managedAccount, viewGroup.getContext());

    return rowView;
  }
}

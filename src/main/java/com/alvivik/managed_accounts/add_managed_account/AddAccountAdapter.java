/*
 * Binds a fixed, ordered array of account types to cards, each showing the type's glyph and name.
 * A tap on a card is forwarded to the owning AddAccountActivity. The array never changes, so the
 * item count is its length and each position indexes it directly.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.R;
import com.alvivik.databinding.ListAddAccountBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.GeneralMethods;

public class AddAccountAdapter extends RecyclerView.Adapter<AddAccountAdapter.ViewHolder> {

    /**
     * This order is the display order. A type added here also needs cases in setIconForAccountType
     * and AddAccountActivity.accountTypeSelected to get its own icon and log flag.
     */
    private static final Enums.AccountType[] ACCOUNT_TYPES = {
            Enums.AccountType.Facebook, Enums.AccountType.FacebookPage, Enums.AccountType.FacebookGroup,
            Enums.AccountType.FacebookEvent, Enums.AccountType.InstagramShare, Enums.AccountType.InstagramDirect,
            Enums.AccountType.Twitter, Enums.AccountType.LinkedIn, Enums.AccountType.LinkedInOrganization,
            Enums.AccountType.PinterestProfile, Enums.AccountType.PinterestBoard};

    /**
     * The activity receives tap callbacks and serves as the Context for looking up type names.
     */
    private AddAccountActivity mActivity;

    AddAccountAdapter(AddAccountActivity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches item views itself.
        return new ViewHolder(ListAddAccountBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener captures this position's type, and rebinding a recycled holder replaces the
        // listener, so a tap always reports the type currently shown.
        final Enums.AccountType accountType = ACCOUNT_TYPES[position];
        setIconForAccountType(holder.binding.accountType, accountType);
        // The name is looked up from the type's integer code, not from the enum itself.
        holder.binding.textView.setText(new GeneralMethods().nameFor(mActivity, Enums.AccountType.toInteger(accountType)));
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.accountTypeSelected(accountType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ACCOUNT_TYPES.length;
    }

    /** Shows the account type's Font Awesome glyph, as the accounts list does. **/
    static void setIconForAccountType(TextView textView, Enums.AccountType accountType) {
        // The brands font is the default, and the cases that set font switch to a pro family.
        // Example: FacebookGroup uses solid 900 with fa_users. Twitter and any unlisted type fall
        // to the default fa_twitter glyph in the brands font.
        int font = R.font.font_awesome_5_brands_regular_400;
        int glyph;
        switch (accountType) {
            case Facebook: glyph = R.string.fa_facebook_f; break;
            case FacebookPage: font = R.font.font_awesome_5_pro_solid_900; glyph = R.string.fa_flag; break;
            case FacebookGroup: font = R.font.font_awesome_5_pro_solid_900; glyph = R.string.fa_users; break;
            case FacebookEvent: font = R.font.font_awesome_5_pro_light_300; glyph = R.string.fa_calendar_alt; break;
            case LinkedIn: glyph = R.string.fa_linkedin_in; break;
            case LinkedInOrganization: font = R.font.font_awesome_5_pro_solid_900; glyph = R.string.fa_building; break;
            // Both Instagram types share one glyph, so only the name text tells them apart.
            case InstagramShare: case InstagramDirect: glyph = R.string.fa_instagram; break;
            case PinterestProfile: glyph = R.string.fa_pinterest_profile; break;
            case PinterestBoard: font = R.font.font_awesome_6_pro_light_300; glyph = R.string.fa_pinterest_board; break;
            default: glyph = R.string.fa_twitter; break;
        }
        Context context = textView.getContext();
        // The typeface must be the icon font for the glyph string to render as an icon rather than
        // as plain characters.
        textView.setTypeface(ResourcesCompat.getFont(context, font));
        textView.setText(glyph);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ListAddAccountBinding binding;

        ViewHolder(ListAddAccountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

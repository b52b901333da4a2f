/*
 * Binds a list of scheduled posts to cards in a RecyclerView. Each card shows the post's target
 * accounts, its media (a video player with a thumbnail, or a swipeable image strip), its text and
 * its date. Taps, long presses and the overflow PopupMenu go through shared helpers that open
 * CreateScheduledPostActivity, ask to delete a post, change its status or quick-reschedule it
 * through the activity's mWebManager; which of these are offered depends on mSchedulePostType.
 * Dates arrive as UTC text, are parsed with the shared formatters and are shown in the device's
 * locale. The action paths cast the context to BaseActivity, and each video row builds a player on
 * bind that onViewRecycled releases.
 */
package com.alvivik.scheduled_posts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.base.GlideApp;
import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.helpers.SocialShareHelper;
import com.alvivik.managers.EventLoggingManager;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IUserCanPostCompletionHandler;
import com.alvivik.model.ManagedAccount;
import com.alvivik.model.PostTypeEventLog;
import com.alvivik.model.ScheduledPost;
import com.alvivik.model.ScheduledPostUserAccount;
import com.alvivik.more.subscriptions.SubscriptionActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class ScheduledPostsAdapter extends RecyclerView.Adapter<ScheduledPostsAdapter.ViewHolder> {
    /**
     * Must be a BaseActivity when any action runs, and a MasterActivity when a quick reschedule
     * succeeds, because the helpers cast it; it is also used to inflate rows and build players.
     */
    private Context mContext;
    /**
     * Selects per-list behaviour: which overflow menu is inflated, whether a tap opens the editor,
     * whether a long press offers deletion, and whether a post may lack a date (drafts only).
     */
    private Enums.SchedulePostType mSchedulePostType;
    /**
     * Full account list that each post's account ids are matched against in
     * managedAccountsForPostAtPosition.
     */
    private List<ManagedAccount> mManagedAccounts;
    private List<ScheduledPost> mScheduledPosts;

    /**
     * Assigned only inside the deferred Runnable of the quick-reschedule action and dismissed when
     * a day is picked; since it is a single field, it holds the most recently shown popup.
     */
    private PopupWindow popupWindow;
    /**
     * Writes the date sent back on a quick reschedule, with a space instead of the 'T' that the
     * parsing formatter expects; both run in UTC, so a picked Date keeps its UTC clock time in the
     * text.
     */
    private SimpleDateFormat schedulePostFormatter;
    /**
     * Parses the incoming post dates; the pattern has no zone field, so the text is read as UTC
     * because of the setting made in the constructor.
     */
    private SimpleDateFormat schedulePostWithTimeZoneFormatter;

    ScheduledPostsAdapter(Context context,
                          List<ManagedAccount> managedAccounts,
                          List<ScheduledPost> scheduledPosts,
                          Enums.SchedulePostType schedulePostType) {
        schedulePostFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        schedulePostWithTimeZoneFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        this.mContext = context;
        this.mManagedAccounts = managedAccounts;
        this.mSchedulePostType = schedulePostType;
        this.mScheduledPosts = scheduledPosts;

        // Pinning both formatters to UTC means parsing and writing never shift by the device's
        // offset; the displayed text still uses the device zone, because the localized DateFormat
        // instances keep the default zone.
        schedulePostWithTimeZoneFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        schedulePostFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Swaps in the new lists and list type by reference, with no copy, then notifyDataSetChanged
     * rebinds every visible row.
     */
    public void updateData(List<ManagedAccount> managedAccounts,
                           List<ScheduledPost> scheduledPosts,
                           Enums.SchedulePostType schedulePostType) {
        this.mManagedAccounts = managedAccounts;
        this.mSchedulePostType = schedulePostType;
        this.mScheduledPosts = scheduledPosts;
        notifyDataSetChanged();
    }

    @Override
    public ScheduledPostsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The row is not attached to parent here (false) because RecyclerView attaches it itself;
        // the ViewHolder constructor then sets up the layout managers once per row.
        View view = inflater.inflate(R.layout.recycler_item_scheduled_post, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // mScheduledPosts must be non-null; an empty list shows no rows.
        return mScheduledPosts.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ScheduledPost post = mScheduledPosts.get(position);

        // A fresh account adapter is built on each bind, fed with per-post copies of the matching
        // managed accounts; the third argument is true only for the completed list.
        ScheduledPostAccountsAdapter adapter = new ScheduledPostAccountsAdapter(mContext, managedAccountsForPostAtPosition(position), mSchedulePostType == Enums.SchedulePostType.PostTypeComplete, false);
        holder.recyclerView.setAdapter(adapter);

        // Only the first media URL decides the card style. If its last path segment contains mp4,
        // the card shows the player; otherwise all URLs go to the image strip. For example,
        // clip.mp4?t=1 has the last segment clip.mp4, so the card plays video even if later URLs
        // are images.
        if (post.mediaURLs.size() > 0) {
            Uri uri = Uri.parse(post.mediaURLs.get(0));
            if (uri.getLastPathSegment().contains("mp4")) {
                // A new player is built on each bind of a video row and released in
                // onViewRecycled; the media is not prepared until playback is requested.
                SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext).build();
                holder.mediaPlayer.setPlayer(player);
                MediaItem mediaItem = MediaItem.fromUri(uri);
                player.setMediaItem(mediaItem);
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        holder.thumbnail.setVisibility(View.GONE);
                        if(playbackState == Player.STATE_ENDED){
                            player.seekTo(0);
                            player.setPlayWhenReady(false);
                        }
                    }

                    @Override
                    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
                        // Prepares lazily. The player is idle after it is built, and again after
                        // the stop() calls made on tap, long press, menu or detach, so pressing
                        // play prepares it again.
                        if (playWhenReady && player.getPlaybackState() == Player.STATE_IDLE) {
                            player.prepare();
                        }
                    }
                });

                holder.mediaRecyclerView.setVisibility(View.GONE);
                holder.mediaPlayer.setVisibility(View.VISIBLE);
                // The thumbnail is shown again on each bind and covers the player until its first
                // state change.
                holder.thumbnail.setVisibility(View.VISIBLE);
                // The controls hide when the video view is tapped and after 2000 ms without input.
                holder.mediaPlayer.setControllerHideOnTouch(true);
                holder.mediaPlayer.setControllerShowTimeoutMs(2000);

                // The thumbnail URL is the video URL with its first mp4 that ends the text, or
                // that comes before ? or #, replaced by jpg, keeping that delimiter. So
                // clip.mp4?t=1 becomes clip.jpg?t=1 and clip.mp4 becomes clip.jpg. The image is
                // centre-cropped, then its corners are rounded by 25 px.
                GlideApp.with(mContext)
                        .load(post.mediaURLs.get(0).replaceFirst("mp4([?#]|$)", "jpg$1"))
                        .transform(new CenterCrop(), new RoundedCorners(25))
                        .into(holder.thumbnail);
            } else {
                // Image posts get a new strip adapter over all media URLs, and the player view is
                // hidden.
                ScheduledPostImageAdapter imageAdapter = new ScheduledPostImageAdapter(mContext, post.mediaURLs);
                holder.mediaRecyclerView.setAdapter(imageAdapter);
                holder.mediaRecyclerView.setVisibility(View.VISIBLE);
                holder.mediaPlayer.setVisibility(View.GONE);
            }
        } else {
            holder.mediaRecyclerView.setVisibility(View.GONE);
            holder.mediaPlayer.setVisibility(View.GONE);
        }

        // Empty text hides the view, but the text is still set, so a recycled row does not keep
        // stale text.
        if (post.message.length() <= 0) {
            holder.postText.setVisibility(View.GONE);
        } else {
            holder.postText.setVisibility(View.VISIBLE);
        }
        holder.postText.setText(post.message);

        // Only drafts may lack a date, and then the date line is hidden; every other list parses
        // post.postDate.
        if(mSchedulePostType == Enums.SchedulePostType.PostTypeDraft && post.postDate == null) {
            holder.postDate.setText("");
            holder.postDate.setVisibility(View.GONE);
        } else {
            holder.postDate.setVisibility(View.VISIBLE);
            try {
                String schedulePostDate = "";
                Locale currentLocale = Locale.getDefault();
                // Reads the UTC text, formats the date and the time separately in MEDIUM style
                // with the default locale and zone, and fills both into text_schedule_post_date.
                // On a ParseException the stack trace is printed and the view keeps whatever text
                // it already had.
                Date postDateFormatted = schedulePostWithTimeZoneFormatter.parse(post.postDate);
                DateFormat localizedDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
                DateFormat localizedTimeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                schedulePostDate = localizedDateFormatter.format(postDateFormatted);
                String postTime = localizedTimeFormatter.format(postDateFormatted);
                holder.postDate.setText(mContext.getString(R.string.text_schedule_post_date, schedulePostDate, postTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Each tap first stops any playing video. Completed posts are read-only here; the other
        // lists open the editor for the row's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mediaPlayer.getPlayer() != null) {
                    holder.mediaPlayer.getPlayer().stop();
                }
                if (mSchedulePostType != Enums.SchedulePostType.PostTypeComplete) {
                    callUpdateSchedulePost(holder.getAdapterPosition());
                }
            }
        });

        // A long press offers deletion only for the schedule, manual and draft lists. It returns
        // true in every list, which consumes the press so that a click is not also fired.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (holder.mediaPlayer.getPlayer() != null) {
                    holder.mediaPlayer.getPlayer().stop();
                }
                if (mSchedulePostType == Enums.SchedulePostType.PostTypeSchedule
                        || mSchedulePostType == Enums.SchedulePostType.PostTypeManual
                        || mSchedulePostType == Enums.SchedulePostType.PostTypeDraft) {
                    ScheduledPost post = mScheduledPosts.get(holder.getAdapterPosition());
                    showDeleteScheduledPostDialogForScheduledPost(post);
                }
                return true;
            }
        });

        holder.postActionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mediaPlayer.getPlayer() != null) {
                    holder.mediaPlayer.getPlayer().stop();
                }
                // The menu is anchored below the actions button, and its listener captures the
                // adapter position now, at the moment the button is tapped.
                PopupMenu menu = new PopupMenu(mContext, holder.postActionsButton, Gravity.BOTTOM);
                menu.setOnMenuItemClickListener(new OnMenuItemClickListener(holder));
                // Each list type inflates its own menu resource; the one listener handles item ids
                // from all of them.
                switch (mSchedulePostType) {
                    case PostTypeDraft:
                        menu.inflate(R.menu.menu_schedule_post_draft_actions);
                        break;
                    case PostTypeSchedule:
                        menu.inflate(R.menu.menu_schedule_post_pending_automated_actions);
                        break;
                    case PostTypeManual:
                        menu.inflate(R.menu.menu_schedule_post_pending_manual_actions);
                        // For the manual list, mark complete is shown only when the post's UTC
                        // time has already passed. If parsing fails, the item keeps the visibility
                        // set in the menu resource.
                        try {
                            ScheduledPost scheduledPost = mScheduledPosts.get(holder.getAdapterPosition());
                            Date postDateFormatted = schedulePostWithTimeZoneFormatter.parse(scheduledPost.postDate);
                            Date nowDate = new Date();
                            if (postDateFormatted.before(nowDate)) {
                                menu.getMenu().findItem(R.id.action_mark_complete).setVisible(true);
                            } else {
                                menu.getMenu().findItem(R.id.action_mark_complete).setVisible(false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case PostTypeComplete:
                        ScheduledPost scheduledPost = mScheduledPosts.get(holder.getAdapterPosition());
                        boolean isInstagramAccount = false;
                        for (ScheduledPostUserAccount userAccount : scheduledPost.userAccounts) {
                            if (userAccount.accountType == 10) {
                                isInstagramAccount = true;
                                break;
                            }
                        }
                        menu.inflate(R.menu.menu_schedule_post_complete_actions);
                        break;
                }
                menu.show();
            }
        });

        // The previous listener is removed before the new one is added, so a rebound holder keeps
        // only one. That listener stops the player when the video view leaves the window, for
        // example when it is scrolled away.
        holder.mediaPlayer.removeOnAttachStateChangeListener(holder.detachListener);
        holder.detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {}

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (holder.mediaPlayer.getPlayer() != null) {
                    holder.mediaPlayer.getPlayer().stop();
                }
            }
        };
        holder.mediaPlayer.addOnAttachStateChangeListener(holder.detachListener);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.mediaPlayer.getPlayer() != null) {
            holder.mediaPlayer.getPlayer().release();
            holder.mediaPlayer.setPlayer(null);
        }
    }

    /**
     * Looks up a row's views once and configures its two horizontal lists; detachListener is the
     * single attach listener that each bind swaps out.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RecyclerView mediaRecyclerView;
        TextView postText;
        TextView postDate;
        PlayerView mediaPlayer;
        ImageView thumbnail;
        Button postActionsButton;
        View.OnAttachStateChangeListener detachListener;

        ViewHolder(View itemView) {
            super(itemView);

            // Each RecyclerView needs its own LayoutManager, because RecyclerView rejects a
            // manager that is already attached to another one; that is why a second instance is
            // built below.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView = itemView.findViewById(R.id.scheduledPostAccountsRecyclerView);
            recyclerView.setLayoutManager(linearLayoutManager);

            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mediaRecyclerView = itemView.findViewById(R.id.scheduledPostImagesRecyclerView);
            mediaRecyclerView.setLayoutManager(linearLayoutManager);
            // Snaps the image strip so that scrolling comes to rest with an image centred.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(mediaRecyclerView);

            postText = itemView.findViewById(R.id.postText);
            postDate = itemView.findViewById(R.id.postDate);
            mediaPlayer = itemView.findViewById(R.id.mediaPlayer);
            // The thumbnail is looked up inside the player view's own hierarchy, so it sits within
            // the video area.
            thumbnail = mediaPlayer.findViewById(R.id.thumbnail);
            postActionsButton = itemView.findViewById(R.id.postActionsButton);

            // On tablets, both media views take the fixed gallery width from the dimens instead of
            // the layout's width.
            if (GeneralMethods.isTablet(mContext)) {
                mediaRecyclerView.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.schedule_post_image_gallery_width);
                mediaPlayer.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.schedule_post_image_gallery_width);
            }
        }
    }

    /**
     * For each account on the post, in the post's order, every managed account with an equal
     * userAccountId is added as a copy carrying the post's postState. Accounts with no match are
     * left out, and duplicate ids in the managed list give duplicate entries. For example, post
     * accounts A and B against managed accounts [B, A] yield [copy of A, copy of B].
     */
    private List<ManagedAccount> managedAccountsForPostAtPosition(int position) {
        List<ManagedAccount> managedAccounts = new ArrayList<>();

        List<ScheduledPostUserAccount> userAccounts = mScheduledPosts.get(position).userAccounts;

        for (ScheduledPostUserAccount userAccount : userAccounts) {
            for (ManagedAccount managedAccount : mManagedAccounts) {
                // equals is called on the managed account's id, so that id must be non-null.
                if (managedAccount.userAccountId.equals(userAccount.userAccountId)) {
                    // a copy per post: the same account shows each post's own state
                    ManagedAccount postAccount = managedAccount.clone();
                    postAccount.postState = userAccount.postState;
                    managedAccounts.add(postAccount);
                }
            }
        }
        return managedAccounts;
    }

    /**
     * Handles overflow menu picks for one row, using the post at the position captured when the
     * menu was opened rather than reading the holder again.
     */
    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private ViewHolder holder;
        private int position;

        public OnMenuItemClickListener(ViewHolder viewHolder) {
            this.holder = viewHolder;
            this.position = viewHolder.getAdapterPosition();
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            ScheduledPost post = mScheduledPosts.get(this.position);
            BaseActivity activity = (BaseActivity) mContext;

            if (menuItem.getItemId() == R.id.action_update_post) {
                callUpdateSchedulePost(position);
            } else if (menuItem.getItemId() == R.id.action_delete) {
                showDeleteScheduledPostDialogForScheduledPost(post);
            } else if (menuItem.getItemId() == R.id.action_share_now) {
                // Sets the flag if any of the post's accounts has type 10; the flag picks which of
                // two ready-to-share notification types is passed to SocialShareHelper.
                boolean isInstagramAccount = false;
                for (ScheduledPostUserAccount userAccount : post.userAccounts) {
                    if (userAccount.accountType == 10) {
                        isInstagramAccount = true;
                        break;
                    }
                }

                // Stays null when the post has no media; otherwise it holds one parsed Uri per
                // media URL, in order.
                ArrayList<Uri> mediaUris = null;
                for (String mediaUrlString : post.mediaURLs) {
                    if (mediaUris == null) {
                        mediaUris = new ArrayList<>();
                    }
                    mediaUris.add(Uri.parse(mediaUrlString));
                }

                // Passes the activity, the media, the post id as text and the chosen type, then
                // runs the helper.
                SocialShareHelper socialShareHelper = new SocialShareHelper(
                        activity,
                        mediaUris,
                        post.scheduledPostId.toString(),
                        isInstagramAccount ? Enums.PushNotificationType.InstagramReadyToShare : Enums.PushNotificationType.FacebookReadyToShare);
                socialShareHelper.execute();

            } else if (menuItem.getItemId() == R.id.action_edit_reschedule) {
                // Opens the editor in reschedule mode with the whole post as an extra; the
                // activity receives the result under CREATE_SCHEDULED_POST_REQUEST_CODE.
                Intent intent = new Intent(mContext, CreateScheduledPostActivity.class);
                Enums.PostType postType = Enums.PostType.PostTypeReschedule;
                EventLoggingManager.logEventClickedEditRescheduleSchedulePost(mContext);

                intent.putExtra("postType", postType);
                intent.putExtra("schedulePost", post);

                activity.startActivityForResult(intent, BaseActivity.CREATE_SCHEDULED_POST_REQUEST_CODE);
            } else if (menuItem.getItemId() == R.id.action_mark_complete) {
                callUpdateSchedulePostStatus(true, position);
            } else if (menuItem.getItemId() == R.id.action_quick_reschedule) {
                EventLoggingManager.logEventClickedQuickRescheduleSchedulePost(mContext);

                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, because the view becomes the content of a PopupWindow
                // that is built later.
                View popupView = layoutInflater.inflate(R.layout.popup_select_quick_reschedule_day, null, false);
                TextView title = popupView.findViewById(R.id.titleTextView);
                title.setText(R.string.text_select_quick_reschedule_day);
                ListView listView = popupView.findViewById(R.id.selectQuickReschedulePopupListView);

                // Two parallel lists: label i describes entry i of daysForPost, so the list row
                // position indexes both.
                final List<String> quickRescheduleLabels = new ArrayList<>();
                final List<Date> daysForPost = new ArrayList<>();
                Date date = null;
                try {
                    date = schedulePostWithTimeZoneFormatter.parse(post.postDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Offer the next 45 days starting from today, keeping the post's time of day
                long dateDifference = Calendar.getInstance().getTimeInMillis() - date.getTime();
                // toDays truncates toward zero, so the offset is a whole number of days. For a
                // post 3.5 days in the past, differenceDays is 3, and i = 1 gives the post date
                // plus 4 days, which is half a day from now. For a post 2.5 days ahead,
                // differenceDays is -2, and i = 1 gives the post date minus 1 day, which is 1.5
                // days from now.
                long differenceDays = TimeUnit.MILLISECONDS.toDays(dateDifference);
                for (int i = 1; i <= 45; i++) {
                    Calendar calendar = Calendar.getInstance();
                    // Day arithmetic runs in UTC, so each option keeps the post's UTC clock time
                    // with no daylight-saving shift; the label is then formatted in the device's
                    // zone and locale.
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, (int) differenceDays + i);
                    Date nextDate = calendar.getTime();
                    quickRescheduleLabels.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(nextDate));
                    daysForPost.add(nextDate);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The new date goes on a clone, so the bound post is unchanged. The date
                        // is written in the space-separated UTC format and sent through
                        // createScheduledPostWithCompletionHandler, and the returned status is
                        // handled by handlePostCreatedWithStatus.
                        ScheduledPost quickRescheduledPost = post.clone();
                        Date selectedDate = daysForPost.get(position);
                        quickRescheduledPost.postDate = schedulePostFormatter.format(selectedDate);
                        activity.showProgressDialog();
                        activity.mWebManager.createScheduledPostWithCompletionHandler(quickRescheduledPost, new IUserCanPostCompletionHandler() {
                            @Override
                            public void onResult(Enums.PostStatus status) {
                                handlePostCreatedWithStatus(status);
                            }
                        });
                        // The popup is dismissed as soon as the request starts, without waiting
                        // for the result. popupWindow is already set at this point, because a row
                        // can only be picked once the popup is shown.
                        popupWindow.dismiss();
                    }
                });
                listView.setAdapter(new QuickReschedulePostAdapter(activity, quickRescheduleLabels));

                // The popup is built and shown in a Runnable posted to the content view, so it
                // runs on the main thread after this menu callback returns.
                activity.findViewById(android.R.id.content).post(new Runnable() {
                    @Override
                    public void run() {
                        // The width is the screen width minus twice the left margin; for example,
                        // 1080 px with a 48 px margin gives 984 px. The height wraps the list.
                        int popupWidth = mContext.getResources().getDisplayMetrics().widthPixels -
                                ((int) mContext.getResources().getDimension(R.dimen.element_margin_left) * 2);
                        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Being focusable and touchable outside, the popup closes on a tap outside
                        // it. It is centred in the window that holds the actions button, and the
                        // display behind it is dimmed.
                        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
                        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.popup_background_rounded));

                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                        //Display the popup window
                        popupWindow.showAtLocation(holder.postActionsButton, Gravity.CENTER, 0, 0);
                        GeneralMethods.dimDisplay(popupWindow, activity);
                    }
                });

            }
            return false;
        }
    }

    /**
     * Asks for confirmation before deleting; only the yes button sends the request. The progress
     * dialog stays up until either callback dismisses it, and a failure also shows the
     * loading-issue snackbar.
     */
    private void showDeleteScheduledPostDialogForScheduledPost(final ScheduledPost scheduledPost) {
        final BaseActivity activity = (BaseActivity) mContext;
        new AlertDialog.Builder(mContext)
                .setTitle("Delete Schedule Post?")
                .setMessage("Are you sure you want to delete this schedule post?")
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.showProgressDialog();
                        activity.mWebManager.deleteScheduledPostWithCompletionHandler(scheduledPost, new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onFailure(Enums.ErrorStatus error) {
                                activity.dismissProgressDialog();
                                SnackBarManager.showLoadingIssue(activity);
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Picks the editor mode from the list type. Drafts open as PostTypeUpdateDraft and log a draft
     * event; the schedule and manual lists open as PostTypeUpdate and log a schedule event. For
     * any other type, postType stays null and no event is logged; the tap path never calls this
     * for the completed list. The post at the given position is passed whole.
     */
    private void callUpdateSchedulePost(int position) {
        final BaseActivity activity = (BaseActivity) mContext;
        Intent intent = new Intent(mContext, CreateScheduledPostActivity.class);
        Enums.PostType postType = null;
        if (mSchedulePostType == Enums.SchedulePostType.PostTypeDraft) {
            postType = Enums.PostType.PostTypeUpdateDraft;
            PostTypeEventLog postTypeEventLog = new PostTypeEventLog();
            postTypeEventLog.draftPost = true;
            EventLoggingManager.logEventClickedUpdateSchedulePost(mContext, postTypeEventLog);
        } else if (mSchedulePostType == Enums.SchedulePostType.PostTypeSchedule
                || mSchedulePostType == Enums.SchedulePostType.PostTypeManual) {
            postType = Enums.PostType.PostTypeUpdate;
            PostTypeEventLog postTypeEventLog = new PostTypeEventLog();
            postTypeEventLog.schedulePost = true;
            EventLoggingManager.logEventClickedUpdateSchedulePost(mContext, postTypeEventLog);
        }
        intent.putExtra("postType", postType);
        intent.putExtra("schedulePost", mScheduledPosts.get(position));
        activity.startActivityForResult(intent, BaseActivity.CREATE_SCHEDULED_POST_REQUEST_CODE);
    }

    /**
     * Shows the progress dialog and sends the new status along with the post id as text. On
     * success it calls fetchObjectsWithHUD(true) instead of dismissing the dialog here; on failure
     * it dismisses the dialog and shows the loading-issue snackbar.
     */
    private void callUpdateSchedulePostStatus(Boolean isComplete, int position) {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.showProgressDialog();
        activity.mWebManager.updateScheduledPostStatus(isComplete, String.valueOf(mScheduledPosts.get(position).scheduledPostId), new ICommonRequestCompletionHandler() {
            @Override
            public void onSuccess() {
                activity.fetchObjectsWithHUD(true);
            }

            @Override
            public void onFailure(Enums.ErrorStatus error) {
                activity.dismissProgressDialog();
                SnackBarManager.showLoadingIssue(activity);
            }
        });
    }

    /**
     * Always dismisses the progress dialog first. A valid status asks the activity, which must
     * then be a MasterActivity, to reload. A request failure shows the snackbar. Hitting the post
     * limit logs an event and shows an out-of-posts dialog, which offers SubscriptionActivity only
     * to users who are not Premium. Any other status just dismisses the progress dialog.
     */
    public void handlePostCreatedWithStatus(Enums.PostStatus status) {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.dismissProgressDialog();

        if (status == Enums.PostStatus.PostStatusValid) {
            ((MasterActivity)activity).onResultCreateSchedulePostReload();
        } else if (status == Enums.PostStatus.PostStatusRequestFailure) {
            SnackBarManager.showLoadingIssue(activity);
        } else if (status == Enums.PostStatus.PostStatusPostLimit) {
            EventLoggingManager.logEventPostLimitHit(mContext);
            if (activity.mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium ) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.alert_title_out_of_posts)
                        .setMessage(R.string.alert_message_out_of_posts_get_more)
                        .setPositiveButton(R.string.alert_button_get_more_posts, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                activity.startActivityForClass(SubscriptionActivity.class);
                            }
                        })
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setNegativeButton("OK", null).show();
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.alert_title_out_of_posts)
                        .setMessage(R.string.alert_message_out_of_posts)
                        .setNegativeButton("OK", null).show();
            }
        }
    }
}

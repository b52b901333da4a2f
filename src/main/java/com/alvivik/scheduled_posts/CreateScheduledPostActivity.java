/*
 * Builds the compose screen for a scheduled post, fills it from an existing post when one is
 * passed in, and sends the result to the web manager as a new or edited post or draft. The chosen
 * accounts live in the shared mWebManager.mSelectedAccounts list, which onCreate clears and
 * refills and which both account adapters display. Media live in mMediaItems, fed by the file
 * picker, past media, the GIF picker and the upload callbacks, and drawn by MediaAdapter.
 * Scheduling and saving a draft both go through composedPost, which checks the inputs and builds
 * the post, and both end in handlePostStatus, which closes the screen on success or shows why the
 * post was refused.
 */
package com.alvivik.scheduled_posts;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.base.GlideApp;
import com.alvivik.databinding.PopupSelectPrivacySettingBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.AWSManager;
import com.alvivik.managers.EventLoggingManager;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IS3MetadataRequestCompletionHandler;
import com.alvivik.managers.interfaces.IUserCanPostCompletionHandler;
import com.alvivik.model.ManagedAccount;
import com.alvivik.model.S3MediaMetadata;
import com.alvivik.model.ScheduledPost;
import com.alvivik.model.ScheduledPostUserAccount;
import com.alvivik.more.subscriptions.SubscriptionActivity;
import com.alvivik.scheduled_posts.Giphy.GiphyActivity;
import com.alvivik.scheduled_posts.models.SPMediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/** Composes a new post, or edits, reschedules or drafts an existing one ("postType", "schedulePost"); result 1 on success. */
public class CreateScheduledPostActivity extends BaseActivity {
    /**
     * Request codes let onActivityResult tell the account picker, file picker, past media screen
     * and GIF screen apart.
     */
    private static final int SELECT_ACCOUNTS_REQUEST_CODE = 104;
    private static final int PICK_MEDIA_REQUEST_CODE = 105;
    private static final int PAST_MEDIA_REQUEST_CODE = 106;
    private static final int GIPHY_REQUEST_CODE = 107;
    public static final int RESULT_POST_CREATED = 1;

    private Enums.PostType mPostType;
    private ScheduledPost mScheduledPost;
    /**
     * Null until a date or time is picked or a stored date is parsed; while null the buttons show
     * their prompts and scheduling is refused.
     */
    private Calendar mPostDate;
    /**
     * Re-sorted with SPMediaItem.CompareOrder after each addition, and this order is the order of
     * the media URLs the post sends.
     */
    private final List<SPMediaItem> mMediaItems = new ArrayList<>();

    private ScheduledPostAccountsAdapter mAccountsAdapter;
    private CreateScheduledPostAdapter mSelectedAccountsAdapter;
    private MediaAdapter mMediaAdapter;
    private EditText mMessageEditText;
    private Button mDateButton;
    private Button mTimeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPostType = (Enums.PostType) getIntent().getSerializableExtra("postType");
        mScheduledPost = (ScheduledPost) getIntent().getSerializableExtra("schedulePost");
        // A missing extra means a brand new post.
        if (mPostType == null) {
            mPostType = Enums.PostType.PostTypeCreate;
        }

        int title;
        switch (mPostType) {
            case PostTypeUpdate: title = R.string.compose_title_edit_post; break;
            case PostTypeReschedule: title = R.string.compose_title_reschedule_post; break;
            case PostTypeUpdateDraft: title = R.string.compose_title_edit_draft; break;
            default: title = R.string.compose_title_new_post; break;
        }
        setContentViewWithToolbarTitle(R.layout.activity_create_scheduled_post, getString(title));

        mMessageEditText = findViewById(R.id.messageEditText);
        mDateButton = findViewById(R.id.dateButton);
        mTimeButton = findViewById(R.id.timeButton);

        // The post's accounts, text, media and date
        mWebManager.mSelectedAccounts.clear();
        // Each stored account is matched by userAccountId against the managed accounts, and its
        // privacy is copied onto that shared ManagedAccount object before it is selected; stored
        // accounts with no managed match are dropped.
        if (mScheduledPost != null) {
            for (ScheduledPostUserAccount userAccount : mScheduledPost.userAccounts) {
                for (ManagedAccount managedAccount : mWebManager.mManagedAccounts) {
                    if (managedAccount.userAccountId == userAccount.userAccountId) {
                        managedAccount.postPrivacy = userAccount.postPrivacy;
                        mWebManager.mSelectedAccounts.add(managedAccount);
                    }
                }
            }
            mMessageEditText.setText(mScheduledPost.message);
            // Existing media are already on the server, so they enter as Uploaded at progress 1.0
            // and never block composedPost.
            for (String mediaURL : mScheduledPost.mediaURLs) {
                mMediaItems.add(new SPMediaItem(Uri.parse(mediaURL), 1.0, Enums.SPMediaItemUploadStatus.Uploaded, null, mMediaItems.size()));
            }
            // A reschedule keeps mPostDate null, so the user has to pick a new moment before
            // scheduling.
            if (mScheduledPost.postDate != null && mPostType != Enums.PostType.PostTypeReschedule) {
                try {
                    // The stored date is read as UTC; a parse failure leaves the date unset rather
                    // than failing the screen.
                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mPostDate = Calendar.getInstance();
                    mPostDate.setTime(serverFormat.parse(mScheduledPost.postDate));
                } catch (ParseException e) {
                    mPostDate = null;
                }
            }
        }

        RecyclerView accountsRecyclerView = findViewById(R.id.accountsRecyclerView);
        accountsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both adapters are built on the same list object, so refreshing them after it changes is
        // enough to redraw.
        mAccountsAdapter = new ScheduledPostAccountsAdapter(this, mWebManager.mSelectedAccounts, false, true);
        accountsRecyclerView.setAdapter(mAccountsAdapter);

        ListView selectedAccountsListView = findViewById(R.id.selectedAccountsListView);
        mSelectedAccountsAdapter = new CreateScheduledPostAdapter(this, isUpdating(), mWebManager.mSelectedAccounts);
        selectedAccountsListView.setAdapter(mSelectedAccountsAdapter);

        View selectAccountsButton = findViewById(R.id.selectAccountsButton);
        // Accounts cannot be picked while editing, matching the early return in
        // intentSelectAccountActivity.
        selectAccountsButton.setVisibility(isUpdating() ? View.GONE : View.VISIBLE);
        selectAccountsButton.setOnClickListener(v -> intentSelectAccountActivity());

        RecyclerView mediaRecyclerView = findViewById(R.id.mediaRecyclerView);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mMediaAdapter = new MediaAdapter();
        mediaRecyclerView.setAdapter(mMediaAdapter);

        findViewById(R.id.addPhotoButton).setOnClickListener(v -> {
            // Any type is requested with EXTRA_MIME_TYPES narrowing the choice to images and
            // videos; CATEGORY_OPENABLE asks for content that openInputStream can read.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, PICK_MEDIA_REQUEST_CODE);
        });
        findViewById(R.id.pastMediaButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PastMediaActivity.class), PAST_MEDIA_REQUEST_CODE));
        findViewById(R.id.gifButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, GiphyActivity.class), GIPHY_REQUEST_CODE));

        mDateButton.setOnClickListener(v -> {
            // With no date yet, the picker opens on now, and the chosen day is written into that
            // same Calendar, so it keeps the current time of day until a time is picked.
            final Calendar date = mPostDate != null ? mPostDate : Calendar.getInstance();
            new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
                // Reuses mPostDate when the other picker already set it, so date and time edit one
                // Calendar.
                mPostDate = mPostDate != null ? mPostDate : date;
                mPostDate.set(year, month, dayOfMonth);
                updateDateButtons();
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
        });
        mTimeButton.setOnClickListener(v -> {
            final Calendar date = mPostDate != null ? mPostDate : Calendar.getInstance();
            new TimePickerDialog(this, (picker, hourOfDay, minute) -> {
                mPostDate = mPostDate != null ? mPostDate : date;
                mPostDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mPostDate.set(Calendar.MINUTE, minute);
                // Seconds are zeroed so a picked time of 14:30 is sent as 14:30:00 rather than
                // carrying the seconds from now.
                mPostDate.set(Calendar.SECOND, 0);
                updateDateButtons();
            }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(this)).show();
        });
        // Shows either the prefilled date or the prompts.
        updateDateButtons();

        findViewById(R.id.scheduleButton).setOnClickListener(v -> schedulePost());
        View saveDraftButton = findViewById(R.id.saveDraftButton);
        // Editing a scheduled post offers no draft option; every other mode may save a draft.
        saveDraftButton.setVisibility(mPostType == Enums.PostType.PostTypeUpdate ? View.GONE : View.VISIBLE);
        saveDraftButton.setOnClickListener(v -> saveDraft());
    }

    /** The post's accounts cannot change once it exists: the edit calls do not send them. **/
    private boolean isUpdating() {
        return mPostType == Enums.PostType.PostTypeUpdate || mPostType == Enums.PostType.PostTypeUpdateDraft;
    }

    /**
     * Public, so the guard holds even when called from somewhere other than the hidden button.
     */
    public void intentSelectAccountActivity() {
        if (isUpdating()) {
            return;
        }
        startActivityForResult(new Intent(this, SelectAccountsActivity.class), SELECT_ACCOUNTS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here: both adapters are refreshed whenever the account
        // picker returns, since they read the shared selection list.
        if (requestCode == SELECT_ACCOUNTS_REQUEST_CODE) {
            mAccountsAdapter.notifyDataSetChanged();
            mSelectedAccountsAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PICK_MEDIA_REQUEST_CODE && data.getData() != null) {
                uploadMedia(data.getData());
            } else if (requestCode == PAST_MEDIA_REQUEST_CODE || requestCode == GIPHY_REQUEST_CODE) {
                // Past media and GIFs return a ready URL under different extra keys and are added
                // as already uploaded.
                String url = data.getStringExtra(requestCode == PAST_MEDIA_REQUEST_CODE ? "MEDIA_URL" : "GIF_URL");
                if (url != null) {
                    addMediaItem(new SPMediaItem(Uri.parse(url), 1.0, Enums.SPMediaItemUploadStatus.Uploaded, null, mMediaItems.size()));
                }
            }
        }
    }

    /* Media */

    private void addMediaItem(SPMediaItem mediaItem) {
        mMediaItems.add(mediaItem);
        // Sorting after every add keeps the order rule of mMediaItems; the adapter is then redrawn
        // as a whole.
        Collections.sort(mMediaItems, new SPMediaItem.CompareOrder());
        mMediaAdapter.notifyDataSetChanged();
    }

    /** Copies a picked file into the cache under a new guid name and uploads it; its guid is the name the post sends. **/
    private void uploadMedia(Uri pickedUri) {
        String name = pickedUri.getLastPathSegment();
        // The extension is the text after the last dot of the last path segment, so clip.mp4 gives
        // mp4; otherwise it comes from the MIME type, and with neither it falls back to jpg.
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1)
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(pickedUri));
        final File mediaFile = new File(getCacheDir(), UUID.randomUUID().toString() + "." + (extension != null ? extension : "jpg"));
        // The picked content is copied into the cache in 8192-byte chunks before upload; a failed
        // open or copy shows the storage error and adds no item.
        try (InputStream in = getContentResolver().openInputStream(pickedUri); OutputStream out = new FileOutputStream(mediaFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            SnackBarManager.showExternalStorageError(this);
            return;
        }

        // The new item starts InProgress at 0.0, so composedPost refuses to send until its upload
        // finishes.
        final SPMediaItem mediaItem = new SPMediaItem(Uri.fromFile(mediaFile), 0.0, Enums.SPMediaItemUploadStatus.InProgress, null, mMediaItems.size());
        addMediaItem(mediaItem);

        // The cache file name is used as the upload key and later as the key for the metadata
        // lookup.
        new AWSManager().uploadFileWithURL(this, mediaFile.getName(), mediaFile, new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // A finished transfer is not yet Uploaded: the item only becomes Uploaded once its
                // metadata comes back, and a failed lookup marks it Failed.
                if (state == TransferState.COMPLETED) {
                    mWebManager.getS3MediaMetadataForItem(mediaFile.getName(), new IS3MetadataRequestCompletionHandler() {
                        @Override
                        public void onSuccess(S3MediaMetadata s3MediaMetadata) {
                            mediaItem.metadata = s3MediaMetadata;
                            mediaItem.uploadProgress = 1.0;
                            mediaItem.status = Enums.SPMediaItemUploadStatus.Uploaded;
                            mMediaAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Enums.ErrorStatus errorStatus) {
                            mediaItem.status = Enums.SPMediaItemUploadStatus.Failed;
                            mMediaAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    mediaItem.status = Enums.SPMediaItemUploadStatus.Failed;
                    mMediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Progress is a fraction: 512 of 2048 bytes gives 0.25, shown as 25%; a zero total
                // gives 0.0 instead of dividing by zero.
                mediaItem.uploadProgress = bytesTotal > 0 ? (double) bytesCurrent / bytesTotal : 0.0;
                mMediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int id, Exception ex) {
                mediaItem.status = Enums.SPMediaItemUploadStatus.Failed;
                mMediaAdapter.notifyDataSetChanged();
            }
        });
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mediaImageView;
            TextView uploadStatusTextView;
            View removeMediaButton;

            ViewHolder(View view) {
                super(view);
                mediaImageView = view.findViewById(R.id.mediaImageView);
                uploadStatusTextView = view.findViewById(R.id.uploadStatusTextView);
                removeMediaButton = view.findViewById(R.id.removeMediaButton);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_compose_media, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Each row loads its preview from the item's uri, a local file while uploading or a
            // remote URL for stored, past or GIF media.
            SPMediaItem mediaItem = mMediaItems.get(position);
            GlideApp.with(CreateScheduledPostActivity.this).load(mediaItem.uri).centerCrop().into(holder.mediaImageView);
            switch (mediaItem.status) {
                case InProgress:
                    // Progress 0.254 shows as 25 after rounding the percentage.
                    holder.uploadStatusTextView.setText(getString(R.string.compose_media_uploading, (int) Math.round(mediaItem.uploadProgress * 100)));
                    break;
                case Failed:
                    holder.uploadStatusTextView.setText(R.string.compose_media_upload_failed);
                    break;
                default:
                    holder.uploadStatusTextView.setText("");
                    break;
            }
            holder.removeMediaButton.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return; // already removed, the list not laid out again yet
                }
                // Removing an item only drops it from the list; the upload listener still holds
                // its own reference to the item.
                mMediaItems.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mMediaItems.size();
        }
    }

    /* Accounts */

    /** The privacy of a Facebook profile row: one of Enums.PrivacySettings. **/
    public void showPrivacySettings(final int position) {
        // Rows are built from fromInteger for each ordinal, so the tapped row index `which` is
        // read back as that ordinal in values()[which].
        PopupSelectPrivacySettingBinding popupBinding = PopupSelectPrivacySettingBinding.inflate(getLayoutInflater());
        List<String> privacySettings = new ArrayList<>();
        for (int i = 0; i < Enums.PrivacySettings.values().length; i++) {
            privacySettings.add(Enums.PrivacySettings.fromInteger(i));
        }
        popupBinding.selectPrivacySettingListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, privacySettings));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(popupBinding.getRoot()).show();
        popupBinding.selectPrivacySettingListView.setOnItemClickListener((AdapterView<?> parent, View view, int which, long id) -> {
            // The setting is stored by enum name on the account at `position` in the shared
            // selection list, and is copied into the post by composedPost.
            mWebManager.mSelectedAccounts.get(position).postPrivacy = Enums.PrivacySettings.values()[which].name();
            mSelectedAccountsAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    public void showBestTimeToPostDisabledAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.compose_alert_title_best_time_to_post)
                .setMessage(R.string.compose_alert_message_best_time_to_post_disabled)
                .setPositiveButton("OK", null)
                .show();
    }

    /* Date */

    private void updateDateButtons() {
        // Date uses the default locale's medium date format and time follows the device's 12 or 24
        // hour setting.
        if (mPostDate == null) {
            mDateButton.setText(R.string.compose_select_date);
            mTimeButton.setText(R.string.compose_select_time);
        } else {
            mDateButton.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(mPostDate.getTime()));
            mTimeButton.setText(android.text.format.DateFormat.getTimeFormat(this).format(mPostDate.getTime()));
        }
    }

    /* Posting */

    /** The post as composed; null (after an alert) when it cannot be sent yet. **/
    private ScheduledPost composedPost(boolean needsDate) {
        String message = mMessageEditText.getText().toString().trim();
        int alert = 0;
        if (!isUpdating() && mWebManager.mSelectedAccounts.isEmpty()) {
            alert = R.string.compose_alert_message_no_accounts;
        } else if (message.isEmpty() && mMediaItems.isEmpty()) {
            alert = R.string.compose_alert_message_empty_post;
        } else if (needsDate && (mPostDate == null || mPostDate.getTimeInMillis() <= System.currentTimeMillis())) {
            alert = R.string.compose_alert_message_select_future_date;
        }
        ArrayList<String> mediaURLs = new ArrayList<>();
        for (SPMediaItem mediaItem : mMediaItems) {
            // Any item not yet Uploaded, whether in progress or failed, blocks sending, but only
            // when no earlier alert is already set.
            if (mediaItem.status != Enums.SPMediaItemUploadStatus.Uploaded) {
                alert = alert != 0 ? alert : R.string.compose_alert_message_media_not_uploaded;
            }
            mediaURLs.add(mediaItem.uri.toString());
        }
        if (alert != 0) {
            new AlertDialog.Builder(this).setMessage(alert).setPositiveButton("OK", null).show();
            return null;
        }

        // An existing post is cloned so the passed-in object stays unchanged if sending fails,
        // keeping fields this screen does not edit.
        ScheduledPost post = mScheduledPost != null ? mScheduledPost.clone() : new ScheduledPost();
        post.message = message;
        post.mediaURLs = mediaURLs;
        // Cleared first so a draft with no chosen moment is sent without a date.
        post.postDate = null;
        if (mPostDate != null) {
            // Sent in UTC with a space separator: a moment of 14:30 local at UTC+2 becomes
            // 12:30:00.
            SimpleDateFormat postDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            postDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            post.postDate = postDateFormatter.format(mPostDate.getTime());
        }
        // When editing, accounts are left as they were in the cloned post, since they cannot
        // change.
        if (!isUpdating()) {
            post.userAccounts = new ArrayList<>();
            for (ManagedAccount account : mWebManager.mSelectedAccounts) {
                post.userAccounts.add(new ScheduledPostUserAccount(account.postPrivacy, 0, account.userAccountId));
            }
        }
        return post;
    }

    /**
     * Validation shows its own alert, so a null post needs nothing more here.
     */
    private void schedulePost() {
        ScheduledPost post = composedPost(true);
        if (post == null) {
            return;
        }
        showProgressDialog();
        IUserCanPostCompletionHandler completionHandler = this::handlePostStatus;
        // Same test as isUpdating: both kinds of edit send the post together with its type.
        if (mPostType == Enums.PostType.PostTypeUpdate || mPostType == Enums.PostType.PostTypeUpdateDraft) {
            mWebManager.editScheduledPostWithCompletionHandler(post, mPostType, completionHandler);
        } else {
            // A new post, or a published post scheduled again as a new one
            mWebManager.createScheduledPostWithCompletionHandler(post, completionHandler);
        }
    }

    private void saveDraft() {
        ScheduledPost post = composedPost(false);
        if (post == null) {
            return;
        }
        showProgressDialog();
        // Only an existing draft is edited as a draft; creating, rescheduling and any other mode
        // save a new draft.
        if (mPostType == Enums.PostType.PostTypeUpdateDraft) {
            mWebManager.editDraftPostWithCompletionHandler(post, this::handlePostStatus);
        } else {
            mWebManager.createDraftPostWithCompletionHandler(post, this::handlePostStatus);
        }
    }

    /**
     * Called with the server's verdict for both scheduling and drafts; the progress dialog is
     * closed first in every case.
     */
    private void handlePostStatus(Enums.PostStatus status) {
        dismissProgressDialog();
        int message;
        switch (status) {
            case PostStatusValid:
                // The result code tells the caller that something was created or changed.
                setResult(RESULT_POST_CREATED);
                finish();
                return;
            case PostStatusRequestFailure:
                SnackBarManager.showLoadingIssue(this);
                return;
            case PostStatusPostLimit:
                EventLoggingManager.logEventPostLimitHit(this);
                // Users without Premium are offered the subscription screen; Premium users only
                // see that they are out of posts.
                if (mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title_out_of_posts)
                            .setMessage(R.string.alert_message_out_of_posts_get_more)
                            .setPositiveButton(R.string.alert_button_get_more_posts, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startActivityForClass(SubscriptionActivity.class);
                                }
                            })
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setNegativeButton("OK", null).show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title_out_of_posts)
                            .setMessage(R.string.alert_message_out_of_posts)
                            .setNegativeButton("OK", null).show();
                }
                return;
            // The remaining refusals share one alert and differ only in the message; any status
            // not named falls to the invalid account type message.
            case PostStatusDuplicate: message = R.string.compose_alert_message_duplicate; break;
            case PostStatusInstagramDirectPostQuotaLimit: message = R.string.compose_alert_message_instagram_quota; break;
            case PostStatusFacebookGroupAdminOnlyPublishPermission: message = R.string.compose_alert_message_group_admin_only; break;
            case PostStatusInvalidPostState: message = R.string.compose_alert_message_invalid_post_state; break;
            default: message = R.string.compose_alert_message_invalid_account_type; break;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.compose_alert_title_not_posted)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .show();
    }
}

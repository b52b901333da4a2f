/*
 * Prepares a scheduled post for manual sharing: as an AsyncTask it shows a progress dialog,
 * downloads the post's media into the app cache on a worker thread, then, back on the UI thread,
 * fetches the post's caption from the server and hands the media or a link to the Instagram or
 * Facebook app. The instance must be started through AsyncTask execute, so that onPreExecute,
 * doInBackground and onPostExecute run in that order. The mediaExtension field, set during the
 * download, later decides whether the shared items are treated as video or image. The caption is
 * not put into the share itself; when it is non-empty it is copied to the clipboard, and the user
 * confirms an alert before going on. Before any share screen opens, the post's status is updated
 * on the server, and only a successful update launches it; each failure path dismisses the
 * progress dialog and shows an alert.
 */
package com.alvivik.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.widget.ShareDialog;
import com.alvivik.managers.WebManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IGetScheduledPostMessageRequestCompletionHandler;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AsyncTask with no input parameters and no progress values; its result is the list of local
 * content URIs for the downloaded media, or null when there was no media or any download failed.
 */
public class SocialShareHelper extends AsyncTask<Void, Void, List<Uri>>
{
    /**
     * Used for the progress dialog, the alerts, the cache directory, the clipboard, the package
     * manager and starting activities. The Facebook path casts it to Activity, so callers sharing
     * to Facebook must pass an Activity.
     */
    private Context context;
    /**
     * Remote media locations of the post. A null or empty list means a text-only post, and
     * doInBackground then returns null without downloading anything.
     */
    private List<Uri> mediaURIs;
    /**
     * Either "mp4" or "jpg", chosen from the first media item only and applied to every file. It
     * stays null when there is no media; it is read only on paths where filePaths is non-null,
     * which implies it was set.
     */
    private String mediaExtension;
    /**
     * Identifies the post both when fetching its caption and when updating its status on the
     * server.
     */
    private String scheduledPostId;
    /**
     * Chooses the target app in onPostExecute. Only InstagramReadyToShare and FacebookReadyToShare
     * are handled; for any other value the caption success handler does nothing.
     */
    private Enums.PushNotificationType pushNotificationType;
    private User user;

    public SocialShareHelper(Context context, List<Uri> mediaURIs, String scheduledPostId, Enums.PushNotificationType pushNotificationType) {
        this.context = context;
        this.mediaURIs = mediaURIs;
        this.scheduledPostId = scheduledPostId;
        this.pushNotificationType = pushNotificationType;

        // The user is read once from the private preferences file "prefs" and passed to every
        // WebManager call below.
        this.user = User.sharedInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    /**
     * Holds the single progress dialog. It is shown in onPreExecute and stays up through the
     * caption fetch and the clipboard alert, until one of the server callbacks dismisses it.
     */
    ProgressDialog mProgressDialog;

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls never stack
     * two dialogs. The final true makes the dialog indeterminate.
     */
    public void showProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = ProgressDialog.show(context,"Loading", "Please wait...", true);
    }

    /**
     * Clears the reference only when the dialog was showing. Calling it again, or before the
     * dialog exists, does nothing, which lets every callback call it without checking.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // Returns the first URL found in the text, or null if there is none
    private Uri firstURI(String text) {
        // A null caption yields null, which the Facebook link path then passes on as the content
        // URL.
        if (text == null) {
            return null;
        }

        Pattern uri = Pattern.compile("(?:(?:https?|ftp|file)://|www\\.|ftp\\.)(?:\\([-A-Z0-9+&@#/%=~_|$?!:,.]*\\)|[-A-Z0-9+&@#/%=~_|$?!:,.])*(?:\\([-A-Z0-9+&@#/%=~_|$?!:,.]*\\)|[A-Z0-9+&@#/%=~_|$])",Pattern.CASE_INSENSITIVE);
        Matcher m = uri.matcher(text);
        // The loop body returns on the first match, so only the earliest link in the text is ever
        // used.
        while(m.find()) {
            return Uri.parse(m.group(0));
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the progress dialog is visible for the
        // whole download.
        super.onPreExecute();
        showProgressDialog();
    }

    // Downloads each media item into the cache directory and returns FileProvider URIs for them
    @Override
    protected List<Uri> doInBackground(final Void... params) {
        // A missing or empty media list skips all downloading. onPostExecute tells this null apart
        // from a failed download by checking mediaURIs again.
        if (this.mediaURIs != null && this.mediaURIs.size() > 0) {
            // Any MIME type containing "video", such as video/mp4, makes every file an .mp4. All
            // other types, including non-image ones, become .jpg.
            if (GeneralMethods.getMimeType(this.context, this.mediaURIs.get(0).toString()).contains("video")) {
                this.mediaExtension = "mp4";
            } else {
                this.mediaExtension = "jpg";
            }

            List<Uri> resultURIs = new ArrayList<>();
            try {
                for (Uri uri: mediaURIs) {
                    // Each URI is opened through java.net.URL, so it must use a scheme URL can
                    // open, such as http or https. An unknown scheme throws here and falls into
                    // the catch below.
                    InputStream is = new URL(uri.toString()).openStream();
                    File rootFolder = this.context.getCacheDir();
                    // A random UUID name keeps files from repeated or parallel runs from
                    // overwriting each other inside the scheduled_post_media subfolder of the
                    // cache directory.
                    File mediaFile = new File(rootFolder.getPath(), "/scheduled_post_media/" + UUID.randomUUID().toString() + "." + this.mediaExtension);
                    // Creates the subfolder on first use. The boolean result is ignored, since it
                    // is false when the folder already exists.
                    mediaFile.getParentFile().mkdirs();
                    // Both streams are closed, whether the copy ends or fails
                    try (is; OutputStream os = new FileOutputStream(mediaFile.getAbsolutePath())) {
                        // Copies in 1024-byte chunks and writes only the bytes actually read. For
                        // a 2500-byte file the loop writes 1024, 1024 and then 452 bytes, and the
                        // next read returns -1 and ends it.
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                        os.flush();
                    }

                    // Turns the cache file into a content URI that other apps can read. The
                    // authority "<package>.provider" and a path covering the cache subfolder must
                    // be declared for FileProvider, otherwise getUriForFile throws and the whole
                    // result becomes null.
                    Uri mediaFileURI = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", mediaFile);
                    resultURIs.add(mediaFileURI);
                }

                // One content URI per input, in the same order as mediaURIs.
                return resultURIs;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final List<Uri> filePaths) {
        // Runs on the UI thread. The caption is fetched first, whatever the download result; its
        // failure handler at the end shows an error without touching the post's status.
        WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).getScheduledPostMessage(scheduledPostId, new IGetScheduledPostMessageRequestCompletionHandler() {
            @Override
            public void onSuccess(final String caption) {
                if (pushNotificationType == Enums.PushNotificationType.InstagramReadyToShare) {
                    // A null list here means either no media or a failed download; both end in the
                    // error alert, since this path always shares a file.
                    if (filePaths != null) {
                        try {
                            PackageManager pm = context.getPackageManager();
                            // getApplicationInfo throws NameNotFoundException when the Instagram
                            // package is absent, which jumps to the "Instagram Required" alert
                            // before any intent or server call is made.
                            pm.getApplicationInfo("com.instagram.android", 0);

                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);

                            if (mediaExtension.equals("mp4")) {
                                shareIntent.setType("video/*");
                            } else {
                                shareIntent.setType("image/*");
                            }

                            // Only the first downloaded file is attached, even when the post had
                            // several media items.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, filePaths.get(0));
                            // Restricts the intent to the Instagram package, so no app chooser is
                            // shown.
                            shareIntent.setPackage("com.instagram.android");

                            // The intent carries no text, so a non-empty caption goes to the
                            // clipboard. An empty or null caption skips the alert and goes
                            // straight to the status update at the else branch.
                            if (caption != null && caption.length() > 0) {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Instagram Caption", caption);
                                // getSystemService can return null; the copy is then skipped, but
                                // the alert is still shown.
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip);
                                }

                                // The status update and the launch wait for the user to tap OK, so
                                // the user reads the clipboard notice before the other app takes
                                // over.
                                new AlertDialog.Builder(context)
                                        .setTitle(null)
                                        .setMessage("Caption has been copied into clipboard. You can paste it into the Instagram app.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Marks the post on the server before leaving the
                                                // app. The share intent starts only in onSuccess, so
                                                // a failed update never opens Instagram.
                                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                                    @Override
                                                    public void onSuccess() {
                                                        dismissProgressDialog();
                                                        context.startActivity(shareIntent);
                                                    }

                                                    @Override
                                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                                        dismissProgressDialog();

                                                        new AlertDialog.Builder(context)
                                                                .setTitle("Error")
                                                                .setMessage("There was an error while building the post. Please try again.")
                                                                .setPositiveButton("OK", null)
                                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                                .show();
                                                    }
                                                });
                                            }
                                        })
                                        .setIconAttribute(android.R.attr.alertDialogIcon)
                                        .show();
                            } else {
                                // Same update-then-launch sequence as in the OK handler above, run
                                // immediately because there is no caption to announce.
                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        dismissProgressDialog();
                                        context.startActivity(shareIntent);
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        dismissProgressDialog();

                                        new AlertDialog.Builder(context)
                                                .setTitle("Error")
                                                .setMessage("There was an error while building the post. Please try again.")
                                                .setPositiveButton("OK", null)
                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                .show();
                                    }
                                });
                            }
                        }
                        catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();

                            dismissProgressDialog();
                            new AlertDialog.Builder(context)
                                    .setTitle("Instagram Required")
                                    .setMessage("Please install the Instagram application to continue sharing this post.")
                                    .setPositiveButton("OK", null)
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .show();
                        }
                    } else {
                        dismissProgressDialog();
                        new AlertDialog.Builder(context)
                                .setTitle("Error")
                                .setMessage("There was an error while building the post. Please try again.")
                                .setPositiveButton("OK", null)
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .show();
                    }
                } else if (pushNotificationType == Enums.PushNotificationType.FacebookReadyToShare && filePaths == null && mediaURIs != null && mediaURIs.size() > 0) {
                    // The post has media, but it could not be downloaded
                    dismissProgressDialog();
                    new AlertDialog.Builder(context)
                            .setTitle("Error")
                            .setMessage("There was an error while building the post. Please try again.")
                            .setPositiveButton("OK", null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                } else if (pushNotificationType == Enums.PushNotificationType.FacebookReadyToShare) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        // Throws NameNotFoundException when the Facebook app is missing, which
                        // jumps to the "Facebook Required" alert. Only this call can raise it; the
                        // later callbacks run after the try block has finished.
                        pm.getApplicationInfo("com.facebook.katana", 0);

                        // Created before the callbacks so each one shows the same dialog; this
                        // requires context to be an Activity.
                        final ShareDialog shareDialog = new ShareDialog((Activity) context);

                        // Non-empty files mean a media share. A null or empty list here can only
                        // be a text-only post, because the failed-download case was caught above.
                        if (filePaths != null && filePaths.size() > 0) {
                            if (caption != null && caption.length() > 0) {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Facebook Caption", caption);
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip);
                                }

                                new AlertDialog.Builder(context)
                                        .setTitle(null)
                                        .setMessage("Caption has been copied into clipboard. You can paste it into the Facebook app.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                                    @Override
                                                    public void onSuccess() {
                                                        dismissProgressDialog();

                                                        // All items get the type chosen from the first media
                                                        // item: a video set is built from ShareVideo local
                                                        // URLs, and an image set from SharePhoto image URLs
                                                        // pointing at the content URIs.
                                                        ShareMediaContent.Builder contentBuilder = new ShareMediaContent.Builder();

                                                        if (mediaExtension.equals("mp4")) {
                                                            for (Uri videoFile : filePaths) {
                                                                contentBuilder.addMedium(new ShareVideo.Builder()
                                                                        .setLocalUrl(videoFile)
                                                                        .build()
                                                                );
                                                            }
                                                        } else {
                                                            for (Uri imageFile : filePaths) {
                                                                contentBuilder.addMedium(new SharePhoto.Builder()
                                                                        .setImageUrl(imageFile)
                                                                        .build()
                                                                );
                                                            }
                                                        }

                                                        // AUTOMATIC leaves it to the SDK to choose between
                                                        // the native app and its other share modes.
                                                        shareDialog.show(contentBuilder.build(), ShareDialog.Mode.AUTOMATIC);
                                                    }

                                                    @Override
                                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                                        dismissProgressDialog();

                                                        new AlertDialog.Builder(context)
                                                                .setTitle("Error")
                                                                .setMessage("There was an error while building the post. Please try again.")
                                                                .setPositiveButton("OK", null)
                                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                                .show();
                                                    }
                                                });
                                            }
                                        })
                                        .setIconAttribute(android.R.attr.alertDialogIcon)
                                        .show();
                            } else {
                                // No caption to copy, so the status update and the media share run
                                // right away, with the same content building as the OK handler
                                // above.
                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        dismissProgressDialog();

                                        ShareMediaContent.Builder contentBuilder = new ShareMediaContent.Builder();

                                        if (mediaExtension.equals("mp4")) {
                                            for (Uri videoFile : filePaths) {
                                                contentBuilder.addMedium(new ShareVideo.Builder()
                                                        .setLocalUrl(videoFile)
                                                        .build()
                                                );
                                            }
                                        } else {
                                            for (Uri imageFile : filePaths) {
                                                contentBuilder.addMedium(new SharePhoto.Builder()
                                                        .setImageUrl(imageFile)
                                                        .build()
                                                );
                                            }
                                        }

                                        shareDialog.show(contentBuilder.build(), ShareDialog.Mode.AUTOMATIC);
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        dismissProgressDialog();

                                        new AlertDialog.Builder(context)
                                                .setTitle("Error")
                                                .setMessage("There was an error while building the post. Please try again.")
                                                .setPositiveButton("OK", null)
                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                .show();
                                    }
                                });
                            }
                        } else {
                            // No media: share the first link of the caption, copying the rest to the clipboard
                            final Uri firstURI = firstURI(caption);
                            String cleanCaption = caption;
                            if (firstURI != null) {
                                // String.replace removes every occurrence of the link text, not
                                // just the first, before the rest is copied.
                                cleanCaption = cleanCaption.replace(firstURI.toString(), "");
                            }

                            // A null caption stays null here, because firstURI returned null, so
                            // it also takes the else branch.
                            if (cleanCaption != null && cleanCaption.length() > 0) {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Facebook Caption", cleanCaption);
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip);
                                }

                                new AlertDialog.Builder(context)
                                        .setTitle(null)
                                        .setMessage("Caption has been copied into clipboard. You can paste it into the Facebook app.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                                    @Override
                                                    public void onSuccess() {
                                                        dismissProgressDialog();

                                                        // The link is the only content of the share; the
                                                        // remaining caption text reaches Facebook only if
                                                        // the user pastes it.
                                                        ShareLinkContent content = new ShareLinkContent.Builder()
                                                                .setContentUrl(firstURI)
                                                                .build();

                                                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                                                    }

                                                    @Override
                                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                                        dismissProgressDialog();

                                                        new AlertDialog.Builder(context)
                                                                .setTitle("Error")
                                                                .setMessage("There was an error while building the post. Please try again.")
                                                                .setPositiveButton("OK", null)
                                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                                .show();
                                                    }
                                                });
                                            }
                                        })
                                        .setIconAttribute(android.R.attr.alertDialogIcon)
                                        .show();
                            } else {
                                // Runs when nothing but the link, or nothing at all, was in the
                                // caption: the status is updated and the link share opens with no
                                // clipboard step.
                                WebManager.sharedInstance(context, new PropertyChangeSupport(this), user).updateScheduledPostStatus(true, scheduledPostId, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        dismissProgressDialog();

                                        ShareLinkContent content = new ShareLinkContent.Builder()
                                                .setContentUrl(firstURI)
                                                .build();

                                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        dismissProgressDialog();

                                        new AlertDialog.Builder(context)
                                                .setTitle("Error")
                                                .setMessage("There was an error while building the post. Please try again.")
                                                .setPositiveButton("OK", null)
                                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                                .show();
                                    }
                                });
                            }
                        }
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                        dismissProgressDialog();
                        new AlertDialog.Builder(context)
                                .setTitle("Facebook Required")
                                .setMessage("Please install the Facebook application to continue sharing this post.")
                                .setPositiveButton("OK", null)
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                dismissProgressDialog();
                new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage("There was an error while building the post. Please try again.")
                        .setPositiveButton("OK", null)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .show();
            }
        });
    }
}

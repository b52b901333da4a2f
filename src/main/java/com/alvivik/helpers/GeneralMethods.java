package com.alvivik.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;
import com.alvivik.managers.WebManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.model.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GeneralMethods {

    /** The MIME type of a media URL (from its extension) or of a content URI (from its provider); never null, "" when unknown.
     @param context A context for the content resolver.
     @param url The media's URL or URI.
     **/
    public static String getMimeType(Context context, String url) {
        String mimeType = null;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if ("content".equals(uri.getScheme())) {
                mimeType = context.getContentResolver().getType(uri);
            } else {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (extension != null && extension.length() > 0) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
                }
            }
        }
        return mimeType == null ? "" : mimeType;
    }

    /** A Glide signature that changes once a day, so cached account thumbnails are fetched again daily.
     **/
    public static Key glideThumbnailExpiration() {
        return new ObjectKey(System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1));
    }

    /** Whether the device has a large (tablet) screen.
     @param context Any context.
     **/
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Dims the screen behind a shown popup window.
     @param popupWindow A popup window that is showing.
     @param activity The activity the popup window is shown over.
     **/
    public static void dimDisplay(PopupWindow popupWindow, Activity activity) {
        if (popupWindow == null || popupWindow.getContentView() == null || !popupWindow.isShowing()) {
            return;
        }
        View container = popupWindow.getContentView().getRootView();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) layoutParams;
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowLayoutParams.dimAmount = 0.4f;
            activity.getWindowManager().updateViewLayout(container, windowLayoutParams);
        }
    }

    /** Asks the user to rate the app: opens the app's page in the store.
     @param context The context the request is made from.
     **/
    public static void requestReview(Context context) {
        openAppStorePage(context);
    }

    /** Opens the app's page in the Play Store app, or on the Play Store web site when the store app is absent.
     @param activity The activity the request is made from.
     **/
    public static void requestReviewAppStoreOldMethod(Activity activity) {
        openAppStorePage(activity);
    }

    private static void openAppStorePage(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Colours a drawable with a SRC_IN colour filter (the way FontAwesomeDrawableBuilder colours its icons).
     @param drawable The drawable, may be null.
     @param context Any context.
     @param colorId The colour resource.
     **/
    public void setDrawableColor(Drawable drawable, Context context, int colorId) {
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN));
        }
    }

    /** The name shown for a social account type.
     @param context Any context.
     @param accountType The account type's code (Enums.AccountType.fromInteger).
     **/
    public String nameFor(Context context, Integer accountType) {
        if (accountType == null) {
            return "";
        }
        switch (Enums.AccountType.fromInteger(accountType)) {
            case Facebook: return "Facebook Profile";
            case FacebookPage: return "Facebook Page";
            case FacebookGroup: return "Facebook Group";
            case FacebookEvent: return "Facebook Event";
            case LinkedIn: return "LinkedIn Profile";
            case LinkedInOrganization: return "LinkedIn Page";
            case InstagramShare: return "Instagram";
            case InstagramDirect: return "Instagram Business";
            case PinterestProfile: return "Pinterest Profile";
            case PinterestBoard: return "Pinterest Board";
            case Twitter:
            default: return "Twitter";
        }
    }

    /** Acts on a tapped push notification. The extras hold "data": a JSON object with "type" (an Enums.PushNotificationType
     *  name) and, by type, "scheduledPostId" and "mediaUrls" (ready to share) or "notificationId" (account or post errors).
     *  A post ready to share goes to SocialShareHelper; an error notification is marked read, then the activity is opened
     *  again (single top) with the extras that select the Accounts (0) or the Posts (1) tab.
     @param activity The activity the notification opened.
     @param extras The intent's extras, or null when the notification is given.
     @param notification A notification of the in-app list (its Type gives the tab), or null to read the payload.
     **/
    public void processNotificationData(final Activity activity, Bundle extras, Notification notification) {
        if (activity == null || (notification == null && (extras == null || extras.getString("data") == null))) {
            return;
        }

        JSONObject data = new JSONObject();
        Enums.PushNotificationType type = notification == null ? null
                : notification.Type == 0 ? Enums.PushNotificationType.AccountErrors : Enums.PushNotificationType.PostErrors;
        if (notification == null) {
            try {
                data = new JSONObject(extras.getString("data"));
                type = Enums.PushNotificationType.valueOf(data.getString("type"));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }

        User user = User.sharedInstance(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE));

        if (type == Enums.PushNotificationType.InstagramReadyToShare || type == Enums.PushNotificationType.FacebookReadyToShare) {
            List<Uri> mediaUris = new ArrayList<>();
            JSONArray mediaUrls = data.optJSONArray("mediaUrls");
            if (mediaUrls != null) {
                for (int i = 0; i < mediaUrls.length(); i++) {
                    mediaUris.add(Uri.parse(mediaUrls.optString(i)));
                }
            }
            new SocialShareHelper(activity, mediaUris, data.optString("scheduledPostId"), type).execute();
        } else {
            final int notificationType = type == Enums.PushNotificationType.AccountErrors ? 0 : 1;
            if (notification == null) {
                notification = new Notification();
                notification.NotificationID = data.optInt("notificationId");
            }
            notification.IsRead = true;

            WebManager webManager = WebManager.sharedInstance(activity.getApplicationContext(), new PropertyChangeSupport(activity.getApplicationContext()), user);
            webManager.setIsRead(notification, new ICommonRequestCompletionHandler() {
                @Override
                public void onSuccess() {
                    navigate();
                }

                @Override
                public void onFailure(Enums.ErrorStatus errorStatus) {
                    navigate();
                }

                private void navigate() {
                    Intent intent = new Intent(activity, activity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("IsFromMarkNotificationAsReadThenNavigateWithNotification", true);
                    intent.putExtra("NotificationType", notificationType);
                    activity.startActivity(intent);
                }
            });
        }
    }
}

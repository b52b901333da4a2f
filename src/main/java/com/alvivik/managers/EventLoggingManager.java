/*
 * Sends Firebase Analytics events for user actions, one static method per event, each building a
 * fresh Bundle, optionally adding string parameters chosen from the flags of a model object, and
 * logging it under a fixed event name. Where several flags exist they are tested in order and the
 * first true one decides the value. If no flag is true the event is still logged, just with an
 * empty bundle. No state is kept between calls; each call fetches the FirebaseAnalytics instance
 * for the given context.
 */
package com.alvivik.managers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvivik.model.AddAccountEventLog;
import com.alvivik.model.AppFeedbackEventLog;
import com.alvivik.model.ListTypeEventLog;
import com.alvivik.model.PostMediaAttachedVsTextOnly;
import com.alvivik.model.PostTypeEventLog;

public class EventLoggingManager {

    /**
     * Reports an update of a scheduled post; schedulePost is checked first, so both flags true
     * gives post_type schedule_post and neither gives no post_type.
     */
    public static void logEventClickedUpdateSchedulePost(Context context, PostTypeEventLog postTypeEventLog) {
        Bundle bundle = new Bundle();
        if (postTypeEventLog.schedulePost) {
            bundle.putString("post_type", "schedule_post");
        }
        else if (postTypeEventLog.draftPost) {
            bundle.putString("post_type", "draft_post");
        }
        FirebaseAnalytics.getInstance(context).logEvent("update_scheduled_post", bundle);
    }

    /**
     * Logs only the event name with an empty bundle; the methods through logEventClickedJoinBeta
     * follow the same pattern with their own names.
     */
    public static void logEventClickedQuickRescheduleSchedulePost(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("quick_reschedule_scheduled_post", bundle);
    }

    public static void logEventClickedEditRescheduleSchedulePost(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("edit_reschedule_scheduled_post", bundle);
    }

    public static void logEventClickedLikeFacebook(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_like_facebook", bundle);
    }

    public static void logEventClickedLikeTwitter(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_like_twitter", bundle);
    }

    public static void logEventClickedLikeInstagram(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_like_instagram", bundle);
    }

    public static void logEventClickedRateUs(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_rate_us", bundle);
    }

    public static void logEventClickedFAQ(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_faq", bundle);
    }

    public static void logEventClickedRequestFeature(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_request_feature", bundle);
    }

    public static void logEventClickedJoinBeta(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("clicked_join_beta", bundle);
    }

    //Begin Add Account Events
    public static void logEventAddAccountSelected(Context context, AddAccountEventLog addAccountEventLog) {
        Bundle bundle = new Bundle();
        // The account checks run in this fixed order; for example, if both didSelectFacebookPage
        // and didSelectLinkedIn are true, the logged account_type is facebook_page.
        if (addAccountEventLog.didSelectTwitter) {
            bundle.putString("account_type", "twitter");
        }
        else if (addAccountEventLog.didSelectFacebookProfile) {
            bundle.putString("account_type", "facebook_profile");
        }
        else if (addAccountEventLog.didSelectFacebookPage) {
            bundle.putString("account_type", "facebook_page");
        }
        else if (addAccountEventLog.didSelectFacebookGroup) {
            bundle.putString("account_type", "facebook_group");
        }
        else if (addAccountEventLog.didSelectFacebookEvent) {
            bundle.putString("account_type", "facebook_event");
        }
        else if (addAccountEventLog.didSelectLinkedIn) {
            bundle.putString("account_type", "linked_in");
        }
        else if (addAccountEventLog.didSelectLinkedInOrganization) {
            bundle.putString("account_type", "linked_in_organization");
        }
        else if (addAccountEventLog.didSelectInstagramShare) {
            bundle.putString("account_type", "instagram_share");
        }
        else if (addAccountEventLog.didSelectInstagramDirect) {
            bundle.putString("account_type", "instagram_direct");
        }
        // Logged even when no flag was set, in which case add_account_selected carries no
        // account_type.
        FirebaseAnalytics.getInstance(context).logEvent("add_account_selected", bundle);
    }
    //End Add Account Events

    //Begin New Post Events
    public static void logEventPostType(Context context, PostTypeEventLog postTypeEventLog) {
        Bundle bundle = new Bundle();
        // Same flag order and values as the update event, but logged under the event name
        // post_type, so new posts and updates are counted separately.
        if (postTypeEventLog.schedulePost) {
            bundle.putString("post_type", "schedule_post");
        }
        else if (postTypeEventLog.draftPost) {
            bundle.putString("post_type", "draft_post");
        }
        FirebaseAnalytics.getInstance(context).logEvent("post_type", bundle);
    }

    public static void logEventPostMediaAttachedVsTextOnly(Context context, PostMediaAttachedVsTextOnly postMediaAttachedVsTextOnly) {
        Bundle bundle = new Bundle();
        // hasMedia takes precedence over textOnly; with neither set, attach_type is absent.
        if (postMediaAttachedVsTextOnly.hasMedia) {
            bundle.putString("attach_type", "has_media");
        }
        else if (postMediaAttachedVsTextOnly.textOnly) {
            bundle.putString("attach_type", "text_only");
        }
        FirebaseAnalytics.getInstance(context).logEvent("post_media_attached_vs_text_only", bundle);
    }

    public static void logEventPostLimitHit(Context context) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("post_limit_hit", bundle);
    }
    //End New Post Events

    //Begin App Feedback Events
    public static void logEventAppFeedback(Context context, AppFeedbackEventLog appFeedbackEventLog) {
        Bundle bundle = new Bundle();
        // Feedback yields up to two parameters: the like or dislike choice plus a follow-up that
        // depends on it. A liking user gets will_review_or_wont_review from willReview; a
        // disliking one gets will_feedback_or_wont_feedback from willProvideFeedback. Example:
        // likesApp true and willReview false logs like_app and wont_review.
        if (appFeedbackEventLog.likesApp) {
            bundle.putString("like_app_or_dislike_app", "like_app");
            if (appFeedbackEventLog.willReview) {
                bundle.putString("will_review_or_wont_review", "will_review");
            }
            else {
                bundle.putString("will_review_or_wont_review", "wont_review");
            }
        } else if (appFeedbackEventLog.doesntLikeApp) {
            bundle.putString("like_app_or_dislike_app", "dislike_app");
            if (appFeedbackEventLog.willProvideFeedback) {
                bundle.putString("will_feedback_or_wont_feedback", "will_feedback");
            }
            else {
                bundle.putString("will_feedback_or_wont_feedback", "wont_feedback");
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent("app_feedback", bundle);
    }
    //End App Feedback Events

    //Begin Subscription Events
    public static void logEventShowFullScreenSubscriptionAd(Context context) {
        // Logged on every call with nothing to deduplicate, so each display is counted separately.
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("show_full_screen_subscription_ad", bundle);
    }

    public static void logEventShowLoadMoreSubscriptionBanner(Context context, ListTypeEventLog listTypeEventLog) {
        Bundle bundle = new Bundle();
        // completeSchedulePosts is checked before pastMediaGallery; with neither set, list_type is
        // absent.
        if (listTypeEventLog.completeSchedulePosts) {
            bundle.putString("list_type", "complete_schedule_posts");
        }
        else if (listTypeEventLog.pastMediaGallery) {
            bundle.putString("list_type", "past_media_gallery");
        }
        FirebaseAnalytics.getInstance(context).logEvent("show_load_more_subscription_banner", bundle);
    }

    public static void logEventClickedLoadMoreSubscriptionBanner(Context context, ListTypeEventLog listTypeEventLog) {
        Bundle bundle = new Bundle();
        // Uses the same list_type mapping as the show event, so both events carry matching
        // parameter values for the same list.
        if (listTypeEventLog.completeSchedulePosts) {
            bundle.putString("list_type", "complete_schedule_posts");
        }
        else if (listTypeEventLog.pastMediaGallery) {
            bundle.putString("list_type", "past_media_gallery");
        }
        FirebaseAnalytics.getInstance(context).logEvent("clicked_load_more_subscription_banner", bundle);
    }
    //End Subscription Events
}

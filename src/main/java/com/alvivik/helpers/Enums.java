/*
 * Groups the app's enumerations along with their conversions from integer codes and, for privacy
 * settings, to display strings. Several enums offer fromInteger to turn a number into a constant.
 * Unknown numbers fall back differently by enum: some return a default constant and others return
 * null. AccountType alone also has toInteger, and for every constant converting to a code and back
 * returns the same constant.
 */
package com.alvivik.helpers;

public class Enums {

    public enum FontAwesomeFontWeight {
        Light,
        Light6,
        Solid,
        Brand
    }

    public enum AccountType {
        Twitter,
        Facebook,
        FacebookPage,
        FacebookGroup,
        FacebookEvent,
        LinkedIn,
        LinkedInOrganization,
        InstagramShare,
        InstagramDirect,
        PinterestProfile,
        PinterestBoard;

        /**
         * The codes skip values: 2, 3, 4, 0, negatives and anything above 13 all fall to the
         * default. An unknown code therefore becomes Twitter instead of failing.
         */
        public static AccountType fromInteger(int number) {
            switch (number) {
                case 1: return Facebook;
                case 5: return FacebookPage;
                case 6: return FacebookGroup;
                case 7: return FacebookEvent;
                case 8: return LinkedIn;
                case 9: return LinkedInOrganization;
                case 10: return InstagramShare;
                case 11: return InstagramDirect;
                case 12: return PinterestProfile;
                case 13: return PinterestBoard;
                default: return Twitter;
            }
        }

        /**
         * Twitter has no case and takes the default 0, which fromInteger maps back to Twitter. A
         * null argument makes the switch throw NullPointerException.
         */
        public static int toInteger(AccountType accountType) {
            switch (accountType) {
                case Facebook: return 1;
                case FacebookPage: return 5;
                case FacebookGroup: return 6;
                case FacebookEvent: return 7;
                case LinkedIn: return 8;
                case LinkedInOrganization: return 9;
                case InstagramShare: return 10;
                case InstagramDirect: return 11;
                case PinterestProfile: return 12;
                case PinterestBoard: return 13;
                default: return 0;
            }
        }
    }

    public enum SubscriptionPlatform {
        iOS,
        Android,
        NoPlatform;

        /**
         * 0 gives iOS and 1 gives Android. Any other number, such as 2 or -1, gives NoPlatform.
         */
        public static SubscriptionPlatform fromInteger(int number) {
            switch (number) {
                case 0: return iOS;
                case 1: return Android;
                default: return NoPlatform;
            }
        }
    }

    public enum SubscriptionStatus {
        None,
        RemoveAd,
        Premium;

        /**
         * Unknown numbers map to None, the same result as 0, so a caller cannot tell an
         * unrecognized code from an explicit None.
         */
        public static SubscriptionStatus fromInteger(int number) {
            switch (number) {
                case 0: return None;
                case 1: return RemoveAd;
                case 2: return Premium;
                default: return None;
            }
        }
    }

    public enum ErrorStatus {
        Unknown,
        DuplicateAccount,
        AccountNeedsActivation,
        InvalidCredentials
    }

    public enum PostType {
        PostTypeCreate,
        PostTypeUpdate,
        PostTypeReschedule,
        PostTypeUpdateDraft
    }

    public enum SchedulePostType {
        PostTypeDraft,
        PostTypeSchedule,
        PostTypeManual,
        PostTypeComplete
    }

    public enum PostStatus  {
        PostStatusPostLimit,
        PostStatusRequestFailure,
        PostStatusValid,
        PostStatusDuplicate,
        PostStatusInstagramDirectPostQuotaLimit,
        PostStatusFacebookGroupAdminOnlyPublishPermission,
        PostStatusInvalidPostState,
        PostStatusInvalidAccountType
    }

    public enum NotificationType {
        AccountErrors,
        PostErrors;

        /**
         * Returns null for any number other than 0 or 1. Callers must check for null before
         * switching on the result or calling methods on it.
         */
        public static NotificationType fromInteger(int number) {
            switch (number) {
                case 0: return AccountErrors;
                case 1: return PostErrors;
                default: return null;
            }
        }
    }

    public enum SPRefreshType {
        Reset,
        LoadMore,
        Refresh
    }

    public enum SPMediaItemUploadStatus {
        InProgress,
        Uploaded,
        Failed
    }

    public enum ImageQuality {
        Automatic,
        Low;
        /**
         * Like NotificationType, returns null for anything other than 0 or 1 rather than falling
         * back to Automatic.
         */
        public static ImageQuality fromInteger(int number) {
            switch (number) {
                case 0: return Automatic;
                case 1: return Low;
                default: return null;
            }
        }
    }

    public enum PrivacySettings {
        EVERYONE,
        ALL_FRIENDS,
        SELF,
        Global;

        /**
         * Returns a display label rather than a PrivacySettings constant. The numbers follow the
         * constants' declaration order, so 2, the position of SELF, gives "Only Me". Numbers
         * outside 0 to 3 give null.
         */
        public static String fromInteger(int number) {
            switch (number) {
                case 0: return "Public";
                case 1: return "All Friends";
                case 2: return "Only Me";
                case 3: return "Change Global Visibility";
                default: return null;
            }
        }
    }

    public enum MediaGalleryType {
        StockPhotos,
        PastMedia;
    }

    public enum PushNotificationType {
        InstagramReadyToShare("InstagramReadyToShare"),
        FacebookReadyToShare("FacebookReadyToShare"),
        AccountErrors("AccountErrors"),
        PostErrors("PostErrors");

        /**
         * Set by the constructor to text identical to the constant's identifier, so PostErrors
         * holds "PostErrors". It is private, so only code inside this enum can read it.
         */
        private final String name;
        PushNotificationType(String name){
            this.name = name;
        }

    }

}

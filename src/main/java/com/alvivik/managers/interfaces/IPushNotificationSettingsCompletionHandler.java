/*
 * Request callback that returns parsed PushNotificationSettings on success, or an error status on
 * failure.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.PushNotificationSettings;

public interface IPushNotificationSettingsCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(PushNotificationSettings pushNotificationSettings);
}

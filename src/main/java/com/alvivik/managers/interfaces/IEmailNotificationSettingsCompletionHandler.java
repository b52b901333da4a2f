/*
 * Request callback that returns parsed EmailNotificationSettings on success, or an error status on
 * failure.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.EmailNotificationSettings;

public interface IEmailNotificationSettingsCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(EmailNotificationSettings emailNotificationSettings);
}

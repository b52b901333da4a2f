/*
 * Request callback that returns UserAccountSettings on success, or an error status on failure.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.UserAccountSettings;

public interface IUserAccountSettingsRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(UserAccountSettings userAccountSettings);
}

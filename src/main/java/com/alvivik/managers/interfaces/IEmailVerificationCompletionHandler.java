/*
 * Request callback that returns an EmailVerification on success, or an error status on failure.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.EmailVerification;

public interface IEmailVerificationCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(EmailVerification emailVerification);
}

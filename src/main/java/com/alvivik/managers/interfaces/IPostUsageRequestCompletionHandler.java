/*
 * Request callback that returns a PostUsage on success, or an error status.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.PostUsage;

public interface IPostUsageRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(PostUsage postUsage);
}

/*
 * Request callback that returns a list of suggested post texts, or an error status.
 */
package com.alvivik.managers.interfaces;

import java.util.List;

public interface IGetSuggestedPostTextRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<String> messages);
}

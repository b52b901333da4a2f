/*
 * Callback for a post-time suggestions request that adds a success method receiving the suggestion
 * list.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.PostTimeSuggestion;

import java.util.List;

public interface IGetPostTimeSuggestionsForAccountRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<PostTimeSuggestion> postTimeSuggestions);
}

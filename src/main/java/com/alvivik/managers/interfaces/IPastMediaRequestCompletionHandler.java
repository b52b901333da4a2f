/*
 * Request callback that returns a list of media URL strings, or an error status.
 */
package com.alvivik.managers.interfaces;

import java.util.List;

public interface IPastMediaRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<String> mediaURLS);
}

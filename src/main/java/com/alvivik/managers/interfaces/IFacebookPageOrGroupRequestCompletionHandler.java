/*
 * Callback receiving the parsed list of FacebookPageOrGroup entries when a request succeeds.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.FacebookPageOrGroup;

import java.util.List;

public interface IFacebookPageOrGroupRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<FacebookPageOrGroup> facebookPageOrGroups);
}

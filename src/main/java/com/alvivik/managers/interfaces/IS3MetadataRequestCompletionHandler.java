/*
 * Request callback that returns S3MediaMetadata on success, or an error status on failure.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.S3MediaMetadata;

public interface IS3MetadataRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(S3MediaMetadata s3MediaMetadata);
}

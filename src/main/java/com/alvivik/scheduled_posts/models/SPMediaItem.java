/*
 * Holds one media attachment of a scheduled post (its Uri, upload progress and status, metadata
 * and a position), and the nested comparator sorts such items in ascending order of that position.
 */
package com.alvivik.scheduled_posts.models;

import android.net.Uri;

import com.alvivik.helpers.Enums;
import com.alvivik.model.S3MediaMetadata;

import java.util.Comparator;

public class SPMediaItem {
    public Uri uri;
    public Double uploadProgress;
    public Enums.SPMediaItemUploadStatus status;
    public S3MediaMetadata metadata;
    public int order;

    public SPMediaItem(Uri uri, Double uploadProgress, Enums.SPMediaItemUploadStatus status, S3MediaMetadata metadata, int order) {
        this.uri = uri;
        this.uploadProgress = uploadProgress;
        this.status = status;
        this.metadata = metadata;
        this.order = order;
    }

    public static class CompareOrder implements Comparator<SPMediaItem>
    {
        @Override
        public int compare(SPMediaItem lhs, SPMediaItem rhs) {
            // Integer.compare keeps the sign correct even for extreme values, where subtracting
            // the two orders could overflow, as Integer.MIN_VALUE minus 1 does.
            return Integer.compare(lhs.order, rhs.order);
        }
    }
}

/*
 * Metadata of a stored media file. ContentType and Size are required, and the video and dimension
 * values are optional.
 */
package com.alvivik.model;

import org.json.JSONException;
import org.json.JSONObject;

public class S3MediaMetadata {
    public String ContentType;
    public Double Size;
    public Double VideoBitrate;
    public Double VideoDuration;
    public Double AspectRatio;
    public Double Width;
    public Double Height;
    public Double VideoFPS;

    /**
     * Leaves every field null, for callers that fill it in themselves.
     */
    public S3MediaMetadata() {

    }

    public S3MediaMetadata(JSONObject jsonObject) throws JSONException {
        ContentType = jsonObject.getString("ContentType");
        Size = jsonObject.getDouble("Size");
        // optDouble returns NaN, not null, when a key is missing or not numeric, so these six
        // fields need an isNaN check rather than a null check.
        VideoBitrate = jsonObject.optDouble("VideoBitrate");
        VideoDuration = jsonObject.optDouble("VideoDuration");
        AspectRatio = jsonObject.optDouble("AspectRatio");
        Width = jsonObject.optDouble("Width");
        Height = jsonObject.optDouble("Height");
        VideoFPS = jsonObject.optDouble("VideoFPS");
    }
}

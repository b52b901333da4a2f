/*
 * One stock photo entry. Id, PreviewUrl and LargeImageUrl are all required, and any missing key
 * makes the constructor throw JSONException.
 */
package com.alvivik.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StockPhotos {

    public Integer Id;
    public String previewUrl;
    public String largeImageUrl;

    public StockPhotos(JSONObject jsonObject) throws JSONException {
        Id = jsonObject.getInt("Id");
        previewUrl = jsonObject.getString("PreviewUrl");
        largeImageUrl = jsonObject.getString("LargeImageUrl");
    }
}

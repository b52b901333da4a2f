/*
 * Post count, limit and token sum read from three required integer keys. getInt throws
 * JSONException on a missing key and truncates decimals, so 4.7 becomes 4.
 */
package com.alvivik.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PostUsage {

    public Integer postCount;
    public Integer postLimit;
    public Integer validPostTokenSum;

    public PostUsage(JSONObject jsonObject) throws JSONException {
        postCount = jsonObject.getInt("postCount");
        postLimit = jsonObject.getInt("postLimit");
        validPostTokenSum = jsonObject.getInt("validPostTokenSum");
    }
}

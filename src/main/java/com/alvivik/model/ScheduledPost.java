/*
 * Holds a post's message, date, id, target accounts and media URLs. It is filled either field by
 * field after the empty constructor or from a JSON object. The JSON path reads scalars leniently
 * and builds both lists element by element, handing each account object to
 * ScheduledPostUserAccount. schedulePostType and postSeparationTime are not set by either
 * constructor.
 */
package com.alvivik.model;

import com.alvivik.helpers.Enums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledPost implements Serializable, Cloneable {

    public String message;
    public String postDate;
    public Integer scheduledPostId;
    public List<ScheduledPostUserAccount> userAccounts;
    public ArrayList<String> mediaURLs;
    public Enums.SchedulePostType schedulePostType;
    public Integer postSeparationTime;

    /**
     * Leaves every field null, including both lists, for callers to fill in.
     */
    public ScheduledPost() {
    }

    public ScheduledPost(JSONObject jsonObject) throws JSONException {
        this.message = optString(jsonObject, "message");
        this.postDate = optString(jsonObject, "postDate");
        // optInt gives 0 when scheduledPostId is missing or not numeric.
        this.scheduledPostId = jsonObject.optInt("scheduledPostId");

        List<ScheduledPostUserAccount> scheduledPostUserAccountList = new ArrayList<ScheduledPostUserAccount>();
        JSONArray jsonUserAccounts = jsonObject.optJSONArray("userAccounts");
        // A missing userAccounts array leaves an empty list rather than null; an element that is
        // not an object makes getJSONObject throw.
        if (jsonUserAccounts != null) {
            for (int i = 0; i < jsonUserAccounts.length(); i++) {
                scheduledPostUserAccountList.add(new ScheduledPostUserAccount(jsonUserAccounts.getJSONObject(i)));
            }
        }
        this.userAccounts = scheduledPostUserAccountList;

        ArrayList<String> listMediaURLs = new ArrayList<String>();
        JSONArray jsonArrayMediaURLs = jsonObject.optJSONArray("mediaURLs");
        if (jsonArrayMediaURLs != null) {
            for (int i = 0; i < jsonArrayMediaURLs.length(); i++) {
                listMediaURLs.add(jsonArrayMediaURLs.getString(i));
            }
        }
        this.mediaURLs = listMediaURLs;
    }

    private static String optString(JSONObject json, String key) {

        if (json.isNull(key)) {
            return null;
        } else {
            return json.optString(key, null);
        }
    }

    @Override
    public ScheduledPost clone() {
        try {
            // Shallow copy: the clone shares the userAccounts and mediaURLs lists with the
            // original, so a change to either list shows in both.
            return (ScheduledPost) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }

    }
}

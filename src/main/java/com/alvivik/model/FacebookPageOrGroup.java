/*
 * Builds a serializable record of a Facebook page or group from a JSON object. Some fields are
 * required and make the constructor throw JSONException when absent; the others fall back to null
 * or false. Instances sort by userName through compareTo or CompareUserNames, and
 * CompareParentUserAccountIds sorts them by parent account id.
 */
package com.alvivik.model;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPageOrGroup implements Comparable<FacebookPageOrGroup>, Serializable {

    public String Id;
    public String accessToken;
    public String avatarUrl;
    public Boolean isAdded;
    public String needsPermissionApproval;
    public Boolean needsReactivation;
    public String userName;
    public String groupId;
    public Boolean needsAppAddedToSettings;
    public String parentGroupOrPageUserName;
    public String parentUserAccountId;
    public String securityTokenExpiryDate;

    public FacebookPageOrGroup(JSONObject jsonObject) throws JSONException {
        Id = optString(jsonObject, "Id");
        accessToken = optString(jsonObject, "accessToken");
        // avitarUrl, needsPermissionApproval and userName are read with getString, so a missing
        // key makes the constructor throw JSONException.
        avatarUrl = jsonObject.getString("avitarUrl");
        isAdded = jsonObject.optBoolean("isAdded");
        needsPermissionApproval = jsonObject.getString("needsPermissionApproval");
        needsReactivation = jsonObject.optBoolean("needsReactivation");
        userName = jsonObject.getString("userName");
        groupId = optString(jsonObject, "groupId");
        needsAppAddedToSettings = optBoolean(jsonObject, "needsAppAddedToSettings");
        parentGroupOrPageUserName = optString(jsonObject, "parentGroupOrPageUserName");
        parentUserAccountId = optString(jsonObject, "parentUserAccountId");
        securityTokenExpiryDate = optString(jsonObject, "securityTokenExpiryDate");
    }

    @Override
    public int compareTo(FacebookPageOrGroup facebookPageOrGroup) {
        // Both userName values must be non-null; the order is case-sensitive lexicographic String
        // order.
        return userName.compareTo(facebookPageOrGroup.userName);
    }

    //region JSON Helpers
    public static String optString(JSONObject json, String key) {

        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // returns null.
        if (json.isNull(key)) {
            return null;
        } else {
            return json.optString(key, null);
        }
    }

    public static Boolean optBoolean(JSONObject json, String key) {

        // Missing and JSON-null keys both give false, so callers never receive a null Boolean from
        // this helper.
        if (json.isNull(key)) {
            return false;
        } else {
            return json.optBoolean(key, false);
        }
    }
    //endregion

    public static class CompareUserNames implements Comparator<FacebookPageOrGroup> {
        @Override
        public int compare(FacebookPageOrGroup a, FacebookPageOrGroup b) {
            return a.userName.compareTo(b.userName);
        }
    }

    public static class CompareParentUserAccountIds implements Comparator<FacebookPageOrGroup> {
        @Override
        public int compare(FacebookPageOrGroup a, FacebookPageOrGroup b) {
            // parentUserAccountId comes from optString, so it is null when absent; sorting with
            // this comparator needs it present on every element compared.
            return a.parentUserAccountId.compareTo(b.parentUserAccountId);
        }
    }
}

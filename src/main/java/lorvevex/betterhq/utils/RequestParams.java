/*
 * Each builder starts from a fresh HashMap holding app_id and device_id, adds its own call's keys,
 * and returns the map for GsonRequest. Builders with the same shape reuse one another: upvote,
 * unupvote and delete are FeedParams, update extends FeedParams, and the feedback search extends
 * SearchParams. Every public builder takes a Context, but none of them reads it. Values are put as
 * given, null included.
 */
package lorvevex.betterhq.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lorvevex.betterhq.model.AppModel;

/**
 * One map of form params per API call. Every call carries the app id and the device id.
 */
public class RequestParams {

    private static Map<String, String> ids(String appID, String deviceID) {
        // A new mutable map on each call keeps calls from sharing keys and lets each builder add
        // to it.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appID);
        params.put("device_id", deviceID);
        return params;
    }

    public static Map<String, String> MAU(Context context, String appID, String deviceID, String flag) {
        Map<String, String> params = ids(appID, deviceID);
        // For example, appID "a", deviceID "d" and flag "x" give the map app_id=a, device_id=d,
        // flag=x.
        params.put("flag", flag);
        return params;
    }

    public static Map<String, String> Validate(Context context, String appID, String deviceID) {
        return ids(appID, deviceID);
    }

    public static Map<String, String> ListAllfeedbacks(Context context, String appID, String deviceID, String filter, int offset) {
        Map<String, String> params = ids(appID, deviceID);
        params.put("filter", filter);
        // The offset is sent as decimal text, so 20 becomes "20".
        params.put("offset", String.valueOf(offset));
        return params;
    }

    public static Map<String, String> FeedbackSearchParams(Context context, String appID, String deviceID, String search, int offset) {
        // For search "crash" at offset 0, the map is app_id, device_id, search="crash" and
        // offset="0".
        Map<String, String> params = SearchParams(context, appID, deviceID, search);
        params.put("offset", String.valueOf(offset));
        return params;
    }

    public static Map<String, String> FeedParams(Context context, String appID, String deviceID, String feedbackID) {
        Map<String, String> params = ids(appID, deviceID);
        params.put("feedback_id", feedbackID);
        return params;
    }

    public static Map<String, String> Upvoteparams(Context context, String appID, String deviceID, String feedbackID) {
        // Upvote, unupvote and delete send identical bodies; only the URL they are posted to tells
        // them apart.
        return FeedParams(context, appID, deviceID, feedbackID);
    }

    public static Map<String, String> UnupvoteParams(Context context, String appID, String deviceID, String feedbackID) {
        return FeedParams(context, appID, deviceID, feedbackID);
    }

    public static Map<String, String> DeleteParams(Context context, String appID, String deviceID, String feedbackID) {
        return FeedParams(context, appID, deviceID, feedbackID);
    }

    public static Map<String, String> UpdateParams(Context context, String appID, String deviceID, String feedbackID, String title, String text, String type) {
        // An update is the ids plus feedback_id, followed by the new title, text and type.
        Map<String, String> params = FeedParams(context, appID, deviceID, feedbackID);
        params.put("title", title);
        params.put("text", text);
        params.put("type", type);
        return params;
    }

    public static Map<String, String> AddFeedbackParams(Context context, String appID, String deviceID, String email, String name, AppModel feedback) {
        // Add starts from ids rather than FeedParams, so it carries no feedback_id. Its title,
        // text and type come from the AppModel, together with the three device fields, the
        // location and the app version.
        Map<String, String> params = ids(appID, deviceID);
        params.put("title", feedback.getFbTitle());
        params.put("text", feedback.getFbDescription());
        params.put("type", feedback.getFbType());
        // Email and name come from the arguments, not from the AppModel.
        params.put("email", email);
        params.put("name", name);
        params.put("device_model", feedback.getDeviceModel());
        params.put("os_version", feedback.getOsVersion());
        params.put("os_name", feedback.getOsName());
        params.put("location", feedback.getLocation());
        params.put("app_version", feedback.getAppVersion());
        return params;
    }

    public static Map<String, String> FAQCategoryParams(Context context, String appID, String deviceID) {
        // The FAQ category call needs only the two ids, like Validate.
        return ids(appID, deviceID);
    }

    public static Map<String, String> SearchParams(Context context, String appID, String deviceID, String search) {
        Map<String, String> params = ids(appID, deviceID);
        params.put("search", search);
        return params;
    }

    public static Map<String, String> WhatsnewParams(Context context, String appID, String deviceID) {
        // The what's-new call also sends only the two ids.
        return ids(appID, deviceID);
    }
}

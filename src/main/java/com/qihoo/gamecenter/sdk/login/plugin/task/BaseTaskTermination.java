/*
 * Handles the text of a network reply. callBack stores the raw string, parses it into a JSONObject
 * and shows an error toast when "error_code" is nonzero. getNetworkContent and
 * getNetworkContentJson then return the reply's "content" object, either as text or as JSON.
 * setNetworkResult stores and parses a reply without showing a toast.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTaskTermination implements TaskTermination {
    /**
     * Parsed form of the last reply that parsed successfully. createJSON never clears it, so an
     * empty or invalid reply leaves the earlier object in place.
     */
    private JSONObject json = null;
    private String networkResult;
    private final static String TAG = "BaseTaskTermination";

    public BaseTaskTermination() {
    }

    /**
     * Order: hide progress, store and parse the reply, then toast from the parsed object.
     */
    @Override
    public void callBack(String content, Context mContext) {
        hideProgressView();
        this.networkResult = content;
        createJSON(networkResult);
        showToast(json, mContext);
        LogUtil.d(TAG, "networkResult = " + networkResult);
        LogUtil.d(TAG, "json = " + (json != null ? json.toString() : "null"));
    }

    /**
     * Empty or null content is skipped, and parse errors are printed and ignored.
     */
    private void createJSON(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                json = new JSONObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing has been parsed or the reply has no "content" object.
     */
    public String getNetworkContent() {
        if (json != null) {
            JSONObject jObject = networkContentJson(json);
            if (jObject != null) {
                LogUtil.d(TAG, "network content = " + jObject.toString());
                return jObject.toString();
            }
        }
        return null;
    }

    /**
     * Parses networkResult again if json is still null, for example after an earlier failed parse.
     * Returns null when nothing can be parsed.
     */
    public JSONObject getNetworkContentJson() {
        JSONObject jObject = null;
        if (json != null) {
            jObject = networkContentJson(json);
        } else if (!TextUtils.isEmpty(networkResult)) {
            createJSON(networkResult);
            jObject = networkContentJson(json);
        }
        return jObject;
    }

    /**
     * Returns the nested "content" object. A missing key or a non-object value gives null.
     */
    private JSONObject networkContentJson(JSONObject jObject) {
        // the result may not have parsed into JSON
        if (jObject == null) {
            return null;
        }
        JSONObject contentJson = null;
        try {
            contentJson = jObject.getJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson;
    }

    public void setNetworkResult(String networkResult) {
        this.networkResult = networkResult;
        createJSON(networkResult);
    }

    /**
     * No toast when error_code is 0. A missing error_code or error_msg throws JSONException, which
     * is caught, so no toast is shown.
     */
    public void showToast(JSONObject json, Context mContext) {
        if (json != null) {
            try {
                int error_code = json.getInt("error_code");
                if (error_code != 0) {
                    showToast(mContext, error_code,
                            json.getString("error_msg"), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void showToast(Context mContext, int errCode, String errMsg, boolean tipWapError) {
        Utils.netErrorToast(mContext, errCode, errMsg, tipWapError);
    }

    /**
     * Empty in this class, so callBack does nothing for the progress view here.
     */
    public void hideProgressView() {
    }
}

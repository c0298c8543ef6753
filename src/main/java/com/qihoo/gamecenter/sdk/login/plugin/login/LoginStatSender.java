/*
 * Reports a login page type to a statistics URL until the server acknowledges it once. sendStat
 * checks a persisted "login_stat_sended" preference and, unless it is "true", starts a thread that
 * sends a GET with from, pagetype, mid and appid. The flag is stored only when the JSON reply has
 * status 1. The mid is a lowercase MD5 of the IMEI or, failing that, the Wi-Fi MAC, and is cached
 * per instance.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;

public class LoginStatSender {
    private static final String TAG = "LoginStatSender";
    private static final String LOGIN_STAT_URL = "http://relation.gamebox.example/system/login?";
    /**
     * Any other status, including the -1 used when the field is missing, leaves the flag unset, so
     * a later sendStat sends again.
     */
    private static final int SERVER_RET_STATUS_OK = 1;
    
    private Context mContext;
    private Intent mIntent;
    private String mMid = null;
    
    public static class LoginPageType {
        public static final String AUTO_LOGIN = "1";
        public static final String ONEKEY_LOGIN = "2";
        public static final String NORMAL_LOGIN = "3";
    }


    public LoginStatSender(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }
    
    public void sendStat(String pageType) {
        LogUtil.d(TAG, "sendStat Entry! from type :  " + pageType);
        // An empty page type returns before any preference read or network use.
        if (TextUtils.isEmpty(pageType)) {
            return;
        }
        
        // The flag is read here on the caller's thread but written only after a reply, so calls
        // made before the first reply each start a request.
        if (!needSendLoginStat()) {
            LogUtil.d(TAG, "need not send stat!");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                String from = "from=" + Login.getSecretFrom(mContext);
                String type = "pagetype=" + pageType;
                String mid = "mid=" + getMid();
                String appid = "appid=" + ExtraUtils.getAppKey(mContext, mIntent);
                
                // With app ID 42 and page type "2", the query reads
                // "from=mpc_yxhezi_and_42&pagetype=2&mid=...&appid=...", with the values appended
                // as they are.
                String url = LOGIN_STAT_URL + from + "&" + type + "&" + mid + "&" + appid;

                LogUtil.d(TAG, "stat url: " + url);
                HttpServerAgentImpl agent = HttpServerAgentImpl.getInstance(mContext, Utils.getSDKVersionName());
                String  res = agent.doGetHttpResp(url);
                LogUtil.d(TAG, "stat res: " + res);
                try {
                    // A reply that cannot be parsed throws and is caught below, leaving the flag
                    // unset for a retry.
                    JSONObject json = new JSONObject(res);
                    int status = json.optInt("status", -1);
                    if (SERVER_RET_STATUS_OK == status) {
                        PreferenceUtils.putString(mContext, "login_stat_sended", "true");
                        LogUtil.d(TAG, "send stat ok save flag!");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    private boolean needSendLoginStat() {
        String statSentFlag = PreferenceUtils.getString(mContext, "login_stat_sended");
        // Only the exact string "true" stops sending; a missing or different value sends.
        if ("true".equals(statSentFlag)) {
            return false;
        }
        
        return true;
    }
    
    private String getMid() {
        // The result is cached only once it is non-empty; if both sources give nothing, each call
        // looks again, and the URL then carries "mid=null".
        if (TextUtils.isEmpty(mMid)) {
            mMid = getIMEI(mContext);
            if (TextUtils.isEmpty(mMid)) {
                mMid = getWifiMac(mContext);
            }

            if (!TextUtils.isEmpty(mMid)) {
                // Only the hash is kept in mMid, so the raw IMEI or MAC never appears in the URL.
                mMid = GarvoTorMd5Util.md5LowerCase(mMid);            
            }            
        }
        
        if (TextUtils.isEmpty(mMid)) {
            LogUtil.d(TAG, "mid is empty");            
        } else {
            LogUtil.d(TAG, "mid is " + mMid);
        }
        
        return mMid;
    }
    
    private String getIMEI(Context cx) {
        TelephonyManager telephonyManager = (TelephonyManager) cx
                .getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager pm = cx.getPackageManager();
        // The IMEI is read only when READ_PHONE_STATE is granted; otherwise null makes getMid fall
        // back to the MAC.
        if (pm.checkPermission(
                Manifest.permission.READ_PHONE_STATE, cx.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getDeviceId();
        } else {
            return null;
        }
    }
    
    private String getWifiMac(Context context) {
        String mac = null;
        // Any exception during the Wi-Fi lookup is ignored and yields null, as does missing
        // connection info.
        try {
            WifiManager wMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wMan.getConnectionInfo();
            if (null != wInfo) {
                mac = wInfo.getMacAddress();
            }

        } catch (Exception e) {
        }
        return mac;
    }
}

/*
 * Plain options holder for login and switchAccount, where LoginUtils turns it into an Intent;
 * fields are public and keep their initial values unless changed.
 */
package com.qihoo.gamecenter.sdk.login.api;

public class LoginParam {
    /**
     * Distinct bit values for guideFlg; GUIDE_FLG_NONE (0) turns every guide item off.
     */
    public static final int GUIDE_FLG_NONE = 0x0000;
    public static final int GUIDE_FLG_MODIFY_NICK = 0x0001;
    public static final int GUIDE_FLG_BIND_PHONE = 0x0002;
    public static final int GUIDE_FLG_MODIFY_HEAD = 0x0004;

    public boolean isLandScape = false;               //是否强制横屏登录
    public boolean isBackTransparent = false;         //登录框是否透明

    public boolean isShowCloseIcon = false;           //是否显示关闭按钮
    public boolean isSupportOffline = false;          //是否支持离线登录
    public boolean isShowSwitch = false;              //是否显示切换用户按钮

    public boolean isAutoLoginSilent = false;         // 自动登录时是否显示登录中界面
    public boolean isShowDlgOnFailed = false;           // 自动登录失败时是否显示登录界面

    public boolean isHideGuide = false;       // 调整完成所有设置指引项后，是否主动关闭登录界面
    public boolean isHideWellcom = false;     // 登录成功后是否不显示欢迎界面
    /**
     * Bits combine with |, e.g. GUIDE_FLG_BIND_PHONE | GUIDE_FLG_MODIFY_HEAD = 0x0006; the default
     * enables only the phone-binding guide.
     */
    public int guideFlg = LoginParam.GUIDE_FLG_BIND_PHONE;     // 设置指引项的开关，可组合
}

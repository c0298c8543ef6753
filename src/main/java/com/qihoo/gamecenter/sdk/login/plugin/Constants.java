/*
 * Groups string keys, tag values and numeric limits into nested static holder classes; none of it
 * holds state or runs code. Most values are names or protocol strings compared by value elsewhere,
 * so changing one string means changing every place that writes or reads it. Some groups are bit
 * flags meant to be combined with |.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

public class Constants {
	/**
	 * Text forms of booleans, for comparison with string values instead of parsing.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	/**
	 * Minimum version codes, as the comments state; both are plain int thresholds.
	 */
	public static class LoginConst {
		//最小GameBox版本号
		public static final int MIN_GAMEBOX_VERCODE = 10001;
		//最小可接受的GameBox安全插件包版本
		public static final int MIN_SAFE_VERSION_CODE = 30;
	}

	/**
	 * Four string states for an account binding, stored and compared as text.
	 */
	public static class WeiboBindState{
		public static final String NOBIND = "nobind";  //无绑定
		public static final String BINDNEW = "bindnew";  //新绑定
		public static final String BINDOK = "bindok"; //已绑定
		public static final String BINDEXPIRE="bindexpire"; //绑定失效
	}

	/**
	 * Account type strings distinguishing a normal account from a social-network account.
	 */
	public static class LoginAccount{
		public static final String NORMAL = "normal";  //普通账号
		public static final String SINA_WEIBO = "sinaweibo";  //新浪微博账号
	}

	/**
	 * Long bit flags that combine with |, e.g. FLG_ADDINCONTACTSFLG | FLG_USECACHEMD5ONLY =
	 * 0x0003; FLG_NONE sets neither.
	 */
	public static class NickConvertFlg {
		public static final long FLG_NONE = 0x0000;
		public static final long FLG_ADDINCONTACTSFLG = 0x0001;   //是否需要加入通讯录
		public static final long FLG_USECACHEMD5ONLY = 0x0002;   //只使用本地md5去查询，不与网络交互
	}

	/**
	 * Tag strings naming where an invite came from.
	 */
	public static class InviteStatTag{
		public static final String RECOMMEND = "recomm";
        public static final String GLOBLERANK = "globalrank";
	}

	public static class RandomInviteFriend{
		public static final String CUSTOM_TITLE = "custom_title";  //自定义标题
	}

	/**
	 * Tag strings naming the registration path, one per method.
	 */
	public static class StatTag{
		public static final String REG_SMSCODE = "smscodereg";  // 手机获取验证码
		public static final String REG_UPLINE = "uplinesmsreg";  // 手机上行验证码
		public static final String REG_NAME = "namereg";  // 用户名注册
	}

	/**
	 * String names for three profile changes, matching in name the three guide bits in LoginParam.
	 */
	public static class UserInfoModify{
		public static final String MODIFY_NICK = "modify_nick";
		public static final String BIND_PHONE = "bind_phone";
		public static final String MODIFY_HEAD = "modify_head";
	}

	/**
	 * Fixed address of the JSON file holding the invite-friend dialog text.
	 */
	public static class URL{
		public static final String INVITE_FRIEND_DLG_TEXT_URL = "http://openboxcdn.mobilem.360.cn/html/gamecenter/invitetext.json";
	}

	/**
	 * Field names of the two privacy settings, each read as a yes or no choice.
	 */
	public static class PrivacySettingField{
		public static final String ACCESS_CONTACTS = "sdkaccesscontact";  //是否允许SDK访问通讯录
		public static final String ADD_NICK_TO_INVITE = "sdkinvitefriendname";  //是否邀请好友
	}

	/**
	 * Extra keys for the login dialogs; each string names one value carried between screens.
	 */
	public static class LoginDlg{
		public static final String WEIBO_INFO = "weibo_info";
		public static final String FOR_RESTORE = "for_restore";
		public static final String LOGIN_ACCOUNT = "login_account";
		public static final String PHONE_NUMBER = "phone_number";
		public static final String IS_LOCAL_PHONE_ACCOUNT = "is_local_phone_account";
		public static final String SHOW_ONKEY_REG = "show_one_key_reg";
		public static final String WEIBO_ACCOUNT_INFO = "weibo_account_info";
		public static final String SHOW_ERR_MSG = "show_error_msg";
		public static final String FIND_PWD_ACCOUNT = "find_pwd_account";
		public static final String DEV_TOKEN_ACCOUNT = "dev_token_account";
		public static final String SMS_CODE = "smscode";
		public static final String SMS_WAIT_COST = "sms_wait_cost";
		public static final String TOKENLOGIN_ACCOUNT = "token_login_account";
		public static final String TOKENLOGIN_NEW_PWD = "token_login_new_password";
		public static final String TOKENLOGIN_TOKEN = "token_login_token";
		public static final String REGISTER_TYPE = "register_type";
		public static final String QID = "qid";
		public static final String SETPWD_PHONE_NUMBER = "mobile_phone_number";
		public static final String SETPWD_MOBILE_PWD = "mobile_password";
		public static final String DEV_TOKEN_TOKEN = "dev_token";
		/**
		 * Same values as the outer Constants.TRUE and FALSE, so either pair gives the same string
		 * comparison.
		 */
		public static final String TRUE = "true";
		public static final String FALSE = "false";
		public static final String LOGIN_PROGRESS_USERNAME = "login_progress_username";
		public static final String LOGIN_PROGRESS_MSG = "login_progress_msg";
		public static final String IS_SHOW_AUTO_LOGIN_PROGRESS = "show_auto_login_progress";
		public static final String USE_OTHER_PHONE_REG_DLG_TYPE ="dlgtype";

	}

}

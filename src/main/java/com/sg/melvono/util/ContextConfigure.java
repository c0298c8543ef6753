package com.sg.melvono.util;

import android.app.Activity;

import com.sg.melvono.game.SGBaseActivity;

/**
 * 游戏的配置：开关在这里设定，版本、包名、渠道和验签在启动时写入。
 */
public class ContextConfigure {
	public static int GAMEID = 30;
	public static String GAME_NAME = "Fish3";

	// 启动时写入
	public static String CLIENT_VERSION = "";
	public static String pakageName = "";
	public static String CHANNEL = " ";
	public static String publicKeyMD5 = "";
	public static String UpdateGame_Url = "";

	// 推送：开机和服务关闭时重启推送服务，补满金币、离线和公告推送
	public static boolean isMyPush = true;
	public static boolean isCoinPush = true;
	public static boolean isOffLinePush = true;
	public static boolean isNetWorkPush = true;

	// 开关
	public static boolean isCanNetLogic = true;
	public static boolean ISAUTOUPDATE = true;
	public static boolean ISUMENGPUSHOPEN = true;
	public static boolean ISSMSPAY = true;
	public static boolean ISYIDONGPAY = true;
	public static boolean ISLIANTONGPAY = true;
	public static boolean ISDIANXINPAY = true;

	// 按手机卡得出的运营商
	public static boolean isYidong = false;
	public static boolean isLianTong = false;
	public static boolean isDianXin = false;

	// 支付：当前商品的索引，商品表由支付部分填写
	public static int buyTag = 0;
	public static int[] GOODS_NUM = {};
	public static float[] GOODS_PRICES = {};
	public static String[] GOODS_NAME = {};
	public static String[] GOODS_360_PRICES = {};
	public static String[] UNICOM_GOOD_INPUTID = {};
	public static int SDK360_Payflat;

	public static Activity getActivity() {
		return SGBaseActivity.getActivity();
	}
}

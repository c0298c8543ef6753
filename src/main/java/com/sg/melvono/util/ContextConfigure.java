/*
 * Holds the game's settings as mutable static fields shared by the whole process: fixed switches,
 * start-up values, the carrier flags and the goods tables. Any class reads and writes them
 * directly, with no synchronisation.
 */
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

	// 支付：当前商品的索引（引擎传来的标识号）和商品表
	public static int buyTag = 0;
	public static boolean ISALIPAY = true; // 短信支付失败时提供其他支付
	public static int[] GOODS_NUM = { 20000, 66000, 120000, 260000 }; // 金币数
	public static float[] GOODS_PRICES = { 2f, 6f, 10f, 20f }; // 元
	public static String[] GOODS_NAME = { "20000金币", "66000金币", "120000金币", "260000金币" };
	public static String[] GOODS_360_PRICES = { "200", "600", "1000", "2000" }; // 分
	public static String[] UNICOM_GOOD_INPUTID = { "001", "002", "003", "004" };
	// 游戏中心支付的订单记的支付方式（短信支付记 22）
	public static int SDK360_Payflat = 36;

	public static Activity getActivity() {
		return SGBaseActivity.getActivity();
	}
}

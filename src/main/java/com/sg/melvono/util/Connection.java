/*
 * Collects the game's network and device helpers: HTTP requests with an eight-second connect and
 * read timeout, the install's signing certificate and the MD5 of its public key, MAC address and
 * IMEI, and the local order table. insertNewOrderInfo stores an order with a state, and
 * commitCoinInformation later posts each order in a given state to the game server, marking
 * accepted ones as state 2. getImei and the order methods read Platform_android.mContext, so it
 * must be set before they run.
 */
package com.sg.melvono.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sg.melvono.platform.Platform_android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 联网、设备信息、验签和订单。
 */
public class Connection {
	private static final String TAG = "Connection";
	private static final String COMMIT_COIN_URL = "http://www.game-studio.example/commitCoin.aspx";
	/**
	 * Milliseconds, applied to connect and read alike, so each phase can hold a call for about
	 * eight seconds.
	 */
	private static final int TIMEOUT = 8000;

	/** GET 请求，返回内容；失败时返回 null */
	public static String getString(String httpUrl) {
		return request(httpUrl, null);
	}

	// body 为 null 时 GET，否则以表单 POST
	private static String request(String httpUrl, String body) {
		HttpURLConnection conn = null;
		try {
			// Blocking network work on the calling thread; Android rejects it on the main thread.
			conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				// The body is sent as UTF-8 bytes as given, so callers must URL-encode values
				// first, as commitCoinInformation does with encode.
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read blocks until at least one byte arrives or returns -1 at the end, so the loop
			// stops only at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "request " + httpUrl + " failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 安装包的签名证书 */
	public static byte[] getSign(Activity activity) {
		try {
			Signature[] signs = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signs != null && signs.length > 0) {
				// Only the first signature is used when the package has several.
				return signs[0].toByteArray();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 签名证书中公钥的 MD5（小写十六进制）；没有签名时为 "" */
	public static String getPublicKey(byte[] signature) {
		if (signature == null) {
			return "";
		}
		try {
			byte[] key = CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(signature))
					.getPublicKey().getEncoded();
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key)) {
				// b & 0xff lifts the signed byte into 0..255 so %02x always gives two digits: byte
				// -1 becomes 255, "ff"; the 16 digest bytes give 32 characters.
				md5.append(String.format("%02x", b & 0xff));
			}
			return md5.toString();
		} catch (Exception e) {
			Log.e(TAG, "getPublicKey failed", e);
			return "";
		}
	}

	public static String getMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) Platform_android.mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei == null ? "" : imei;
	}

	/** 订单号：时间加随机数 */
	public static String getOutTradeNo() {
		// Fourteen digits of local time followed by a number from 1000 to 9999, since
		// nextInt(9000) gives 0..8999.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ (1000 + new Random().nextInt(9000));
	}

	/** 记一条已支付的订单 */
	public static void insertNewOrderInfo(String outTradeNo, int goodsNum,
			float price, String goodsName, int payFlat, int state) {
		// Every call opens its own handle and closes it after the insert.
		SQLiteDatabase db = new DBUtil().open();
		db.execSQL("insert into " + DBUtil.TABLE_NAME_ORDER_NEW
				+ " (orderno, goodsnum, price, goodsname, payflat, state, time)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", new Object[] { outTradeNo,
				goodsNum, price, goodsName, payFlat, state,
				System.currentTimeMillis() });
		db.close();
	}

	/** 把状态为 state 的订单提交到游戏服务器，服务器收下（回答 1）后记为已提交（2） */
	public static void commitCoinInformation(int state) {
		SQLiteDatabase db = new DBUtil().open();
		Cursor c = db.rawQuery("select _id, orderno, goodsnum, price,"
				+ " goodsname, payflat from " + DBUtil.TABLE_NAME_ORDER_NEW
				+ " where state=?", new String[] { String.valueOf(state) });
		try {
			while (c.moveToNext()) {
				String body = "appid=" + ContextConfigure.GAMEID
						+ "&orderno=" + encode(c.getString(1))
						+ "&goodsnum=" + c.getInt(2)
						+ "&price=" + c.getFloat(3)
						+ "&goodsname=" + encode(c.getString(4))
						+ "&payflat=" + c.getInt(5)
						+ "&imei=" + encode(getImei())
						+ "&channel=" + encode(ContextConfigure.CHANNEL)
						+ "&version=" + encode(ContextConfigure.CLIENT_VERSION);
				// Only an exact "1" marks the order; null from a failed request or any other
				// answer leaves its state, so a later call with the same state sends it again.
				if ("1".equals(request(COMMIT_COIN_URL, body))) {
					db.execSQL("update " + DBUtil.TABLE_NAME_ORDER_NEW
							+ " set state=2 where _id=?", new Object[] { c.getLong(0) });
				}
			}
		} finally {
			c.close();
			db.close();
		}
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty string; UTF-8 is always supported, so the catch is not
			// reached in practice.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

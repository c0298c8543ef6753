package com.qihoo.gamecenter.sdk.login.plugin.http.youh;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.EncryptUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The plugin's HTTP client. Requests to the user centre carry the login cookie, and the Q and T
 * cookies that a login answer sets are kept in CookieUtils.
 */
public class HttpServerAgentImpl {
	private static final String TAG = "Plugin.HttpServerAgentImpl";
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpServerAgentImpl sInstance;

	private HttpServerAgentImpl() {
	}

	/**
	 * One agent serves every caller; the SDK version is only logged.
	 */
	public static synchronized HttpServerAgentImpl getInstance(Context context, String sdkVer) {
		// context is not used; the agent keeps no state apart from this instance.
		if (sInstance == null) {
			sInstance = new HttpServerAgentImpl();
		}
		LogUtil.d(TAG, "agent for sdk ", sdkVer);
		return sInstance;
	}

	/**
	 * The answer's text, or null when the request failed.
	 */
	public String doGetHttpResp(String url) {
		try {
			return request(url, null);
		} catch (IOException e) {
			LogUtil.e(TAG, "GET " + url, e);
			return null;
		}
	}

	/**
	 * Posts the parameters form-encoded; the answer's text, or null when the request failed.
	 */
	public String doPostHttpResp(List<NameValuePair> params, String url) {
		try {
			return request(url, encodeForm(params));
		} catch (IOException e) {
			LogUtil.e(TAG, "POST " + url, e);
			return null;
		}
	}

	/**
	 * A login request, tried up to retryTimes times (at least once), posted when postParams is
	 * given. The answer comes wrapped as {"error_code":0,"content":{answer}}; a failed request
	 * gives a non-zero error_code (the HTTP status, or -1) and an error_msg.
	 */
	public String doGetLoginInfo(List<NameValuePair> postParams, String url, int retryTimes) {
		String form = postParams == null ? null : encodeForm(postParams);
		int errorCode = -1;
		// A retryTimes of zero or less still makes one attempt.
		for (int i = 0; i < Math.max(1, retryTimes); i++) {
			try {
				JSONObject ret = new JSONObject();
				ret.put("error_code", 0);
				// An answer that is not a JSON object throws here and counts as a failed try, like
				// a network error.
				ret.put("content", new JSONObject(request(url, form)));
				return ret.toString();
			} catch (HttpStatusException e) {
				// Only the last HTTP status is kept. A later non-HTTP failure leaves errorCode as
				// it was, and it stays -1 if no try reached a status.
				errorCode = e.status;
			} catch (Exception e) {
				LogUtil.e(TAG, "login request failed", e);
			}
		}
		try {
			JSONObject ret = new JSONObject();
			ret.put("error_code", errorCode);
			// The same message is given whatever the failure was.
			ret.put("error_msg", Resources.getString(Resources.string.network_not_connected));
			return ret.toString();
		} catch (Exception e) {
			// Only reached if building the JSON fails; callers then get null.
			return null;
		}
	}

	private String request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Applies only when Config.DBG_TRUST_ALL_CER is set and the URL is HTTPS.
			if (Config.DBG_TRUST_ALL_CER && conn instanceof HttpsURLConnection) {
				trustAll((HttpsURLConnection) conn);
			}
			// The URL prefix decides it: only user-centre URLs send the cookie and store new ones.
			boolean userCenter = url.startsWith(Config.USER_CENTER_BASE_URL);
			String cookie = CookieUtils.getCookie();
			if (userCenter && !TextUtils.isEmpty(cookie)) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				conn.setDoOutput(true);
				// form alone decides the method: null means GET, and any string, even an empty
				// one, means POST.
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				// The body must be written before getResponseCode, which sends the request.
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status other than 200 throws, even another 2xx, and the body is not read.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(status);
			}
			if (userCenter) {
				// Cookies are only kept from a 200 answer.
				keepLoginCookie(conn.getHeaderFields());
			}
			return readAll(conn.getInputStream());
		} finally {
			// Runs on every path, including a thrown status.
			conn.disconnect();
		}
	}

	/**
	 * Keeps the Q and T cookies that the headers set as "Q=...; T=..."; other cookies are ignored.
	 */
	private static void keepLoginCookie(Map<String, List<String>> headers) {
		String q = null;
		String t = null;
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String setCookie : header.getValue()) {
				// Only the name=value part before the first ';' counts; attributes such as Path
				// are dropped.
				String pair = setCookie.split(";", 2)[0].trim();
				if (pair.startsWith("Q=")) {
					q = pair;
				} else if (pair.startsWith("T=")) {
					t = pair;
				}
			}
		}
		// Both cookies are needed; one alone leaves the stored cookie unchanged. When several
		// headers set Q or T, the last one wins.
		if (q != null && t != null) {
			CookieUtils.setCookie(q + "; " + t);
		}
	}

	private static String encodeForm(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			// A '&' goes before every pair but the first. An empty list gives an empty body, which
			// is still sent as a POST.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(EncryptUtil.toUrlEncodeStr(p.getName())).append('=')
					.append(EncryptUtil.toUrlEncodeStr(p.getValue()));
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end; with a non-empty buffer it never returns 0.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The answer is decoded as UTF-8, whatever charset the server declares.
		return out.toString("UTF-8");
	}

	/**
	 * Debug servers may use certificates no authority signed.
	 */
	private static void trustAll(HttpsURLConnection conn) {
		try {
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			conn.setSSLSocketFactory(ssl.getSocketFactory());
			conn.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		} catch (Exception e) {
			LogUtil.e(TAG, "trustAll", e);
		}
	}

	/**
	 * Carries the status so doGetLoginInfo can report it as error_code. Being an IOException, it
	 * reaches doGetHttpResp and doPostHttpResp as a plain failure, and they return null.
	 */
	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}

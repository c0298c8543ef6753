/*
 * Sends a POST with no body to the fixed SERVICEURL and returns the response lines joined, or null
 * when no response stream could be read. The connection is kept in static fields shared by all
 * calls.
 */
package com.sg.melvono.fish3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPost {
	/**
	 * Connect timeout in milliseconds, so 8000 is 8 seconds; the read timeout below is 5 seconds.
	 */
	public static final int CONNECTION_TIMEOUT_INT = 8000;

	public static final int READ_TIMEOUT_INT = 5000;

	public static final String SERVICEURL = "http://www.bulletin-host.example/bulletin?eventSubmit_list=true&appid=30&channel=partnermm&type=3";

	private static URL url;

	private static HttpURLConnection urlConn = null;

	// 自定义的访问网络的方法

	public static String httpPost() {

		// 建立连接
		url = null;
		// Open and connect errors are only printed; the code still goes on to read from urlConn.
		try {
			url = new URL(SERVICEURL);
			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) url.openConnection();

			urlConn.setDoInput(true);

			// 设置以POST方式
			urlConn.setRequestMethod("POST");

			urlConn.setUseCaches(false);

			urlConn.setRequestProperty("Charset", "utf-8");

			// 设置连接超时时间 和读取超时时间
			urlConn.setConnectTimeout(CONNECTION_TIMEOUT_INT);
			urlConn.setReadTimeout(READ_TIMEOUT_INT);

			// 连接
			urlConn.connect();

			// 连接出错
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String message = null;

		BufferedReader bufferReader = null;

		try {
			// 获取输入流
			bufferReader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			// Once the stream opens, message is non-null, so an empty body returns "" rather than
			// null.
			message = "";
			String line;
			while ((line = bufferReader.readLine()) != null) {
				// readLine strips line breaks, so a body of "a\nb" comes back as "ab".
				message += line;
			}
			if (null != message) {
				return message;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on success and failure alike; with no reader it still
			// disconnects the connection.
			if (bufferReader != null) {
				try {
					bufferReader.close();
					// 断开连接
					urlConn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (urlConn != null) {
				// 没拿到输入流也断开连接
				urlConn.disconnect();
			}
		}
		// Reached after a read error: null if the stream never opened, otherwise the lines read
		// before the failure.
		return message;

	}
}

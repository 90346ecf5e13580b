/*
 * Each call opens one HttpURLConnection on a new thread. execute turns every outcome into a
 * Message whose what is an HttpHandler code (SUCCEEDED, FAILED, ERROR, TIMEOUT, EXCEPTION, BITMAP
 * or SHOW_IMAGE), and that Message is sent to the handler. An instance holds only the handler and
 * headers, so it can serve several requests.
 */
package com.ixtatra.android.hnkzy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.entity.ShowImage;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request per call on a new background thread and posts the outcome to the
 * HttpHandler, which runs it on the main thread. Bodies are JSON text; headers, when given, go on
 * every request.
 */
public class HttpConnectionUtil {
	/**
	 * 15 s each for connecting and for every read wait; exceeding either gives TIMEOUT.
	 */
	private static final int TIMEOUT_MILLIS = 15000;

	private final HttpHandler httpHandler;
	private final Map<String, String> headers;

	public HttpConnectionUtil(HttpHandler httpHandler) {
		this(httpHandler, null);
	}

	public HttpConnectionUtil(HttpHandler httpHandler, Map<String, String> headers) {
		this.httpHandler = httpHandler;
		this.headers = headers;
	}

	public void get(String url) {
		request("GET", url, null, false, null);
	}

	public void post(String url, String body) {
		request("POST", url, body, false, null);
	}

	public void put(String url, String body) {
		request("PUT", url, body, false, null);
	}

	public void delete(String url) {
		request("DELETE", url, null, false, null);
	}

	/**
	 * The decoded image arrives in succeeded(Bitmap).
	 */
	public void getPicture(String url) {
		request("GET", url, null, true, null);
	}

	/**
	 * The decoded image is set on si, which arrives in succeeded(ShowImage).
	 */
	public void getPicture(String url, ShowImage si) {
		request("GET", url, null, true, si);
	}

	private void request(final String method, final String url, final String body, final boolean picture,
			final ShowImage si) {
		// Runs on the caller's thread before the worker starts, so it always comes before the
		// result message.
		httpHandler.requestStarted();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sendMessage queues the Message on the handler's looper. execute turns every
				// Exception into a message, so a message is always sent.
				httpHandler.sendMessage(execute(method, url, body, picture, si));
			}
		}).start();
	}

	private Message execute(String method, String url, String body, boolean picture, ShowImage si) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Only POST and PUT carry a body; a null body is sent as zero bytes with the JSON
			// content type.
			if ("POST".equals(method) || "PUT".equals(method)) {
				byte[] data = body == null ? new byte[0] : body.getBytes("UTF-8");
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				conn.setDoOutput(true);
				// Fixed-length streaming sends the exact byte count as Content-Length instead of
				// buffering or chunking the body.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, becomes ERROR without the body
			// being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return httpHandler.obtainMessage(HttpHandler.ERROR);
			}
			InputStream in = conn.getInputStream();
			try {
				if (picture) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// decodeStream returns null for data that is not an image, and this is
					// reported as EXCEPTION.
					if (bitmap == null) {
						return httpHandler.obtainMessage(HttpHandler.EXCEPTION);
					}
					if (si == null) {
						return httpHandler.obtainMessage(HttpHandler.BITMAP, bitmap);
					}
					si.setBm(bitmap);
					return httpHandler.obtainMessage(HttpHandler.SHOW_IMAGE, si);
				}
				String json = read(in);
				// The body is parsed here only to read its code. The handler gets the raw JSON and
				// parses it into its own type.
				RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
				});
				if (result == null) {
					return httpHandler.obtainMessage(HttpHandler.EXCEPTION);
				}
				// Code 0 means success. The code also travels in arg1: for example, code 3 gives
				// FAILED with arg1 set to 3.
				int what = result.getCode() == 0 ? HttpHandler.SUCCEEDED : HttpHandler.FAILED;
				return httpHandler.obtainMessage(what, result.getCode(), 0, json);
			} finally {
				in.close();
			}
		} catch (SocketTimeoutException e) {
			// This catch comes before the general one because SocketTimeoutException is itself an
			// Exception. A timeout on either connect or read lands here.
			return httpHandler.obtainMessage(HttpHandler.TIMEOUT);
		} catch (Exception e) {
			return httpHandler.obtainMessage(HttpHandler.EXCEPTION);
		} finally {
			if (conn != null) {
				// Runs on every path, including early returns, after the inner finally has closed
				// the stream.
				conn.disconnect();
			}
		}
	}

	/**
	 * Percent-encodes the characters a URL may not carry as they are (text outside ASCII, spaces).
	 */
	private static String ascii(String url) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Example: "a b中" becomes "a%20b%E4%B8%AD". ASCII characters other than space pass
			// through unchanged, so "%", "?" and "&" keep their meaning in the URL.
			sb.append(c > 127 ? java.net.URLEncoder.encode(String.valueOf(c), "UTF-8") : c == ' ' ? "%20" : String.valueOf(c));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// The whole body is collected before decoding, so a multibyte UTF-8 character split across
		// two reads still decodes correctly.
		return new String(out.toByteArray(), "UTF-8");
	}
}

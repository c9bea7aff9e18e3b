/*
 * Sends JSON POST requests with HttpURLConnection and turns every outcome into a ConResult instead
 * of throwing. Both public methods go through sendPost, which builds the URL, writes the body,
 * checks the status and parses the reply with fastjson.
 */
package com.zaldator.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.exception.BusinessStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtil {

	/**
	 * POSTs the map as a JSON body.
	 */
	public static ConResult sendPostJsonMap(String url, Map<String, Object> map) {
		// The whole map is serialized with fastjson, and no query string is added.
		return sendPost(url, null, JSON.toJSONString(map));
	}

	/**
	 * The params go into the URL's query string, encoded; jsonStr is the JSON body.
	 */
	public static ConResult<Map<String, Object>> sendPostJsonStr(String url, Map<String, String> params, String jsonStr) {
		return sendPost(url, params, jsonStr);
	}

	/**
	 * Reads the reply as a ConResult whose data stays a JSON object. A status other than 200 gives
	 * HTTP_NON_200, a failed request HTTP_EXCEPTION.
	 */
	private static ConResult sendPost(String url, Map<String, String> params, String body) {
		try {
			StringBuilder fullUrl = new StringBuilder(url);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The first parameter adds '?' unless the URL already has one; later ones add
					// '&'. Example: base ".../a" with q = "a b" becomes ".../a?q=a+b". A null
					// value is sent as the text "null".
					fullUrl.append(fullUrl.indexOf("?") == -1 ? '?' : '&')
							.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
			connection.setRequestMethod("POST");
			// Allows 5 s to connect and 10 s per read. A timeout lands in the catch and gives
			// HTTP_EXCEPTION.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				// A null body throws here and also ends as HTTP_EXCEPTION.
				out.write(body.getBytes("UTF-8"));
			}
			// Reading the response code is what sends the request and waits for the reply.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return ConResult.failResult(BusinessStatus.HTTP_NON_200.getCode(), BusinessStatus.HTTP_NON_200.getMessage());
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				// Copies the reply in 4096-byte chunks until read returns -1.
				for (int n; (n = in.read(buffer)) != -1; ) {
					reply.write(buffer, 0, n);
				}
			}
			// The reply must be JSON in ConResult's shape; a parse failure is caught and gives
			// HTTP_EXCEPTION.
			return JSON.parseObject(reply.toString("UTF-8"), ConResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			return ConResult.failResult(BusinessStatus.HTTP_EXCEPTION.getCode(), BusinessStatus.HTTP_EXCEPTION.getMessage());
		}
	}
}

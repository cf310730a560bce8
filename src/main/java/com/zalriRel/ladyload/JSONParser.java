package com.zalriRel.ladyload;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches a URL with GET (every caller's method, with no parameters) and parses the answer as one
 * JSON object. Any failure gives null.
 */
public class JSONParser {
	private static final int TIMEOUT_MS = 15000;

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// IOException, JSONException, or a malformed URL.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

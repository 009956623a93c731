/*
 * Blocking HTTP client for one URL and a RequestParams. get appends the URL-encoded text
 * parameters to the query string. post sends them as a form body, or as multipart when files are
 * attached. The whole response body, error bodies included, is read and parsed by HttpResult. Any
 * exception, including a body that is not JSON, is logged and returned as null. Calls must not run
 * on the main thread.
 */
package com.brivezo.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP请求，应答解析为HttpResult；连接失败返回null。
 */
public class HttpRequest {

	/**
	 * Fixed separator written between parts and in the Content-Type header; it must not occur
	 * inside any part's content.
	 */
	private static final String BOUNDARY = "----brivezo-boundary-7MA4YWxkTrZu0gW";

	protected String url;
	protected final RequestParams params;

	public HttpRequest(String url, RequestParams params) {
		this.url = url;
		this.params = params;
	}

	public HttpResult get() {
		return execute(false);
	}

	public HttpResult post() {
		return execute(true);
	}

	private HttpResult execute(boolean post) {
		HttpURLConnection conn = null;
		try {
			String query = encodeTexts();
			// For GET, a url "/list?a=1" with texts b=2 becomes "/list?a=1&b=2". An empty query
			// leaves the url unchanged, and POST never changes it.
			String target = post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(target).openConnection();
			// Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Without files, the body is the same encoded string that GET would put in the
				// query.
				if (params.files.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				} else {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					// writeMultipart closes the stream itself.
					writeMultipart(conn.getOutputStream());
				}
			}
			// Codes of 400 and above are read from the error stream, so the server's JSON message
			// still reaches HttpResult.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is decoded as UTF-8, whatever charset the response declares.
			return HttpResult.parse(body.toString("UTF-8"));
		} catch (Exception e) {
			// Logs the url as given, without any query that was appended.
			android.util.Log.e("HttpRequest", url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				// Disconnecting in finally releases the connection on every path.
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins texts in insertion order as key=value pairs separated by &, each part URL-encoded in
	 * UTF-8; e.g. key "a b" with value "x&y" gives a+b=x%26y.
	 */
	private String encodeTexts() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.texts.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private void writeMultipart(OutputStream stream) throws Exception {
		DataOutputStream out = new DataOutputStream(stream);
		// Text parts come first: a boundary line, a Content-Disposition header, a blank line, then
		// the value written raw.
		for (Map.Entry<String, String> entry : params.texts.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		// Each file stream is read to its end and closed here, so a RequestParams with files can
		// be posted only once.
		for (RequestParams.FileParam file : params.files) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.key
					+ "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.contentType
					+ "\r\n\r\n").getBytes("UTF-8"));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = file.in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			file.in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The final boundary has two trailing dashes, which ends the multipart body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}

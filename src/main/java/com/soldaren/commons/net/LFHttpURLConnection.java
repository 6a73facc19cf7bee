/*
 * Builds and runs one HTTP request over HttpURLConnection. onMakeHttp opens the connection and
 * sets method and timeouts, onSetRequestHead adds headers, authorization and cookies, and
 * onPostData writes the body, so conn must exist before the other two use it. execute sends the
 * request through commitHttp, stores reply cookies and returns the status. getReponse,
 * downloadFile and getInputStream each call it and then read the reply in their own way.
 */
package com.soldaren.commons.net;

import android.util.Base64;
import android.util.Pair;

import com.soldaren.commons.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.auth.AuthScope;

/**
 * The HTTP worker over java.net.HttpURLConnection. GET sends the parameters in the query string;
 * other methods send them as a UTF-8 form body, or as multipart/form-data when files are uploaded.
 * A status of 400 or above throws LFHttpException with the status and the error body.
 */
public class LFHttpURLConnection extends baseLFHttp {

	/**
	 * Each multipart part starts with "--" plus this value, and the body ends with "--", this
	 * value and "--", as the Content-Type header declares.
	 */
	private static final String BOUNDARY = "----LFHttpBoundary7MA4YWxkTrZu0gW";

	/**
	 * Set by onMakeHttp and null until then, which cancel checks.
	 */
	private HttpURLConnection conn;
	private CookieJar cookieJar;
	private String authorization;
	private AuthScope authScope;

	public LFHttpURLConnection(LFHttpParams httpParams) {
		super(httpParams);
	}

	private boolean isGet() {
		return "GET".equalsIgnoreCase(httpParams.method);
	}

	@Override
	protected void onMakeHttp() throws IOException {
		// For GET the parameters go into the URL here, which is why onPostData writes no body for
		// GET.
		String url = isGet() ? mergeUrl(httpParams.url, httpParams.postData) : httpParams.url;
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(httpParams.method.toUpperCase());
		conn.setConnectTimeout(httpParams.connectTimeOut);
		conn.setReadTimeout(httpParams.readTimeOut);
		conn.setUseCaches(false);
		conn.setDoInput(true);
	}

	@Override
	protected void onSetRequestHead() throws UnsupportedEncodingException {
		// Set before the custom headers so a "User-Agent" entry there replaces it, since
		// setRequestProperty overwrites a key.
		conn.setRequestProperty("User-Agent", httpParams.userAgent);
		if (httpParams.headers != null) {
			for (Map.Entry<String, String> entry : httpParams.headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		String host = conn.getURL().getHost();
		// Sent when no scope is set, when the scope has no host, or when its host matches the
		// URL's host ignoring case; it is set after the custom headers, so it replaces an
		// Authorization entry there.
		if (authorization != null && (authScope == null || authScope.getHost() == null
				|| authScope.getHost().equalsIgnoreCase(host))) {
			conn.setRequestProperty("Authorization", authorization);
		}
		if (cookieJar != null) {
			try {
				cookieJar.addCookies(conn);
			} catch (Exception e) {
				// A cookie failure is only printed, and the request goes on without cookies.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostData() throws IOException {
		if (isGet()) {
			return;
		}
		conn.setDoOutput(true);
		if (mILFHttpClientListener != null) {
			// The listener writes the whole body and sets its own content type; neither built-in
			// encoding runs.
			mILFHttpClientListener.shouldOverridePostData(conn, httpParams.postData,
					httpParams.uploadFiles);
		} else if (httpParams.uploadFiles != null && !httpParams.uploadFiles.isEmpty()) {
			postMultipart();
		} else {
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			if (httpParams.postData != null) {
				for (Map.Entry<String, String> entry : httpParams.postData.entrySet()) {
					// Pairs are joined by '&' with both sides URL-encoded; {a: "x y"} gives
					// "a=x+y". Pair order follows the map's iteration.
					sb.append(sb.length() > 0 ? "&" : "")
							.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("UTF-8"));
			os.close();
		}
	}

	private void postMultipart() throws IOException {
		// Text fields are written first, then one part per file with its field name, file name and
		// raw bytes, each part ending in CRLF before the next boundary.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (httpParams.postData != null) {
			for (Map.Entry<String, String> entry : httpParams.postData.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, File> entry : httpParams.uploadFiles.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(entry.getValue());
			// Copies the file in 8 KB chunks, so a whole file is never held in memory.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Sends the request and returns the status; cookies of the reply are kept when a jar is set.
	 */
	private int execute() throws LFHttpException {
		try {
			commitHttp();
			// Blocks until the status arrives; cookies are saved after it, once the reply headers
			// exist.
			int code = conn.getResponseCode();
			if (cookieJar != null) {
				cookieJar.saveCookies(conn);
			}
			return code;
		} catch (Exception e) {
			// Every failure, connection errors included, reaches the caller as LFHttpException.
			throw new LFHttpException(e);
		}
	}

	/**
	 * The reply body stream, or null for an error status that has no body.
	 */
	private LFHttpInputStream openStream(boolean error) throws LFHttpException {
		// An error status with no body has a null error stream, so no wrapper is made.
		if (error && conn.getErrorStream() == null) {
			return null;
		}
		return LFHttpInputStream.getInstance(conn, error);
	}

	private String readBody(boolean error) throws LFHttpException {
		LFHttpInputStream in = openStream(error);
		return in == null ? "" : in.readAndClose();
	}

	@Override
	public LFHttpResponse getReponse() throws LFHttpException {
		int code = execute();
		boolean error = isErrorResponseCode(code);
		// For an error status the body is still read, so the exception carries it.
		Map<String, List<String>> headers = conn.getHeaderFields();
		String body = readBody(error);
		if (error) {
			throw new LFHttpException(code, body);
		}
		LFHttpResponse response = new LFHttpResponse();
		response.code = code;
		response.headers = headers;
		response.body = body;
		return response;
	}

	@Override
	public String getReponseToString() throws LFHttpException {
		return getReponse().body;
	}

	@Override
	public void downloadFile() throws LFHttpException {
		int code = execute();
		if (isErrorResponseCode(code)) {
			throw new LFHttpException(code, readBody(true));
		}
		LFHttpInputStream in = openStream(false);
		try {
			// The listener copies the stream itself and both streams are then closed here;
			// otherwise IOUtils does the copy.
			OutputStream out = new FileOutputStream(httpParams.downloadFile);
			if (mILFHttpClientListener != null) {
				mILFHttpClientListener.shouldOverrideDownloadFile(in, out);
				IOUtils.silentlyClose(in, out);
			} else {
				IOUtils.readAndCloseInputStream(in, out);
			}
		} catch (IOException e) {
			// Reached when the target file cannot be opened or the copy fails; the reply stream is
			// closed before the error is wrapped.
			in.close();
			throw new LFHttpException(e);
		}
	}

	@Override
	public boolean cancel() {
		// False when no connection has been opened yet, so there is nothing to stop.
		if (conn == null) {
			return false;
		}
		conn.disconnect();
		return true;
	}

	@Override
	public Pair<Integer, BufferedInputStream> getInputStream() throws LFHttpException {
		int code = execute();
		// Unlike getReponse this does not throw on an error status: the caller gets the code with
		// the error stream, or null when that status has no body.
		return new Pair<Integer, BufferedInputStream>(code, openStream(isErrorResponseCode(code)));
	}

	/**
	 * Sends the user name and password as HTTP Basic authorization to the hosts of the scope.
	 */
	@Override
	public void authenticateBasic(String userName, String password, AuthScope scope) {
		// NO_WRAP keeps the Base64 text on one line, as a header value needs; the bytes come from
		// the platform's default charset.
		authorization = "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(),
				Base64.NO_WRAP);
		authScope = scope;
	}

	@Override
	public void setCookieJar(CookieJar jar) {
		cookieJar = jar;
	}
}

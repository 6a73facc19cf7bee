package com.soldaren.commons.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies that LFHttpURLConnection sends and keeps. In memory by default; when persistent, each
 * Set-Cookie header received is also saved in shared preferences under its host and cookie name
 * (a newer one replacing it) and loaded again by the next jar.
 */
public class CookieJar {

	private static final String PREFS_NAME = "lf_cookies";
	private static final String SET_COOKIE = "Set-Cookie";

	/**
	 * A null store makes CookieManager use its default in-memory store. ACCEPT_ALL keeps cookies
	 * for any domain.
	 */
	private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	private final SharedPreferences prefs;
	private boolean persistent;

	public CookieJar(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				// A saved key is the scheme and host, a space, then the cookie name. A key with no
				// space throws here and is skipped.
				String host = entry.getKey().substring(0, entry.getKey().indexOf(' '));
				// Restored cookies are put into memory only, because they are already stored in
				// the preferences.
				store(new URI(host), Collections.singletonList(String.valueOf(entry.getValue())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/**
	 * Adds the Cookie header for the connection's URL; call before connecting.
	 */
	void addCookies(HttpURLConnection conn) throws IOException, URISyntaxException {
		// The manager returns a "Cookie" header that holds the stored cookies matching this URI.
		Map<String, List<String>> cookies = cookieManager.get(conn.getURL().toURI(),
				new HashMap<String, List<String>>());
		for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
			for (String value : entry.getValue()) {
				conn.addRequestProperty(entry.getKey(), value);
			}
		}
	}

	/**
	 * Keeps the cookies that the response sets.
	 */
	void saveCookies(HttpURLConnection conn) throws IOException, URISyntaxException {
		List<String> setCookies = conn.getHeaderFields().get(SET_COOKIE);
		if (setCookies == null || setCookies.isEmpty()) {
			return;
		}
		URI uri = conn.getURL().toURI();
		store(uri, setCookies);
		if (persistent) {
			// The key keeps only the scheme and host, so port and path are dropped.
			String host = uri.getScheme() + "://" + uri.getHost();
			SharedPreferences.Editor editor = prefs.edit();
			for (String cookie : setCookies) {
				// The name is the trimmed text before '=', and a cookie with no '=' gets an empty
				// name. For example, "sid=9; Path=/" is saved under "<host> sid", which replaces
				// an older sid.
				editor.putString(host + " " + cookie.substring(0, Math.max(0, cookie.indexOf('='))).trim(), cookie);
			}
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}

	private void store(URI uri, List<String> setCookies) throws IOException {
		cookieManager.put(uri, Collections.singletonMap(SET_COOKIE, setCookies));
	}
}

/*
 * Abstract base for one HTTP request: subclasses build the connection, set headers and send the
 * body, and commitHttp always calls those three hooks in that order. It stores the request
 * parameters and a listener for subclasses to use, and supplies helpers to classify error status
 * codes and to append query parameters to a URL.
 */
package com.soldaren.commons.net;

import android.util.Pair;

import com.soldaren.commons.log.NLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.http.auth.AuthScope;

public abstract class baseLFHttp {

    protected LFHttpParams httpParams;
    protected ILFHttpClientListener mILFHttpClientListener;

    public baseLFHttp(LFHttpParams httpParams) {
        this.httpParams = httpParams;
    }

    public void setILFHttpClientListener(ILFHttpClientListener mILFHttpClientListener) {
        this.mILFHttpClientListener = mILFHttpClientListener;
    }

    protected final boolean isErrorResponseCode(int statusCode) {
        // Any 4xx or 5xx status is an error; redirects are not.
        return (statusCode >= 400);
    }

    protected abstract void onMakeHttp() throws IOException,
            KeyManagementException, NoSuchAlgorithmException;

    protected abstract void onSetRequestHead() throws UnsupportedEncodingException;

    protected abstract void onPostData() throws IOException;

    public abstract LFHttpResponse getReponse() throws LFHttpException;

    public abstract String getReponseToString() throws LFHttpException;

    public abstract void downloadFile() throws LFHttpException;

    public abstract boolean cancel();

    public final void commitHttp() throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        // Headers are set on the connection made here before onPostData writes the body; an
        // exception from any step skips the later ones.
        onMakeHttp();
        onSetRequestHead();
        onPostData();
    }

    public abstract Pair<Integer, BufferedInputStream> getInputStream() throws LFHttpException;

    public abstract void authenticateBasic(String host, String realm, AuthScope authScope);

    public abstract void setCookieJar(CookieJar jar);

    public String mergeUrl(String url, Map<String, String> params) {
        StringBuffer sb = new StringBuffer(url);
        try {
            if (params != null && params.size() > 0) {
                sb.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
                }
                if (sb.length() != 0) {
                    // Drops the '&' left after the last pair.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            url = sb.toString().trim();
        } catch (UnsupportedEncodingException e) {
            // keep the unmerged url
        }

        NLog.log("mergeurl= " + url);
        return url;
    }
}

/*
 * Opens a response body from either an HttpURLConnection or an Apache HttpResponse, unwraps gzip
 * or deflate content encoding, and buffers the result in 8192-byte chunks. Closing the stream also
 * releases its source: the connection is disconnected, or the entity is consumed. Failures come
 * out as LFHttpException, thrown unchecked where the signature declares none.
 */
package com.soldaren.commons.net;

import com.soldaren.commons.log.NLog;
import com.soldaren.commons.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class LFHttpInputStream extends BufferedInputStream {

	private final HttpURLConnection conn;
	private final HttpEntity entity;
	
	private LFHttpInputStream(InputStream is, HttpURLConnection conn, HttpEntity entity) {
		super(is, 8192);
		this.conn = conn;
		this.entity = entity;
	}
	
	/**
	 * errorStream selects the error body instead of the normal one. Any failure, including a
	 * malformed gzip header read by the GZIPInputStream constructor, becomes an LFHttpException.
	 */
	public final static LFHttpInputStream getInstance(HttpURLConnection conn, boolean errorStream) throws LFHttpException {
		InputStream is;
		try {
			is = errorStream ? conn.getErrorStream() : conn.getInputStream();
			NLog.log4format("conn.getContentEncoding=: %s", conn.getContentEncoding());
			NLog.log4format("conn.getContentLength=: %d", conn.getContentLength());
			NLog.log4format("is.available() before=: %d", is.available());
			is = getUnpackedInputStream(conn.getContentEncoding(), is);
			NLog.log4format("is.available() after=: %d", is.available());
			return new LFHttpInputStream(is, conn, null);
		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}

	public final static LFHttpInputStream getInstance(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		try {
			InputStream is = entity.getContent();
			NLog.log4format("entity.getContentEncoding=: %s", entity.getContentEncoding());
			NLog.log4format("entity.getContentLength=: %d", entity.getContentLength());
			NLog.log4format("is.available() before=: %d", is.available());
			Header contentEncoding = entity.getContentEncoding();
			String encoding = contentEncoding != null ? contentEncoding.getValue() : null;
			is = getUnpackedInputStream(encoding, is);
			NLog.log4format("is.available() after=: %d", is.available());
			return new LFHttpInputStream(is, null, entity);
		} catch (Exception e) {
			// This overload declares no checked exception, so rethrow lets the checked
			// LFHttpException escape without being declared.
			throw rethrow(new LFHttpException(e));
		}
	}

	private static InputStream getUnpackedInputStream(String encoding, InputStream is) throws IOException {
		NLog.log4format("Content-Encoding: %s.", encoding);
		if (encoding != null && encoding.length() > 0) {
			encoding = encoding.toLowerCase();
			// Matching by substring and testing gzip first means a value such as x-gzip decodes as
			// gzip; any other encoding, or an empty one, leaves the stream as it is.
			if (encoding.contains("gzip")) {
				is = new GZIPInputStream(is);
			} else if (encoding.contains("deflate")) {
				is = new InflaterInputStream(is);
			}
		}
		return is;
	}
	
	@Override
	public void close() {
		try {
			super.close();
			// The buffer is closed first and the source released after; an IOException escapes
			// unchecked because close declares none.
			if (conn != null)
				conn.disconnect();
			else if (entity != null)
				entity.consumeContent();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	public String readAndClose() throws LFHttpException {
		try {
			return IOUtils.readAndCloseInputStream(this);
		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure makes this cast a no-op, so the original checked exception is thrown as it is;
		// the RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}

package com.soldaren.commons.errorreport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.soldaren.commons.utils.IOUtils;

/**
 * File naming and stream copying for crash reports.
 */
public class ZipAndDump {

	/**
	 * The report file named prefix in dir (which ErrorReportDumpModule creates).
	 */
	public static File getFile(String dir, String prefix) {
		return new File(dir, prefix);
	}

	/**
	 * Copies in to out and closes in; out stays open for more writes.
	 */
	public static void dump(OutputStream out, InputStream in) throws IOException {
		try {
			// The whole of in is read into memory before writing, so a large stream needs that
			// much heap.
			out.write(IOUtils.readToByteArray(in));
			out.flush();
		} finally {
			// in is closed even when reading or writing fails.
			in.close();
		}
	}
}

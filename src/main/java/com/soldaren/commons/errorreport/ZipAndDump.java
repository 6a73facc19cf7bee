package com.soldaren.commons.errorreport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File naming and stream copying for crash reports.
 */
public class ZipAndDump {

	/**
	 * The report file named prefix in dir; the directory is created when missing.
	 */
	public static File getFile(String dir, String prefix) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, prefix);
	}

	/**
	 * Copies in to out and closes in; out stays open for more writes.
	 */
	public static void dump(OutputStream out, InputStream in) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			in.close();
		}
	}
}

/*
 * Declares two callbacks: one gets an object plus form-field and file maps, the other an input and
 * output stream pair and returns an int.
 */
package com.soldaren.commons.net;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public interface ILFHttpClientListener {
	void shouldOverridePostData(Object obj, HashMap<String, String> hashMap, HashMap<String, File> files);
	int shouldOverrideDownloadFile(InputStream in, OutputStream out);
}

/*
 * Static helpers for UTF-8 URL encoding, closing streams without throwing, draining an input
 * stream into another stream or into memory, copying a file over NIO channels, and collecting a
 * directory's files keyed by name with optional suffix filtering. readAndCloseInputStreamByteArray
 * closes its streams in a finally block, while the two-stream readAndCloseInputStream closes them
 * only after a complete copy.
 */
package com.soldaren.commons.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class LFHttpUtil {

    public static String urlEncode(String url) {

        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The charset name is fixed, so the checked exception is rethrown unchecked instead of
            // being declared.
            throw new IllegalArgumentException("failed to encode", e);
        }
    }

    public static String urlDecode(String url) {

        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("failed to decode", e);
        }
    }

    public static void silentlyClose(Closeable... closeables) {

        // Null entries are skipped and each close failure is printed and swallowed, so one failing
        // close does not stop the others.
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try { closeable.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    public static int readAndCloseInputStream(InputStream is, OutputStream os)
            throws IOException {

        // Returns -1 and closes nothing when either stream is null.
        if (is == null || os == null) {
            return -1;
        }

        byte[] buf = new byte[8192];
        int read;
        int bytesRead = 0;
        // Copies in 8192-byte chunks until end of stream, e.g. a 20000-byte stream takes reads of
        // 8192, 8192 and 3616 and returns 20000.
        while ((read = is.read(buf)) != -1) {
            os.write(buf, 0, read);
            bytesRead += read;
        }
        // Reached only after a full copy; an IOException from read or write propagates with both
        // streams still open.
        silentlyClose(is, os);

        return bytesRead;
    }

    public static String readAndCloseInputStream(InputStream is)
            throws IOException {

        byte[] buf = readAndCloseInputStreamByteArray(is);
        // Decodes with the platform default charset; a null stream gives null.
        return (buf != null) ? new String(buf) : null;
    }

    public static byte[] readAndCloseInputStreamByteArray(InputStream is)
            throws IOException {

        byte[] data = null;

        if (null == is) {
            // Nothing to read, so data stays null.
            silentlyClose(is, null);
        } else {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int read;
                while ((read = is.read(buf)) != -1) {
                    baos.write(buf, 0, read);
                }
                data = baos.toByteArray();
            } finally {
                // Closing here also covers a failed read; the collected bytes were already copied
                // out by toByteArray.
                silentlyClose(is, baos);
            }
        }

        return data;
    }
    public static void copy(File fromFile, File toFile) throws IOException {
        FileChannel ic = null;
        FileChannel oc = null;
        try {
            ic = new FileInputStream(fromFile).getChannel();
            oc = new FileOutputStream(toFile).getChannel();
            // Transfers ic.size() bytes into the target from position 0; FileOutputStream has
            // already truncated toFile.
            oc.transferFrom(ic, 0, ic.size());
        } finally {
            silentlyClose(ic, oc);
        }
    }
    public static HashMap<String, File> getFiles(final File dir, String... fileExts) {
        HashMap<String, File> fileList = new HashMap<String, File>();
        final File[] array = dir.listFiles();
        String check;
        for (File file : array) {
            if (file.isFile()) {
                // With no extensions every plain file is kept; subdirectories are never descended
                // into.
                if (fileExts.length == 0) {
                    fileList.put(file.getName(), file);
                    continue;
                }
                // Only the file name is lowercased, so "PHOTO.JPG" matches ".jpg" but not ".JPG";
                // the map key keeps the original name.
                check = file.getName().toLowerCase();
                for (String ext : fileExts) {
                    if (check.endsWith(ext)) {
                        fileList.put(file.getName(), file);
                        break;
                    }
                }
            }
        }
        return fileList;
    }
    public static HashMap<String, File> getFiles(String dir, String... fileExts) {
        HashMap<String, File> fileList = null;
        File check = new File(dir);
        // A missing path gives null, and a plain file gives a one-entry map without any extension
        // check.
        if (check.exists()) {
            if (check.isDirectory()) {
                fileList = getFiles(check, fileExts);
            } else {
                fileList = new HashMap<String, File>();
                fileList.put(check.getName(), check);
            }
        }
        return fileList;
    }
}

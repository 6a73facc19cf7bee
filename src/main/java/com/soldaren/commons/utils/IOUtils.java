/*
 * Static helpers for deleting files, listing files by suffix, reading and copying streams, and
 * closing resources quietly. Deletion walks directories recursively and removes only files,
 * skipping any whose exact name canDeleteFile finds in the ignore list. The stream readers loop
 * through a fixed buffer until read returns -1. Some of them close the streams they receive and
 * some leave that to the caller, and silentlyClose is the shared closing path.
 */
package com.soldaren.commons.utils;

import com.soldaren.commons.log.NLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class IOUtils {

    /**
     * Compares the whole file name exactly and case-sensitively; a null or empty ignore list
     * allows every file.
     */
    public static boolean canDeleteFile(File file, String... ignoreFileName) {
        if (ignoreFileName != null && ignoreFileName.length > 0) {
            for (String n : ignoreFileName) {
                if (file.getName().equals(n)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * FileOutputStream overwrites any existing target from the start, and both channels are closed
     * even when the transfer throws.
     */
    public static void copy(File source, File target) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(target).getChannel();
            out.transferFrom(in, 0, in.size());
        } finally {
            silentlyClose(in, out);
        }
    }

    /**
     * A missing path does nothing. Directories are descended but never removed, so a cleaned tree
     * keeps its folders. Ignore names are matched only against files, so a directory with an
     * ignored name is still emptied.
     */
    public static void delete(File f, String... ignoreFileName) {
        if (!f.exists()) {
            return;
        }
        if (f.isFile()) {
            deleteFile(f, ignoreFileName);
        } else {
            if (f.isDirectory()) {
                File[] childFiles = f.listFiles();
                // listFiles returns null when the directory can't be read, which ends this branch
                // quietly.
                if (childFiles == null) {
                    return;
                }

                for (int i = 0; i < childFiles.length; i++) {
                    delete(childFiles[i], ignoreFileName);
                }
            }
        }
    }

    public static void delete(String filepath, String... ignoreFileName) {
        delete(new File(filepath), ignoreFileName);
    }

    private final static void deleteFile(File file, String... ignoreFileName) {
        if (canDeleteFile(file, ignoreFileName)) {
            file.delete();
        }
    }

    /**
     * Descends into subdirectories and returns one flat list; with no suffixes every file is
     * included.
     */
    public static ArrayList<File> getFileList(File f, String... suffixs) {
        ArrayList<File> list = new ArrayList<File>();
        for (File file : f.listFiles()) {
            if (file.isFile()) {
                if (suffixs.length == 0) {
                    list.add(file);
                } else {
                    // Only the file name is lowercased, so suffixes must be given in lowercase:
                    // "A.PNG" matches ".png" but not ".PNG".
                    String filename = file.getName().toLowerCase();
                    for (String suffix : suffixs) {
                        if (filename.endsWith(suffix)) {
                            list.add(file);
                            break;
                        }
                    }
                }
            } else {
                list.addAll(getFileList(file, suffixs));
            }
        }

        return list;
    }

    /**
     * Unlike getFileList, this looks only at the directory's own files and skips subdirectories;
     * entries are keyed by bare file name.
     */
    public static HashMap<String, File> getFiles(File f, String... suffixs) {
        HashMap<String, File> files = new HashMap<String, File>();
        for (File file : f.listFiles()) {
            if (file.isFile()) {
                if (suffixs.length == 0) {
                    files.put(file.getName(), file);
                } else {
                    String filename = file.getName().toLowerCase();
                    for (String suffix : suffixs) {
                        if (filename.endsWith(suffix)) {
                            files.put(file.getName(), file);
                            break;
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns null when the path doesn't exist, the matching files when it is a directory, and a
     * one-entry map for a plain file, which is included whatever its suffix.
     */
    public static HashMap<String, File> getFiles(String filepath, String... suffixs) {
        HashMap<String, File> files = null;
        File f = new File(filepath);
        if (f.exists()) {
            if (f.isDirectory()) {
                files = getFiles(f, suffixs);
            } else {
                if (files == null) {
                    files = new HashMap<String, File>();
                }
                files.put(f.getName(), f);
            }
        }

        return files;
    }

    /**
     * Returns -1 without reading when either stream is null. Otherwise it copies in 8 KB chunks,
     * closes both streams and returns the byte total.
     */
    public static int readAndCloseInputStream(InputStream is, OutputStream os) throws IOException {
        if (is == null || os == null) {
            return -1;
        }
        int len = 0;
        int allCount = 0;
        byte[] buf = new byte[8192];
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
            allCount = allCount + len;
        }

        silentlyClose(is, os);
        return allCount;
    }

    /**
     * Decodes as UTF-8 and rebuilds the text line by line, so every line, the last included, ends
     * in '\n', and "\r\n" endings become '\n'. An empty stream gives "", and the reader and stream
     * are closed even on failure.
     */
    public static String readAndCloseInputStream(InputStream is) throws IOException {
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(is, Constants.UTF8), 8192);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } finally {
            silentlyClose(br, is);
        }
    }

    @SneakyThrows
    public static byte[] readInputStream(InputStream inputStream) {
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                return byteArrayOutputStream.toByteArray();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads to the end of the stream but doesn't close it, so the caller keeps ownership.
     */
    public static byte[] readToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int count;
        while ((count = is.read(buf)) != -1) {
            bos.write(buf, 0, count);
        }
        return bos.toByteArray();
    }

    /**
     * Skips null entries and logs a failing close, so each later resource still gets closed.
     */
    public static void silentlyClose(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    NLog.log(e);
                }
            }
        }
    }

}

/*
 * Reports which external storage is present and how much space it and the internal data partition
 * have, as byte counts or integer status codes. Presence combines the platform's primary storage
 * state with a readable, writable /mnt/sdcard2, and the second card is preferred as the external
 * directory whenever it is usable. Space checks compare StatFs figures with a requested size, and
 * hasEnoughSpace uses the target path's prefix to choose the partition. Status is recomputed on
 * every call; nothing is cached.
 */
package com.soldaren.commons.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class PhoneFs {
    public static final String SDCARD_TWO = "/mnt/sdcard2";

    /**
     * Codes 1 to 4 describe which external storage exists; 5 and 6 are the results of space
     * checks.
     */
    public static final int FS_NO_ES = 1;
    public static final int FS_ONLY_SDCARD = 2;
    public static final int FS_ONLY_SDCARD2 = 3;
    public static final int FS_BOTH_SDCARD = 4;
    public static final int FS_UNENOUGH = 5;
    public static final int FS_ENOUGH = 6;

    public static boolean getExternalStorageAvailable() {
        return checkExternalStorageStatus() != FS_NO_ES ? true : false;
    }

    public static int checkExternalStorageStatus() {
        // Primary mounted with sdcard2 usable gives FS_BOTH_SDCARD, only one of the two gives
        // FS_ONLY_SDCARD or FS_ONLY_SDCARD2, and neither gives FS_NO_ES.
        return checkSdcardStatus() ? (checkSdcard2Status() ? FS_BOTH_SDCARD : FS_ONLY_SDCARD) : (checkSdcard2Status() ? FS_ONLY_SDCARD2
                : FS_NO_ES);
    }

    public static final boolean checkSdcard2Status() {
        File f = new File(SDCARD_TWO);
        // The second card counts only when the path exists and is both readable and writable.
        if (f.exists() && f.canRead() && f.canWrite())
            return true;
        return false;
    }

    public static final boolean checkSdcardStatus() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    public static long getExternalStorageAvailableSize() {
        // Stays 1, not 0, when no external storage is present.
        long size = 1;
        if ( getExternalStorageAvailable()) {
            File baseFile = getExternalStorageDirectory();
            StatFs stat = new StatFs(baseFile.getPath());
            // Casting before multiplying keeps large partitions from overflowing int: 4096-byte
            // blocks × 1,000,000 blocks = 4,096,000,000, which is above Integer.MAX_VALUE.
            size = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
        return size;
    }

    public static long getExternalStorageTotalSize() {
        long size = 1;
        if ( getExternalStorageAvailable()) {
            File baseFile = getExternalStorageDirectory();
            StatFs stat = new StatFs(baseFile.getPath());
            size = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        }
        return size;
    }

    public static long getSystemAvailableSize() {
        File baseFile = Environment.getDataDirectory();
        StatFs stat = new StatFs(baseFile.getPath());
        long size = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return size;
    }

    public static long getSystemTotalSize() {
        File baseFile = Environment.getDataDirectory();
        StatFs stat = new StatFs(baseFile.getPath());
        long size = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        return size;
    }

    public static int hasExternalStorageEnoughSpace(long size) {
        // With no external storage this returns FS_NO_ES without comparing sizes.
        return getExternalStorageAvailable() ? getExternalStorageAvailableSize() >= size ? FS_ENOUGH : FS_UNENOUGH
                : FS_NO_ES;
    }

    public static int hasSystemEnoughSpace(long size) {
        return getSystemAvailableSize() >= size ? FS_ENOUGH : FS_UNENOUGH;
    }


    /**
     * Divides by 1024 at most twice with truncation, then adds commas every three digits from the
     * right. For example, 1,500,000,000 bytes becomes 1,464,843 KiB, then 1430 MiB, printed as
     * "1,430MiB". Values under 1024 get no suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MiB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    public static File getExternalStorageDirectory(){
        int status = checkExternalStorageStatus();
        File file = null;

        // 注意此代码区域的频繁调用可能会降低性能
        if(status == FS_BOTH_SDCARD || status == FS_ONLY_SDCARD2){
            file = new File(SDCARD_TWO);
        } else{
            file = Environment.getExternalStorageDirectory();
        }

        return file;
    }

    public static int hasEnoughSpace(String fullPath, long needMore) {
        // Asks for twice the request plus 1 MB, so a needMore of 10 MB checks for 21 MB.
        long needState = 1024 * 1024 + 2 * needMore; // 预留两倍所需空间，另加 1MB
        // Paths under the chosen external directory are checked against external storage, and all
        // other paths against the data partition.
        if(fullPath.startsWith(getExternalStorageDirectory().getPath())){
            return hasExternalStorageEnoughSpace(needState);
        }else{
            return hasSystemEnoughSpace(needState);
        }
    }
}

/*
 * Reads external storage state, path and capacity through Environment and StatFs; sizes are block
 * size times block count divided by 1048576, the bytes in one MB.
 */
package com.soldaren.commons.utils;

import android.os.Environment;
import android.os.StatFs;

public class USdcard {
  /**
   * 判断sdcard是否插入
   * 
   * @return
   */
  public static boolean isMount() {
    String state = Environment.getExternalStorageState();
    // Only MEDIA_MOUNTED counts as inserted; a read-only mount reports a different state and
    // yields false.
    if (state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 获取SDCARD路径
   * 
   * @return
   */
  public static String root() {
    String path = Environment.getExternalStorageDirectory().toString();
    // Example: "/mnt/sdcard" becomes "/sdcard"; other paths come back as they are.
    if (path.substring(0, 4).equals("/mnt")) {
      // 去除 /mnt 前缀
      path = path.substring(4, path.length());
    }
    return path;
  }

  /**
   * 获取SDCARD大小(MB)
   * 
   * @return
   */
  @SuppressWarnings("deprecation")
  public static int size() {
    String sdcard = Environment.getExternalStorageDirectory().getPath();
    StatFs statFs = new StatFs(sdcard);

    double BlockSize = statFs.getBlockSize();
    double BlockCount = statFs.getBlockCount();
    // Example: 4096-byte blocks * 262144 blocks = 1073741824 bytes / 1048576 = 1024 MB; the cast
    // drops any fraction.
    int TotalSize = (int) (BlockSize * BlockCount / 1048576);
    return TotalSize;
  }

  /**
   * 获取SDCARD可用大小(MB)
   * 
   * @return
   */
  @SuppressWarnings("deprecation")
  public static double availableSize() {
    String sdcard = Environment.getExternalStorageDirectory().getPath();
    StatFs statFs = new StatFs(sdcard);
    double BlockSize = statFs.getBlockSize();
    double availableBlocks = statFs.getAvailableBlocks();
    // Kept as a double so fractional MB survive; counts only blocks available to apps.
    double AvailableSize = (availableBlocks * BlockSize / 1048576);
    return AvailableSize;
  }

}

/*
 * Groups the activity's scanned photo paths by parent folder when a message with what 0 arrives,
 * then rebuilds folderImageMap in display order. Each photo becomes a map holding its "thumb"
 * path, taken at the same index in thumbPaths, and its "photo" path; the map goes into
 * imageFolders and into its folder's list. The new order puts the all-images group first, then the
 * first folder whose path contains "Camera", then the rest. Finally imageItems gets the all-images
 * list and the grid is refreshed.
 */
package com.ralveno.songyao.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhotoGroupHandler extends Handler {
    final SelectPhotoActivity activity;

    PhotoGroupHandler(final SelectPhotoActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Messages with any other code are ignored.
        if (msg.what != 0) {
            return;
        }

        for (String path : activity.photoPaths) {
            File folder = new File(path).getParentFile();
            // Paths that have no parent folder are skipped.
            if (folder == null) {
                continue;
            }
            String folderPath = folder.getAbsolutePath();
            if (!activity.folderImageMap.containsKey(folderPath)) {
                List<Map<String, String>> object = new ArrayList<Map<String, String>>();
                Map<String, String> param = new HashMap<String, String>();
                // indexOf returns the first match, so a path listed twice takes the first entry's
                // thumbnail both times.
                param.put("thumb", activity.thumbPaths.get(activity.photoPaths.indexOf(path)));
                param.put("photo", path);

                object.add(param);
                activity.imageFolders.add(param);
                activity.folderImageMap.put(folderPath, object);
            } else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("thumb", activity.thumbPaths.get(activity.photoPaths.indexOf(path)));
                param.put("photo", path);

                activity.imageFolders.add(param);
                activity.folderImageMap.get(folderPath).add(param);
            }

        }


        LinkedHashMap<String, List<Map<String, String>>> tempFolderImageMap = new LinkedHashMap<String, List<Map<String, String>>>();
        if (activity.imageFolders != null && activity.imageFolders.size() > 0) {
            tempFolderImageMap.put("全部图片", activity.imageFolders);
        }
        // The all-images key is added to imagePaths even when no photos were found, while the map
        // gets that entry only when there are some.
        activity.imagePaths = new ArrayList<String>();
        activity.imagePaths.add("全部图片");
        for (String key : activity.folderImageMap.keySet()) {
            if (key.contains("Camera")) {
                activity.imagePaths.add(key);
                tempFolderImageMap.put(key, activity.folderImageMap.get(key));
                // The removal is followed at once by break, so the loop never steps on through the
                // changed key set.
                activity.folderImageMap.remove(key);
                break;
            }
        }

        for (String key : activity.folderImageMap.keySet()) {
            activity.imagePaths.add(key);
            tempFolderImageMap.put(key, activity.folderImageMap.get(key));
        }
        activity.folderImageMap = tempFolderImageMap;
        if (activity.folderImageMap.get("全部图片") != null) {
            activity.imageItems.addAll(activity.folderImageMap.get("全部图片"));
        }

        activity.photoGridAdapter.notifyDataSetChanged();

    }
}

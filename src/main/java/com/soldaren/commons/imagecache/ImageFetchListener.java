package com.soldaren.commons.imagecache;

import android.widget.ImageView;

/**
 * Callbacks for the progress of image download tasks, each keyed by the ImageView the task
 * targets.
 */
public interface ImageFetchListener {

	/**
	 * Indicates a task has just added to download queue.
	 */
	void onTaskAdded(ImageView toolView);

	/**
	 * Indicates a task has just completed, whatever it is failed or succeeded.
	 */
	void onTaskCompleted(ImageView toolView);

	/**
	 * Indicates a task has made some progress, view how far it's going.
	 */
	void onDownloadProgressChanged(ImageView toolView, int progress, int total);

	/**
	 * Indicates a task has failed.
	 */
	void onDownloadFailed(ImageView toolView, Exception e);

}

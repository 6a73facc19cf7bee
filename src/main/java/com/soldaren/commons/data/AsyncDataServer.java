/*
 * Runs one DataServer.getData call on the task engine's worker and reports its progress to a
 * Handler. onPreExecute sends MSG_WHAT_DATA_START, doInBackground sends MSG_WHAT_DATA_DONE with
 * the typed response (possibly null) as msg.obj, and cancelInBackground sends
 * MSG_WHAT_DATA_CANCEL.
 */
package com.soldaren.commons.data;

import android.os.Handler;
import android.os.Message;

import com.soldaren.commons.taskengine.AbstractAsyncWorker;

public class AsyncDataServer<T extends BasicResponse> extends AbstractAsyncWorker {

	private BasicRequest mBasicRequest;
	private Class<T> mClass;
	/**
	 * 异步请求回调
	 */
	private Handler mHandler;

	public AsyncDataServer(BasicRequest basicRequest, Class<T> cls,
			Handler handler) {
		mHandler = handler;
		mBasicRequest = basicRequest;
		mClass = cls;
	}

	private void sendMessage(int what) {
		sendMessage(what, 0, 0, null);
	}

	private void sendMessage(int what, int arg1, int arg2, Object object) {
		// With a null handler every notification is dropped, but doInBackground still performs the
		// request.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, arg1, arg2);
			msg.obj = object;
			mHandler.sendMessage(msg);
		}
	}

	private void sendMessage(int what, Object object) {
		sendMessage(what, 0, 0, object);
	}

	@Override
	protected void cancelInBackground() {
		super.cancelInBackground();
		sendMessage(DataServer.MSG_WHAT_DATA_CANCEL);
	}

	@Override
	protected void doInBackground() {
		sendMessage(DataServer.MSG_WHAT_DATA_DONE,
				DataServer.getData(mBasicRequest, mClass));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		sendMessage(DataServer.MSG_WHAT_DATA_START);
	}

}

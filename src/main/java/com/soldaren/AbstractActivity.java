/*
 * Base activity that splits creation into hooks and brings background results back to the UI
 * through one Handler. onCreate asks onCreateLFActivity whether to skip setup; otherwise it
 * installs the view from initContentView and calls handleCreate. Each instance is pushed onto
 * ActivityStack in onCreate and popped in onDestroy. A HIDEPROGRESSDIALOG message closes the
 * loading indicator and passes msg.obj to dispatchData, which hands responses to the subclass
 * through inflateContentViews; codes not handled here go to handleMessage. The isDisplay flag, set
 * in onResume and cleared in onStop, gates the dialogs and toasts, and the loading and error
 * dialogs are built once and then reused.
 */
package com.soldaren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

import java.lang.reflect.Field;

public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener{

	// 统一处理的消息
	private static final int SHOWPROGRESSDIALOG = 32512;
	/**
	 * These codes share the Handler with subclass codes, so a subclass must use other values or
	 * its messages are consumed here and never reach handleMessage.
	 */
	private static final int HIDEPROGRESSDIALOG = 32513;
	private static final int CLEARHANDLER = 32514;
	
    /**
     * Public so subclasses can post a toast from any thread; the handler casts msg.obj to String.
     */
    public static final int SHOWTOASTMESSAGE = 110001;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread building the activity,
	 * normally the main thread, so handleMessage runs there; sendMessage drops messages once this
	 * field is null.
	 */
	public Handler basicHandler = new BasicHandle();
	/**
	 * True routes progress through the showProgress/dismissProgress hooks; false uses the built-in
	 * loading dialog instead.
	 */
	public boolean isLoadProgressDialog = false;
	
	/********** Handler ***********/
	
	public void sendMessage(int what) {
		sendMessage(what, 0, 0, null);
	}
	
	/**
	 * Takes a pooled Message from obtainMessage; for example sendMessage(SHOWTOASTMESSAGE, "done")
	 * becomes what=110001, arg1=0, arg2=0, obj="done".
	 */
	public void sendMessage(int what,int arg1,int arg2, Object object) {
		if (null != basicHandler) {
			Message message = basicHandler.obtainMessage(what, arg1, arg2);
			message.obj = object;
			basicHandler.sendMessage(message);
		}
	}
	
	public void sendMessage(int what, Object object) {
		sendMessage(what, 0, 0, object);
	}
	
	// Handler 的回调  即业务一级结束--------------2
	@SuppressLint("HandlerLeak")
	class BasicHandle extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// SHOWPROGRESSDIALOG shows progress here, and HIDEPROGRESSDIALOG below hides it and
			// then dispatches msg.obj.
			case SHOWPROGRESSDIALOG:
				if (isLoadProgressDialog) {
					showProgress();
				} else {
					if (isNetShowDialog) {
						showProgressDlg();
					}
				}
				break;
			case HIDEPROGRESSDIALOG:
				if (isLoadProgressDialog) {
					dismissProgress();
				} else {
					dismissDlg();
				}
				// Dispatch follows the dismiss, so the indicator has already been asked to close
				// when the subclass receives the data.
				dispatchData(msg.obj);
				break;
			case CLEARHANDLER :
				if (isLoadProgressDialog) {
					dismissProgress();
				} else {
					dismissDlg();
				}
				break;
			case SHOWTOASTMESSAGE:
				// No break follows, so after the toast the same message also reaches the
				// subclass's handleMessage.
				showToast((String)msg.obj);
			default:
				AbstractActivity.this.handleMessage(msg);
				break;
			}
		}

		/**
		 * Objects that are not a BasicResponse are ignored, and error codes not listed below
		 * return without reaching the subclass.
		 */
		private void dispatchData(Object object) {
			if (object instanceof BasicResponse) {
				BasicResponse response = (BasicResponse) object;
				switch (response.getErrCode()) {
				// The next four codes fall out of the switch and reach inflateContentViews
				// with the whole response; the error codes toast errMsg first.
				case DataServer.GET_DATA_CODE_SUC:
					break;
				// 服务器返回错误信息
				case DataServer.GET_DATA_CODE_NO_NET:
					Toast.makeText(AbstractActivity.this, response.getErrMsg(),
							Toast.LENGTH_SHORT).show();
					break;

				case DataServer.GET_DATA_CODE_NO_READ:
					Toast.makeText(AbstractActivity.this, response.getErrMsg(),
							Toast.LENGTH_SHORT).show();
					break;

				case DataServer.GET_DATA_CODE_NO_JSON:
					Toast.makeText(AbstractActivity.this, response.getErrMsg(),
							Toast.LENGTH_SHORT).show();
					break;

				case DataServer.GET_DATA_CODE_NO_RESPONSE:
					// This code hands only the errMsg string to inflateContentViews and skips the
					// error upload below.
					inflateContentViews(response.getErrMsg());
					return;

				default:
					return;
				}
				// Reached for success and for the three toasted error codes.
				inflateContentViews(object);
				
				// 接口返回错误信息上传友盟。
				if (object instanceof BasicResponse) {
					BasicResponse errorResponse = (BasicResponse) object;
					try {
						// getField sees only public fields, inherited ones included; a missing
						// field throws NoSuchFieldException and a non-integer value throws
						// NumberFormatException, and the catch below only prints either one.
						Field field = errorResponse.getClass().getField("code");
						if (field != null) {
							int code =Integer.valueOf(field.get(errorResponse).toString());
							// Responses with code 0 or -777 are not reported; for example an
							// ExpertBrandResponse with code=500 is passed to
							// uploadErrorMsgToUmeng.
							if(code!=0&&code!=-777){
								uploadErrorMsgToUmeng(errorResponse);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Empty hook; an override receives each response whose public code field is neither 0 nor
	 * -777.
	 */
	protected void uploadErrorMsgToUmeng(BasicResponse response) {
	}

	/********** 系统方法 ********/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning true skips both setContentView and handleCreate, but the activity is still
		// pushed onto ActivityStack below.
		if (!onCreateLFActivity(savedInstanceState)) {
			View contentView = initContentView();
			if (contentView != null) {
				setContentView(contentView);
			}
			handleCreate();
		}
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().popActivity(this);
	}

	protected boolean onCreateLFActivity(Bundle savedInstanceState) {
		// 如果返回false，表示正常走下去 ；如果返回true，则不再走下去（handleCreate() 和
		
		// setContentView() 都不走）
		return false;
	}

	
	public void onClick(View v) {
		customOnClick(v);
	}

	/****************** 分块的方法 ****************/
	// C 层方法
	protected abstract void customOnClick(View v);

	// view 方面的方法
	public abstract View initContentView();
	public abstract void handleCreate();
	/**
	 * Receives the whole BasicResponse, or only the errMsg String for GET_DATA_CODE_NO_RESPONSE,
	 * so overrides must check the type.
	 */
	protected void inflateContentViews(Object obj) {
		// doNothing
	}
	/**
	 * Affects only showing: with false, SHOWPROGRESSDIALOG shows nothing, while HIDEPROGRESSDIALOG
	 * and CLEARHANDLER still call dismissDlg.
	 */
	public boolean isNetShowDialog = true;

	protected void handleMessage(Message message) {
		// doNothing
		// 这个方法可以让子类来重写
	}
	
	
	
	
	
	/********** 进度条 **********/
	protected void showProgress() {
		// doNothing  显示进度条
		// 这个方法可以让子类来重写
	}
	
	protected void dismissProgress() {
		// doNothing  隐藏进度条
		// 这个方法可以让子类来重写
	}

	public Dialog loadingDialog;

	public void showProgressDlg() {
		showProgressDlg(R.string.progressdlgtitle, R.string.nowisloading);
	}
	
	public final void showProgressDlg(String tips) {
		showProgressDlg(
				getString(R.string.progressdlgtitle), tips);
	}
	
	public final void showProgressDlg(int text) {
		showProgressDlg(R.string.progressdlgtitle, text);
	}
	
	public final void showProgressDlg(int title , int text) {
		showProgressDlg(getString(title),
				getString(text));
	}

	/**
	 * True only between onResume and onStop; dialog shows and toasts requested outside that window
	 * are silently dropped (a dismiss still runs).
	 */
	private boolean isDisplay = false;
	/**
	 * The checks run on the calling thread and the dialog work runs on the UI thread. At most one
	 * loading dialog exists: it is created lazily from dialog_loading and reused, and a call made
	 * while it is showing does nothing.
	 */
	public final void showProgressDlg(final String title,final String message) {
		// 处理网络请求需要加载等待界面的
		if (isFinishing()) {
			return;
		}
		if (!isDisplay) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					return;
				} else {
					if (loadingDialog != null) {
						loadingDialog.show();
					} else {
						View intoclickdialog = getLayoutInflater().inflate(
								R.layout.dialog_loading, null);
						loadingDialog = new Dialog(AbstractActivity.this,
								R.style.loadingDialogStyle);
						loadingDialog.setContentView(intoclickdialog);
						loadingDialog.show();
						// 这里不能提前将loadingDialog = null，否则无法dismiss
					}
				}
			}
		});
	}

	public void dismissDlg() {
		// A dismiss still runs after onStop, so a dialog shown before stopping is closed even if
		// the page finishes loading in the background.
		if (isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/********** Toast **********/
	public final void showToast(int text) {
		showToast(getString(text));
	}

	public final void showToast(final String message) {
		if (isFinishing() || !isDisplay) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(AbstractActivity.this,
						message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/********** lifeCircle **********/
	@Override
	protected void onResume() {
		isDisplay = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		isDisplay = false;
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public AlertDialog mLfAlertDialog;
	
	

	
	
	public AlertDialog mErrorDialog = null;
	  
	
	public final void showErrorDialog(int errorInfo) {
		showErrorDialog(getString(errorInfo));
	}

	/**
	 * While the error dialog is showing, new text is dropped instead of replacing the message;
	 * null or empty text falls back to the parse_json_err string.
	 */
	public final void showErrorDialog(final String errorInfo) {
		if (isFinishing() || !isDisplay) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null == mErrorDialog || !mErrorDialog.isShowing()) {
					if (null != mErrorDialog) {
						mErrorDialog.setMessage(errorInfo != null&& !"".equals(errorInfo)?errorInfo:getString(R.string.parse_json_err));
						mErrorDialog.show();
					} else {
				
                 
						    mErrorDialog = new AlertDialog.Builder(AbstractActivity.this)
							.setTitle(R.string.prompt)
							.setMessage(errorInfo != null && !"".equals(errorInfo) ? errorInfo : getString(R.string.parse_json_err))
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					}
				}
			}
		});
	}

	// 支持显示没有json数据提示信息的方法
	public final void showErrorDialog(final String positiveButtonMsg, final String errorInfo) {
		if (isFinishing() || !isDisplay) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null == mErrorDialog || !mErrorDialog.isShowing()) {
					if (null != mErrorDialog) {
						mErrorDialog.setMessage(errorInfo != null && !"".equals(errorInfo)?errorInfo:getString(R.string.parse_json_err));
						mErrorDialog.show();
					} else {
						// The button label is applied only when the dialog is first built; later
						// calls reuse mErrorDialog and keep the first label, whichever overload
						// built it.
						mErrorDialog = new AlertDialog.Builder(AbstractActivity.this)
							.setTitle(R.string.prompt)
							.setMessage(errorInfo != null && !"".equals(errorInfo) ? errorInfo : getString(R.string.parse_json_err))
							.setPositiveButton(positiveButtonMsg,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					}
				}
			}
		});
	}
	

	// 关闭错误提示框
	public final void dissErrorDialog() {
		
		// Unlike dismissDlg, this is gated on isDisplay, so after onStop it leaves the error
		// dialog open.
		if (isFinishing() || !isDisplay) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mErrorDialog && mErrorDialog.isShowing()) {
					mErrorDialog.dismiss();
				}
			}
		});
	}
	
	public TextView mTitleContent_tv;
	/**
	 * 设置中间文字
	 * @param msg
	 */
	public void setContentMessage(final String msg){
		// Does nothing until mTitleContent_tv is assigned; the text is set on the UI thread, so
		// callers may be on any thread.
		if(mTitleContent_tv != null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTitleContent_tv.setText(msg);
				}
			});
		}
	}
	
	public ProgressDialog mProgress;
	private AlertDialog mH5AlertDialog;
	
	
	private void dismissNativeDialog() {
		if (mH5AlertDialog != null) {
			mH5AlertDialog.dismiss();
		}
	}
}

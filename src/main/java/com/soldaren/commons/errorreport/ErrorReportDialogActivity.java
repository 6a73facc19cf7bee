/*
 * Shows the stack trace of a Throwable passed in its launching Intent and kills the process whose
 * pid came with it. onCreate prints the trace into an in-memory byte buffer kept in a field, then
 * kills that pid. onClick shows the buffer's text in a hidden scroll view when the detail button
 * makes it visible, and the agree and cancel buttons both close the screen. onStop closes the
 * buffer.
 */
package com.soldaren.commons.errorreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.soldaren.R;
import com.soldaren.commons.log.NLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class ErrorReportDialogActivity extends Activity implements View.OnClickListener {

	private final static String TAG = ErrorReportDialogActivity.class
			.getSimpleName();
	/**
	 * Intent extra key for the pid to kill; ErrorReportDumpModule fills it with its own process
	 * id, and the default 0 means none was given.
	 */
	public final static String KEY_PID = "PID";
	public final static int KEY_PID_DEFAULT = 0;
	public static final String KEY_THROWABLE = "throwable";
	private HorizontalScrollView mException_scroll_view;
	private TextView mExceptionContext;
	/**
	 * Written once in onCreate and read again on each detail toggle, so the trace is printed only
	 * once.
	 */
	private ByteArrayOutputStream mExceptionByteStreamOut;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.error_report_agree) {

			finish();

		} else if (v.getId() == R.id.error_report_cancel) {
			finish();
		} else if (v.getId() == R.id.error_report_detail) {
			// Each time the panel is shown, the text is reset from the same buffer; hiding it
			// leaves the text in place.
			if (mException_scroll_view.getVisibility() == View.GONE) {
				mException_scroll_view.setVisibility(View.VISIBLE);
				mExceptionContext.setText(mExceptionByteStreamOut.toString());
				mExceptionContext.setScrollbarFadingEnabled(true);

			} else {
				mException_scroll_view.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this stays
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		int pid = mIntent.getIntExtra(KEY_PID, KEY_PID_DEFAULT);
		setContentView(R.layout.error_report_check_dialog);

		Button agree_button = (Button) findViewById(R.id.error_report_agree);
		agree_button.setOnClickListener(this);

		Button cancel_button = (Button) findViewById(R.id.error_report_cancel);
		cancel_button.setOnClickListener(this);

		Button detail_button = (Button) findViewById(R.id.error_report_detail);
		detail_button.setOnClickListener(this);
		detail_button.setVisibility(View.VISIBLE);

		mException_scroll_view = (HorizontalScrollView) findViewById(R.id.exception_scroll_view);
		mExceptionContext = (TextView) findViewById(R.id.exception_context);
		Throwable exception = (Throwable) mIntent
				.getSerializableExtra(KEY_THROWABLE);
		// The 4096-byte starting capacity only sizes the first allocation; the buffer grows for
		// longer traces.
		mExceptionByteStreamOut = new ByteArrayOutputStream(4096);
		PrintStream exception_context = new PrintStream(mExceptionByteStreamOut);
		exception.printStackTrace(exception_context);
		// Closing the PrintStream flushes it, so the buffer holds the whole trace before onClick
		// reads it.
		exception_context.close();

		// With the default 0 nothing is killed and only an error is logged.
		if (pid != 0) {
			android.os.Process.killProcess(pid);
		} else {
			NLog.error(TAG, "onCreate error pid");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			mExceptionByteStreamOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

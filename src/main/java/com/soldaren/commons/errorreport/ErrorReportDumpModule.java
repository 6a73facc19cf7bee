/*
 * Registers itself as the process's default uncaught-exception handler when constructed, keeping
 * the previous handler in a field. On an uncaught exception it appends a crash report to a file in
 * a report directory: a hex timestamp, the stack traces of the exception and its causes,
 * /proc/meminfo output, the Build and Build.VERSION fields, and the data partition size. It then
 * starts ErrorReportDialogActivity with the throwable and this process's pid, which that activity
 * kills.
 */
package com.soldaren.commons.errorreport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.soldaren.commons.utils.PhoneFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class ErrorReportDumpModule implements Thread.UncaughtExceptionHandler {
	private final static String TAG = ErrorReportDumpModule.class
			.getSimpleName();
	/**
	 * Appended to external storage if that directory exists, otherwise to the app's data
	 * directory.
	 */
	static final String DEFAULT_REPORT_FILE_PATH = "/noodle/";
	static final String DEFAULT_REPORT_PREFIX = "err.log";

	private Context mContext;
	private String mPath;
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

	public ErrorReportDumpModule(Context ct) {
		this.mContext = ct;
		if (PhoneFs.getExternalStorageDirectory().exists()) {
			mPath = PhoneFs.getExternalStorageDirectory().getAbsolutePath()
					+ DEFAULT_REPORT_FILE_PATH;
		} else {
			mPath = mContext.getApplicationInfo().dataDir
					+ DEFAULT_REPORT_FILE_PATH;
		}

		File dir = new File(mPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The current default is read before it is replaced, so it is not lost.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	/**
	 * Returns the report file, or null if writing threw anything, Error included, so the handler
	 * itself does not throw.
	 */
	private File creatCrashReportFile(Throwable exception, String prefix) {
		File dsFile = null;
		try {
			dsFile = ZipAndDump.getFile(mPath, prefix);
			// Append mode keeps any earlier content of the file, so reports accumulate.
			FileOutputStream dReport = new FileOutputStream(dsFile, true);
			StringBuilder sb = new StringBuilder();
			// Milliseconds in hex, e.g. 1000 becomes "3e8".
			sb.append(Long.toHexString(System.currentTimeMillis()));
			sb.append("\n");
			dReport.write(sb.toString().getBytes());
			PrintStream ps = new PrintStream(dReport);
			dumpStackTrace(exception, ps);
			dumpProcMemInfo(dReport);
			dumpBuildDetails(dReport);
			// Closing the PrintStream also closes dReport, so this runs only after the last
			// section is written.
			ps.close();
		} catch (Error e) {
			dsFile = null;
		} catch (Exception e) {
			dsFile = null;
		}
		return dsFile;
	}

	private void dumpBuildDetails(OutputStream outFileStream)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		// Only public fields are returned, and get(null) reads them as static values.
		for (Field field : Build.class.getFields()) {
			sb.append(field.getName() + "=");
			try {
				sb.append(field.get(null).toString());
			} catch (IllegalArgumentException ignored) {
				sb.append("N/A");
			} catch (IllegalAccessException ignored) {
				sb.append("N/A");
			}
			sb.append("\n");
		}

		for (Field field : Build.VERSION.class.getFields()) {
			sb.append(field.getName() + "=");
			try {
				sb.append(field.get(null).toString());
			} catch (IllegalArgumentException ignored) {
				sb.append("N/A");
			} catch (IllegalAccessException ignored) {
				sb.append("N/A");
			}
			sb.append("\n");
		}
		outFileStream.write(sb.toString().getBytes());

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		outFileStream.write("Total=".getBytes());
		outFileStream
				.write(Long.toString((totalBlocks * blockSize) / 1048576)
						.getBytes());
		outFileStream.write("\nAvailable=".getBytes());
		outFileStream.write(Long
				.toString((availableBlocks * blockSize) / 1048576).getBytes());
		outFileStream.write('\n');
	}

	private void dumpProcMemInfo(OutputStream outSteam) throws IOException {
		String[] shellCmdVec = { "cat", "/proc/meminfo" };
		// cat runs as a child process, and its stdout is copied into the report stream by
		// ZipAndDump.dump.
		Process process = Runtime.getRuntime().exec(shellCmdVec);
		InputStream procStdout = process.getInputStream();
		ZipAndDump.dump(outSteam, procStdout);
	}

	private void dumpStackTrace(Throwable exc, PrintStream ps) {
		// printStackTrace also prints the cause chain, so each cause's trace appears again here on
		// its own.
		while (exc != null) {
			exc.printStackTrace(ps);
			exc = exc.getCause();
		}
	}

	private void gotoErrorReportDialogActivity(Throwable ex) {
		Intent intent = new Intent(mContext, ErrorReportDialogActivity.class);
		intent.putExtra(ErrorReportDialogActivity.KEY_PID,
				android.os.Process.myPid());
		intent.putExtra(ErrorReportDialogActivity.KEY_THROWABLE, ex);
		// Needed because mContext may not be an Activity, and starting an activity from another
		// context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void uncaughtException(Thread thread, Throwable ex) {

		// The file is written before the dialog starts, and the return value is ignored.
		creatCrashReportFile(ex, DEFAULT_REPORT_PREFIX);
		gotoErrorReportDialogActivity(ex);
	}
}

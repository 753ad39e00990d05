package app.com.superwifi;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler that writes the stack trace of a crash to a text file in the given
 * folder (named after the app and the time), then hands the exception on to the handler that was
 * in place before, so the crash itself goes on as usual.
 */
public class CustomException implements Thread.UncaughtExceptionHandler {

	private final String localPath;
	private final String appName;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CustomException(String localPath, String appName) {
		this.localPath = localPath;
		this.appName = appName;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter stackTrace = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stackTrace);
			ex.printStackTrace(printWriter);
			printWriter.close();
			writeToFile(stackTrace.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void writeToFile(String stackTrace) throws Exception {
		File dir = new File(localPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		FileWriter writer = new FileWriter(new File(dir, appName + "_" + time + ".txt"));
		try {
			writer.write(stackTrace);
		} finally {
			writer.close();
		}
	}
}

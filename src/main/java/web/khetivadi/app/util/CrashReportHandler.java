package web.khetivadi.app.util;

import android.app.Activity;
import android.util.Log;

/**
 * Logs uncaught exceptions and then hands them to the handler that was installed before, so the
 * platform's normal crash handling still runs.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG="CrashReportHandler";

	/**
	 * Guarded by the synchronized attach; the flag lasts until the process ends.
	 */
	private static boolean attached=false;

	private final Thread.UncaughtExceptionHandler previousHandler;

	private CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler)
	{
		this.previousHandler=previousHandler;
	}

	/**
	 * Installs the handler once per process; later calls from other activities do nothing. The
	 * activity is not kept.
	 */
	public static synchronized void attach(Activity activity)
	{
		if(attached)
		{
			return;
		}
		// Whatever handler was default before is chained, so it still runs after the log line.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()));
		attached=true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		Log.e(TAG, "Uncaught exception in thread "+thread.getName(), throwable);
		if(previousHandler!=null)
		{
			previousHandler.uncaughtException(thread, throwable);
		}
		else
		{
			// With no earlier handler the process is ended here rather than left running without
			// the crashed thread. System.exit only runs if killProcess has not already ended it.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}

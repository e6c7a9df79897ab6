package com.cyretra.kracrechargeb2c1.CrashingReport;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler for the app: it logs a crash report (the screen, the stack trace
 * and the device) and then hands the exception on to the handler that was installed before it,
 * which ends the process as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Activity context) {
        myContext = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        String errorReport = "************ CAUSE OF ERROR ************\n\n"
                + "Screen: " + myContext.getClass().getName() + "\n"
                + stackTrace
                + "\n************ DEVICE INFORMATION ***********\n"
                + "Brand: " + Build.BRAND + "\n"
                + "Device: " + Build.DEVICE + "\n"
                + "Model: " + Build.MODEL + "\n"
                + "Product: " + Build.PRODUCT + "\n"
                + "SDK: " + Build.VERSION.SDK_INT + "\n"
                + "Release: " + Build.VERSION.RELEASE + "\n";
        Log.e("CrashingReport", errorReport);

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}

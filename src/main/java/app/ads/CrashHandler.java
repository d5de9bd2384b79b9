/*
 * Uncaught-exception handler that logs the stack trace together with device build details. It then
 * hands the crash to the handler that was the default when it was constructed, and kills the
 * process itself only if there was none.
 */
package app.ads;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If the current default is already a CrashHandler, its saved handler is taken instead.
        // Installing a second one therefore does not chain handlers and log twice.
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);

        String stacktrace = result.toString();

        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String buildId = Build.ID;
        String product = Build.PRODUCT;
        String release = Build.VERSION.RELEASE;
        String incremental = Build.VERSION.INCREMENTAL;

        Log.e("CrashHandler", brand + " " + device + " " + model + " " + buildId + " " + product + " " + release + " " + incremental + "\n" + stacktrace);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);

    }

}

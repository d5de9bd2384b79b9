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
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);

        String stacktrace = result.toString();

        String bn = Build.BRAND;
        String dv = Build.DEVICE;
        String ml = Build.MODEL;
        String id = Build.ID;
        String pt = Build.PRODUCT;
        String rl = Build.VERSION.RELEASE;
        String ic = Build.VERSION.INCREMENTAL;

        Log.e("CrashHandler", bn + " " + dv + " " + ml + " " + id + " " + pt + " " + rl + " " + ic + "\n" + stacktrace);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
            return;
        }
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(10);

    }

}

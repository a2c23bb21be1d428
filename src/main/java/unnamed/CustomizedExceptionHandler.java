package unnamed;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The process-wide crash handler: writes each uncaught exception's stack trace to a file in the
 * dirName folder of the app's files, then hands the exception on to the handler that was in place
 * before, so the process still ends as it would have.
 */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final String dirName;
    public final Thread.UncaughtExceptionHandler previous;

    public CustomizedExceptionHandler(String dirName) {
        this.dirName = dirName;
        // Read once, at construction: build this before installing it as the default handler, so
        // that previous is the handler it replaces and not this one.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(currentApplication().getFilesDir(), dirName);
            // The result is ignored. An existing folder returns false, and a real failure shows up
            // as the FileWriter exception caught below.
            dir.mkdirs();
            // One file per crash, named by the current time in milliseconds, so the names sort by
            // crash time.
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".stacktrace")))) {
                out.println("Thread: " + thread.getName());
                throwable.printStackTrace(out);
            }
        } catch (Exception e) {
            // Nothing may be thrown out of the handler. Any failure here, including the reflective
            // lookup, is only logged so that the previous handler still runs.
            Log.e("CustomizedExceptionHandler", "Could not write the stack trace", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private static Application currentApplication() throws ReflectiveOperationException {
        // Reaches the application through reflection, so the handler holds no Context. A failure
        // lands in the catch above.
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}

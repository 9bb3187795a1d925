/*
 * On an uncaught exception, renders the full stack trace into memory, writes it to a new file
 * under localPath, then passes the same thread and throwable to the previous default handler.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Writes the stack trace of an uncaught exception to a file in the given folder, then hands the
 * exception on to the handler that was installed before it.
 */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final String localPath;

    public CustomizedExceptionHandler(String localPath) {
        this.localPath = localPath;
        // Read at construction, so building a second instance after installing the first would
        // chain to the first.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Writer stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        throwable.printStackTrace(printWriter);
        // Closing flushes the PrintWriter, so the StringWriter holds the whole trace before it is
        // read.
        printWriter.close();
        writeToFile(stackTrace.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeToFile(String stackTrace) {
        try {
            File dir = new File(localPath);
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".stacktrace"));
            writer.write(stackTrace);
            writer.close();
        } catch (Exception e) {
            // A failed write is printed and swallowed, so the previous handler still runs.
            e.printStackTrace();
        }
    }
}

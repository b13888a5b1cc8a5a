// Stand-in for the maker's logging utility: forwards to android.util.Log and keeps the recent lines that LogUtils mails.
package io.ellefen.util.logging.logging;

import java.util.ArrayDeque;

public class Log {
    private static final int MAX_LINES = 300;
    private static final ArrayDeque<String> recent = new ArrayDeque<>();

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        keep("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        keep("I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        keep("W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, msg, t);
        keep("W", tag, msg, t);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        keep("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
        keep("E", tag, msg, t);
    }

    private static synchronized void keep(String level, String tag, String msg, Throwable t) {
        if (recent.size() == MAX_LINES) recent.removeFirst();
        recent.addLast(level + "/" + tag + ": " + msg + (t != null ? " " + t : ""));
    }

    /** The recent log, oldest line first. */
    static synchronized String recentLog() {
        return String.join("\n", recent);
    }
}

// Stand-in for the maker's log mailer: hands an e-mail intent with the recent log to the system's mail app.
package io.ellefen.util.logging.logging;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class LogUtils {

    public enum EMAIL_REASON {
        APPEAL, ERROR, CUSTOMER_CARE, PAYGATE, BAD_FEEDBACK, NOSOUL_FEEDBACK, WANT_HOLD_ON, WHAT_TO_DO_HOLD_ON,
        VIDEO_EXPERIMENT_BAD, VIDEO_EXPERIMENT_OTHER
    }

    public static void sendLogs(Context context, EMAIL_REASON reason) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager())
                + ": " + reason.name());
        intent.putExtra(Intent.EXTRA_TEXT, Log.recentLog());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LogUtils", "no mail app", e);
        }
    }
}

/*
 * Follows the launcher's path through the app: it resolves the launcher intent for the app's own
 * package, builds that activity, runs the main looper and then five seconds of delayed work, and
 * treats the next intent the activity started as the following screen. The walk stops when no
 * activity was started, when an intent resolves to no activity, or after ten screens, printing
 * each screen it opened.
 */
package io.ellefen.amaretto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as the launcher does and follows the screens it opens: mvn test -Dtest=AppStart. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int screens = 0; intent != null && screens < 10; screens++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("leaves the app: " + intent);
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    intent).setup().get();
            System.out.println("opened: " + activity.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            // idleFor advances the clock, so work posted with up to five seconds' delay runs
            // before the next start is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("left on: " + (activity == null ? "nothing" : activity.getClass().getSimpleName()));
    }
}

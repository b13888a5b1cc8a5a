// Stand-in for Firebase's FirebaseApp: the running application, which the real one learns from its init provider and
// the stand-in asks the process for (through ActivityThread, as the framework does).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp getInstance() {
        try {
            return new FirebaseApp((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public Context getApplicationContext() {
        return context;
    }
}

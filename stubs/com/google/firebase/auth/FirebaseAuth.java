// Stand-in for Firebase Auth: anonymous sign-in on this machine; the uid is kept in the app's SharedPreferences,
// so the same installation signs in as the same user.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Signs in anonymously with a 28-character uid made once and kept in SharedPreferences, so the
 * same user survives restarts; unlike Firebase, the returned task is already finished, and
 * failNextSignIn makes one attempt fail.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static boolean failNextSignIn;

    private final Context app;
    private final SharedPreferences prefs;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) currentUser = new FirebaseUser(uid);
    }

    /** One instance per running application. */
    public static synchronized FirebaseAuth getInstance() {
        Context current = FirebaseApp.getInstance().getApplicationContext();
        // The instance is rebuilt whenever the running application changes, unlike Firebase's
        // single default instance.
        if (instance == null || instance.app != current) instance = new FirebaseAuth(current);
        return instance;
    }

    /** Test hook: the next sign-in fails once. */
    public static void failNextSignIn() {
        failNextSignIn = true;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (failNextSignIn) {
            failNextSignIn = false;
            return Tasks.forException(new Exception("An internal error has occurred."));
        }
        if (currentUser == null) {
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            prefs.edit().putString("uid", uid).apply();
            currentUser = new FirebaseUser(uid);
            for (AuthStateListener l : new ArrayList<>(listeners)) notify(l);
        }
        return Tasks.forResult(new AuthResult());
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notify(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notify(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}

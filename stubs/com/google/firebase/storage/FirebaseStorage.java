// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): the bucket is a folder of this machine,
// "firebase-storage" under the app's files dir.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        File dir = new File(appContext().getFilesDir(), "firebase-storage");
        // A new application (a new process, or a new test) gets its own folder.
        if (instance == null || !instance.root.equals(dir)) {
            instance = new FirebaseStorage(dir);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }

    // The real service finds its app through its own init provider; the stand-in asks the process for it.
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}

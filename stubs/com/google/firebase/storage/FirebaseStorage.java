// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): the bucket is a folder of this machine,
// "firebase-storage" under the app's files dir.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        File dir = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
        // A new application (a new process, or a new test) gets its own folder.
        if (instance == null || !instance.root.equals(dir)) {
            instance = new FirebaseStorage(dir);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}

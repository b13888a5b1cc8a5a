/*
 * savePhoto and saveVideo differ only in folder and share one path: choose a name, upload the
 * local file, then request its download URL and hand the name and URL to the success action. A
 * failure in either the upload or the URL request goes to the error action instead. Deletes have
 * no callbacks and only log their failures.
 */
package io.ellefen.amaretto.util.firebase_storage;

import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.ellefen.util.logging.logging.Log;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Keeps the user's photo and video files in Firebase Storage under "<userId>/photos|videos/<fileName>".
 * A save answers the stored file name and its download URL; a null file name gets a new unique one.
 */
public class FireBaseStorage {

    @Inject
    public FireBaseStorage() {
    }

    public void savePhoto(String userId, String fileName, String path, Action2<String, String> s, Action1<Throwable> e) {
        save(userId, "photos", fileName, path, s, e);
    }

    public void saveVideo(String userId, String fileName, String path, Action2<String, String> s, Action1<Throwable> e) {
        save(userId, "videos", fileName, path, s, e);
    }

    public void deletePhoto(String userId, String fileName) {
        delete(userId, "photos", fileName);
    }

    public void deleteVideo(String userId, String fileName) {
        delete(userId, "videos", fileName);
    }

    private void save(String userId, String folder, String fileName, String path, Action2<String, String> s, Action1<Throwable> e) {
        // A null name becomes a random UUID plus the local extension, e.g. "/sdcard/a.jpg" gives
        // "<uuid>.jpg"; the success action receives this name, which a later delete needs.
        String name = fileName != null ? fileName : UUID.randomUUID() + extension(path);
        StorageReference ref = reference(userId, folder, name);
        ref.putFile(Uri.fromFile(new File(path)))
                .addOnSuccessListener(snapshot -> ref.getDownloadUrl()
                        .addOnSuccessListener(uri -> s.call(name, uri.toString()))
                        .addOnFailureListener(e::call))
                .addOnFailureListener(e::call);
    }

    private void delete(String userId, String folder, String fileName) {
        reference(userId, folder, fileName).delete()
                .addOnFailureListener(err -> Log.e("FireBaseStorage", "delete " + fileName, err));
    }

    private StorageReference reference(String userId, String folder, String fileName) {
        return FirebaseStorage.getInstance().getReference().child(userId + "/" + folder + "/" + fileName);
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        // The dot must follow the last slash: "/dir.v2/file" has its dot at 4 and its slash at 7,
        // so it gets an empty string.
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}

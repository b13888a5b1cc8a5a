// Stand-in for Firebase Storage's StorageReference: a path in the local bucket folder (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the local file in; the task answers this reference (the real one answers an upload snapshot). */
    public Task<StorageReference> putFile(Uri uri) {
        file.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(uri.getPath()); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return Tasks.forResult(this);
        } catch (IOException e) {
            file.delete();
            return Tasks.forException(e);
        }
    }

    /** A file:// URL of the stored object. */
    public Task<Uri> getDownloadUrl() {
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(notFound());
    }

    public Task<Void> delete() {
        return file.delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
    }

    private FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location: " + file);
    }
}

/*
 * Exercises the static helpers of RequestsAppsAdapter for uploading, deleting and choosing photos
 * and videos, and for liking and disliking users. Each call goes through a FireBaseStorage and the
 * SDK and reports through a success and an error callback. The results are checked on the current
 * user and on disk. Each test idles the main looper before reading a result, and FAIL turns any
 * unexpected error callback into a test failure.
 */
package io.ellefen.amaretto.ui.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.model.PhotoUI;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;
import io.ellefen.kit.businesslogic.interactors.ReactionsInteractor;
import io.ellefen.model.hps.HPSPhoto;
import io.ellefen.model.hps.HPSVideo;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.HPSUsers;
import io.ellefen.sdk.server.Backend;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class RequestsAppsAdapterTest {

    /**
     * Wraps the error and rethrows it, so a failure reaches the test as an AssertionError and is
     * not swallowed inside the callback.
     */
    private static final Action1<Throwable> FAIL = e -> {
        throw new AssertionError(e);
    };
    /**
     * JUnit makes a new instance for each test, so each test gets its own storage.
     */
    private final FireBaseStorage storage = new FireBaseStorage();

    @Before
    public void signIn() {
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        // Idles so the sign-in answers have arrived before the test body runs.
        idle();
    }

    /** Uploads a new local file the way the selfie screen does; answers the album entry. */
    public static HPSPhoto upload(FireBaseStorage storage, String name) throws IOException {
        // Writes three bytes to the named file in the cache dir and passes null as the third
        // argument. The result goes into a one-slot array because a lambda cannot assign a local;
        // the method returns null if the callback has not run after the idle.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        HPSPhoto[] out = new HPSPhoto[1];
        RequestsAppsAdapter.uploadPhoto(storage, f.getPath(), null, res -> out[0] = res.getResponse().getPhoto(), FAIL);
        idle();
        return out[0];
    }

    /**
     * Linear search of the current user's photos; returns null when no photo has that id.
     */
    private static String status(String photoId) {
        for (HPSPhoto p : HPSCurrentUser.getCurrentUser().getPhotos()) {
            if (p.getId().equals(photoId)) return p.getStatus();
        }
        return null;
    }

    @Test
    public void photoAndVideoUploadsAreStoredAndInAlbumAndDeleteRemovesBoth() throws IOException {
        HPSPhoto p = upload(storage, "a.jpg");
        // The returned URL is a file URI, and its path must point to an existing file. The first
        // photo uploaded becomes MAIN.
        File stored = new File(Uri.parse(p.getUrl()).getPath());
        assertTrue(stored.isFile());
        assertEquals("MAIN", status(p.getId()));

        String[] deleted = new String[1];
        // Deleting reports the photo's id, empties the album and removes the stored file.
        RequestsAppsAdapter.deletePhoto(storage, new PhotoUI(p.getId(), p.getUrl(), true), id -> deleted[0] = id, FAIL);
        idle();
        assertEquals(p.getId(), deleted[0]);
        assertTrue(HPSCurrentUser.getCurrentUser().getPhotos().isEmpty());
        assertFalse(stored.exists());

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        HPSVideo[] v = new HPSVideo[1];
        // The video is uploaded for user s02 and question q1 and becomes the current user's video.
        // deleteVideo takes the same user id first, and afterwards both the video and its file are
        // gone.
        RequestsAppsAdapter.uploadVideo(storage, local.getPath(), "s02", "q1", res -> v[0] = res.getResponse().getVideo(), FAIL);
        idle();
        stored = new File(Uri.parse(v[0].getUrl()).getPath());
        assertTrue(stored.isFile());
        assertEquals(v[0].getId(), HPSCurrentUser.getCurrentUser().getVideo().getId());
        RequestsAppsAdapter.deleteVideo("s02", storage, v[0], id -> deleted[0] = id, FAIL);
        idle();
        assertEquals(v[0].getId(), deleted[0]);
        assertNull(HPSCurrentUser.getCurrentUser().getVideo());
        assertFalse(stored.exists());
    }

    @Test
    public void failedUploadReachesErrorCallbackAndAddsNothing() {
        List<Throwable> errors = new ArrayList<>();
        // No idle happens before the assertions, so the FileNotFoundException reaches the error
        // callback before uploadPhoto returns. The success callback throws if it is ever reached.
        RequestsAppsAdapter.uploadPhoto(storage, "/no/such/photo.jpg", null,
                res -> { throw new AssertionError("stored"); }, errors::add);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof FileNotFoundException);
        assertTrue(HPSCurrentUser.getCurrentUser().getPhotos().isEmpty());
    }

    @Test
    public void setMainChangesTheMainPhoto() throws IOException {
        // a, uploaded first, starts as MAIN. Choosing b makes it MAIN and moves a to APPROVED.
        HPSPhoto a = upload(storage, "a.jpg"), b = upload(storage, "b.jpg");
        RequestsAppsAdapter.setMainPhoto(new PhotoUI(b.getId(), b.getUrl(), false), res -> { }, FAIL);
        idle();
        assertEquals("MAIN", status(b.getId()));
        assertEquals("APPROVED", status(a.getId()));
    }

    @Test
    public void likeAndDislikeAreStoredAsReactions() {
        // The user is made a member before the reactions. Each relation is read back through a
        // fresh fetch made by user().
        Backend.makeMember(Backend.currentUserId());
        ReactionsInteractor interactor = new ReactionsInteractor();
        RequestsAppsAdapter.likeUser(interactor, user("s02"), res -> { }, FAIL);
        RequestsAppsAdapter.dislikeUser(interactor, user("s03"), res -> { }, FAIL);
        idle();
        assertEquals("like", user("s02").getMyRelation());
        assertEquals("dislike", user("s03").getMyRelation());
    }

    /**
     * Fetches the user through HPSUsers and converts it to a UserUI; returns null if no answer
     * arrived by the idle.
     */
    private static UserUI user(String id) {
        UserUI[] out = new UserUI[1];
        HPSUsers.getUser(id).subscribe(res -> out[0] = UserUI.fromHPSUser(res.getResponse().getUser()));
        idle();
        return out[0];
    }

    /** The SDK answers on the main looper's next turn. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

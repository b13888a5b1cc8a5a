/*
 * Static helpers that turn the reactive HPSMedia calls and the FireBaseStorage callbacks into one
 * success/error callback pair per action. Uploads write the file to storage first and then record
 * it in the album with the returned file name and URL. Deletes remove the server record first and
 * only then delete the stored file under the current user's id. Like and dislike convert the UI
 * user and hand off to ReactionsInteractor.
 */
package io.ellefen.amaretto.ui.selfie;

import io.ellefen.amaretto.model.PhotoUI;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;
import io.ellefen.kit.businesslogic.interactors.ReactionsInteractor;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSPhotoResponse;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.model.hps.HPSVideo;
import io.ellefen.model.hps.HPSVideoResponse;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.HPSMedia;

import rx.functions.Action1;

public class RequestsAppsAdapter {

    public static void setMainPhoto(final PhotoUI photo, final Action1<HPSResponse<Void>> s, final Action1<Throwable> e) {
        // No scheduler is applied here, so s and e run on whatever thread the HPSMedia observable
        // emits on.
        HPSMedia.setPhotoAsMain(photo.getId()).subscribe(
                res -> s.call(res),
                err -> e.call(err));
    }

    public static void deletePhoto(final FireBaseStorage fireBaseStorage, final PhotoUI photo, final Action1<String> s, final Action1<Throwable> e) {
        HPSMedia.deleteMyPhotoCloud(photo.getId()).subscribe(
                res -> {
                    // The storage key comes from the server's delete response, not from the
                    // PhotoUI, so the file removed is the one the server reports.
                    fireBaseStorage.deletePhoto(HPSCurrentUser.getCurrentUser().getUserId(), res.getResponse());
                    // The success callback receives the photo id, which lets callers drop that
                    // item from their list.
                    s.call(photo.getId());
                },
                err -> e.call(err));
    }

    public static void deleteVideo(String partnerId, final FireBaseStorage fireBaseStorage, final HPSVideo video, final Action1<String> s, final Action1<Throwable> e) {
        HPSMedia.deleteMyVideoCloud(partnerId, video.getId()).subscribe(
                res -> {
                    // Unlike photos, the file name comes from the local HPSVideo object rather
                    // than the server response.
                    fireBaseStorage.deleteVideo(HPSCurrentUser.getCurrentUser().getUserId(), video.getFileName());
                    s.call(video.getId());
                },
                err -> e.call(err));
    }

    /**
     * The same error callback e covers both the storage save and the later album call, so callers
     * cannot tell which stage failed.
     */
    public static void uploadPhoto(FireBaseStorage fireBaseStorage, String croppedPhotoPath, String chatId, Action1<HPSResponse<HPSPhotoResponse>> s, Action1<Throwable> e) {
        fireBaseStorage.savePhoto(
                HPSCurrentUser.getCurrentUser().getUserId(),
                null, croppedPhotoPath,
                (fileName, url) -> savePhotoObject(chatId, fileName, url, s, e),
                e);
    }

    public static void uploadVideo(FireBaseStorage fireBaseStorage, String videoPath, String partnerId, String questionKey, Action1<HPSResponse<HPSVideoResponse>> s, Action1<Throwable> e) {
        fireBaseStorage.saveVideo(
                HPSCurrentUser.getCurrentUser().getUserId(),
                null, videoPath,
                (fileName, url) -> saveVideoObject(partnerId, questionKey, fileName, url, s, e),
                e);
    }

    /**
     * Public, so a file already in storage can be registered without uploading it again.
     */
    public static void savePhotoObject(String chatId, String fileName, String photoUrl, Action1<HPSResponse<HPSPhotoResponse>> s, Action1<Throwable> e) {
        HPSMedia.addPhotoToMyAlbum(chatId, fileName, photoUrl).subscribe(
                res -> s.call(res),
                err -> e.call(err));
    }

    public static void saveVideoObject(String partnerId, String questionKey, String fileName, String videoUrl, Action1<HPSResponse<HPSVideoResponse>> s, Action1<Throwable> e) {
        HPSMedia.addVideoToMyAlbum(partnerId, questionKey, fileName, videoUrl).subscribe(
                res -> s.call(res),
                err -> e.call(err));
    }

    public static void likeUser(ReactionsInteractor reactionsInteractor, UserUI user, Action1<HPSResponse<HPSUserResponse>> s, Action1<Throwable> e) {
        // The UserUI is converted to the HPS model before the interactor sees it.
        reactionsInteractor.likeUser(UserUI.toHPSUser(user), s, e);
    }

    public static void dislikeUser(ReactionsInteractor reactionsInteractor, UserUI user, Action1<HPSResponse<HPSUserResponse>> s, Action1<Throwable> e) {
        reactionsInteractor.dislikeUser(UserUI.toHPSUser(user), s, e);
    }
}

// Stand-in for the maker's SDK album calls, on the backend stand-in (the files themselves are in the storage stand-in).
package io.ellefen.sdk;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSPhotoResponse;
import io.ellefen.model.hps.HPSVideoResponse;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSMedia {

    public static Observable<HPSResponse<Void>> setPhotoAsMain(String photoId) {
        return Backend.request(() -> Backend.setMainPhoto(photoId));
    }

    /** The response is the stored file name of the deleted photo. */
    public static Observable<HPSResponse<String>> deleteMyPhotoCloud(String photoId) {
        return Backend.request(() -> Backend.deletePhoto(photoId));
    }

    /** chatId: null for the own album (chat albums are not kept). */
    public static Observable<HPSResponse<HPSPhotoResponse>> addPhotoToMyAlbum(String chatId, String fileName, String url) {
        return Backend.request(() -> Backend.addPhoto(fileName, url));
    }

    /** The video answer is the user's one video, whoever it was recorded for. */
    public static Observable<HPSResponse<HPSVideoResponse>> addVideoToMyAlbum(String partnerId, String questionKey,
                                                                             String fileName, String url) {
        return Backend.request(() -> Backend.addVideo(fileName, url));
    }

    public static Observable<HPSResponse<Void>> deleteMyVideoCloud(String partnerId, String videoId) {
        return Backend.request(() -> Backend.deleteVideo(videoId));
    }
}

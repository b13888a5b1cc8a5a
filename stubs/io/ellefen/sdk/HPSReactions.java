// Stand-in for the maker's SDK reaction calls, on the backend stand-in; the own reactions are cached in HPSStorage.
package io.ellefen.sdk;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSExcludes;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;
import rx.Observable;

public class HPSReactions {
    private static final String CACHE = "HPS_EXCLUDES";
    private static final Gson gson = new Gson();

    /** The own reactions as last loaded or made (empty before). */
    public static HPSExcludes getCachedExcludes() {
        HPSExcludes cached = gson.fromJson(HPSStorage.getString(CACHE, null), HPSExcludes.class);
        return cached != null ? cached : new HPSExcludes(new ArrayList<>(), new ArrayList<>());
    }

    /** Loads the own reactions into the cache. */
    public static Observable<HPSResponse<HPSExcludes>> synchronize() {
        return Backend.request(Backend::outgoing).doOnNext(r -> {
            if (!r.isErrorHappened()) HPSStorage.saveString(CACHE, gson.toJson(r.getResponse()));
        });
    }

    public static Observable<HPSResponse<HPSUserResponse>> like(String userId) {
        return Backend.request(() -> Backend.like(userId)).doOnNext(r -> remember(r, userId, true));
    }

    public static Observable<HPSResponse<HPSUserResponse>> dislike(String userId) {
        return Backend.request(() -> Backend.dislike(userId)).doOnNext(r -> remember(r, userId, false));
    }

    public static Observable<HPSResponse<Void>> report(String userId, int reasonIndex, String comment) {
        return Backend.request(() -> Backend.report(userId, reasonIndex, comment));
    }

    private static void remember(HPSResponse<?> r, String userId, boolean like) {
        if (r.isErrorHappened()) return;
        HPSExcludes excludes = getCachedExcludes();
        List<String> likes = excludes.getOutgoing().getLikes(), dislikes = excludes.getOutgoing().getDislikes();
        likes.remove(userId);
        dislikes.remove(userId);
        (like ? likes : dislikes).add(userId);
        HPSStorage.saveString(CACHE, gson.toJson(excludes));
    }
}

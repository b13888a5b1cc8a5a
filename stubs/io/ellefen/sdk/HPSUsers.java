// Stand-in for the maker's SDK user profile call, on the backend stand-in.
package io.ellefen.sdk;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSUsers {

    /** 404 for an unknown user. */
    public static Observable<HPSResponse<HPSUserResponse>> getUser(String userId) {
        return Backend.request(() -> Backend.user(userId));
    }
}

// Stand-in for the maker's SDK current-user calls, on the backend stand-in.
package io.ellefen.sdk;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSCurrentUser {

    /** The signed-in user, null before sign-in. */
    public static HPSUser getCurrentUser() {
        return Backend.currentUser();
    }

    public static boolean isMemberBehaviour() {
        HPSUser user = getCurrentUser();
        return user != null && "MEMBER".equals(user.getMemberType());
    }

    public static String getSelfGender() {
        HPSUser user = getCurrentUser();
        return user == null ? null : user.getGender();
    }

    /** gender: "FEMALE", "MALE" or "FLUENT". */
    public static Observable<HPSResponse<HPSSelfUserResponse>> updateSelfGender(String gender) {
        return Backend.request(() -> Backend.updateSelfGender(gender));
    }
}

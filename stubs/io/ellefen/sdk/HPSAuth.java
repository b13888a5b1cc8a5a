// Stand-in for the maker's SDK sign-in calls: the installation is the Firebase Auth stand-in's signed-in uid.
package io.ellefen.sdk;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSAuth {

    /** 401 when the installation has no account yet. */
    public static Observable<HPSResponse<HPSSelfUserResponse>> login() {
        return Backend.request(() -> Backend.login(uid()));
    }

    /** Signs in as the anonymous installation, creating its account if needed. */
    public static Observable<HPSResponse<HPSSelfUserResponse>> anonAuth() {
        return Backend.request(() -> Backend.anonAuth(uid()));
    }

    private static String uid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }
}

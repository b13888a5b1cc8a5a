// Stand-in for the maker's SDK search call, on the backend stand-in.
package io.ellefen.sdk;

import java.util.List;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSSearch {
    public static final int PAGE_SIZE = 10;

    /** Users of targetGender nearest to (lat, lng) first; page from 1; 412 while the own gender is not set. */
    public static Observable<HPSResponse<List<HPSUser>>> searchUsers(double lat, double lng, String targetGender, int page) {
        return Backend.request(() -> Backend.search(lat, lng, targetGender, page, PAGE_SIZE));
    }
}

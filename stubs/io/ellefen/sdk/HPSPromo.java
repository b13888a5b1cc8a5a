// Stand-in for the maker's SDK promo code call: the backend stand-in accepts only a code a test registered (else 400).
package io.ellefen.sdk;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.sdk.server.Backend;
import rx.Observable;

public class HPSPromo {

    public static Observable<HPSResponse<Void>> applyCode(String code) {
        return Backend.request(() -> Backend.applyPromoCode(code));
    }
}

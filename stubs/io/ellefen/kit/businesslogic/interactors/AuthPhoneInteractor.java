// Stand-in for the maker's phone sign-in interactor: the stream of phone sign-in results (the phone flow is unused).
package io.ellefen.kit.businesslogic.interactors;

import javax.inject.Inject;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import rx.Observable;
import rx.subjects.PublishSubject;

public class AuthPhoneInteractor {
    private final PublishSubject<HPSResponse<HPSSelfUserResponse>> results = PublishSubject.create();

    @Inject
    public AuthPhoneInteractor() {
    }

    public Observable<HPSResponse<HPSSelfUserResponse>> asObservable() {
        return results;
    }
}

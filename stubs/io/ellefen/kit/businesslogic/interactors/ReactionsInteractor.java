// Stand-in for the maker's reactions interactor: likes, dislikes and the cached own reactions, through HPSReactions.
package io.ellefen.kit.businesslogic.interactors;

import javax.inject.Inject;

import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.sdk.HPSReactions;
import rx.functions.Action1;

public class ReactionsInteractor {

    @Inject
    public ReactionsInteractor() {
    }

    /** Caches the own reactions; done gets whether they loaded. */
    public void synchronize(Action1<Boolean> done) {
        HPSReactions.synchronize().subscribe(r -> done.call(!r.isErrorHappened()), e -> done.call(false));
    }

    /** A non-member's like answers 402 "Payment required". */
    public void likeUser(HPSUser user, Action1<HPSResponse<HPSUserResponse>> s, Action1<Throwable> e) {
        HPSReactions.like(user.getUserId()).subscribe(s, e);
    }

    public void dislikeUser(HPSUser user, Action1<HPSResponse<HPSUserResponse>> s, Action1<Throwable> e) {
        HPSReactions.dislike(user.getUserId()).subscribe(s, e);
    }
}

// Stand-in for the maker's events interactor: the events addressed to the signed-in user not fetched before.
package io.ellefen.kit.businesslogic.interactors;

import java.util.List;

import javax.inject.Inject;

import io.ellefen.model.hps.HPSEvent;
import io.ellefen.sdk.server.Backend;
import rx.functions.Action1;

public class EventInteractor_NEW {

    @Inject
    public EventInteractor_NEW() {
    }

    /** An error answer reaches e as an exception with its description. */
    public void getNewEvents(Action1<List<HPSEvent>> s, Action1<Throwable> e) {
        Backend.request(Backend::newEvents).subscribe(r -> {
            if (r.isErrorHappened()) e.call(new Exception(r.getError().getCode() + " " + r.getError().getDescription()));
            else s.call(r.getResponse());
        }, e);
    }
}

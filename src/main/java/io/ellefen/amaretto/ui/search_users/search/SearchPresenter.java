/*
 * Runs the search between the screen and the backend. tryToGetContent restarts at page 1, and
 * freshContent continues from the page after the last one received. Both run one load that stops
 * at the first unmet precondition and reports it through the view. A successful answer is
 * converted to UserUI and passed to the success action. Error answers are sorted into ban,
 * authorization, gender or plain message cases. setView and setContext must be called before any
 * load.
 */
package io.ellefen.amaretto.ui.search_users.search;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapter;
import io.ellefen.kit.businesslogic.helpers.RxShadowPermissionActivity;
import io.ellefen.kit.businesslogic.interactors.ReactionsInteractor;
import io.ellefen.model.general.HPSError;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.HPSReactions;
import io.ellefen.sdk.HPSSearch;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.storage.HPSStorage;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Loads the users near the device page by page for the stored target gender. Before each load it
 * checks, in this order, the location permission, an enabled location source, a known location and
 * the target gender, and tells the view which one is missing.
 */
public class SearchPresenter {

    /**
     * Storage key of the chosen target gender. load reads it and tryToGetContentAfterGenderChosen
     * writes it.
     */
    public static final String TARGET_GENDER = "TARGET_GENDER";

    /**
     * Public so that UserListAdapter can send likes through the same interactor.
     */
    public final ReactionsInteractor reactionsInteractor;

    private SearchView view;
    private Context context;
    /**
     * The page the next load asks for; it moves on only when a page arrives.
     */
    private int nextPage = 1;

    @Inject
    public SearchPresenter(ReactionsInteractor reactionsInteractor) {
        this.reactionsInteractor = reactionsInteractor;
    }

    public void setView(SearchView view) {
        this.view = view;
    }

    public SearchView getView() {
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void tryToGetContent(Action1<List<UserUI>> s, Action1<String> e) {
        nextPage = 1;
        load(s, e);
    }

    /**
     * Continues from nextPage, which is 2 after page 1 has arrived. A failed load leaves it
     * unchanged, so the same page is asked for again.
     */
    public void freshContent(Action1<List<UserUI>> s, Action1<String> e) {
        load(s, e);
    }

    /**
     * Only rewinds the counter; nothing is loaded.
     */
    public void resetContent() {
        nextPage = 1;
    }

    /**
     * The gender is saved before loading, so the load's gender check passes.
     */
    public void tryToGetContentAfterGenderChosen(String gender, Action1<List<UserUI>> s, Action1<String> e) {
        HPSStorage.saveString(TARGET_GENDER, gender);
        view.showTargetGenderView(false);
        tryToGetContent(s, e);
    }

    /**
     * The result is only logged; nothing reaches the view.
     */
    public void submitReport(UserUI user, int reason, String comment) {
        HPSReactions.report(user.getId(), reason, comment).subscribe(
                res -> Log.i("SearchPresenter", "submitReport: error " + res.isErrorHappened()),
                err -> Log.e("SearchPresenter", "submitReport", err));
    }

    /**
     * Only stores the dislike: the caller removes the item from its list.
     */
    public void markDisliked(UserUI user, int pos) {
        RequestsAppsAdapter.dislikeUser(reactionsInteractor, user,
                res -> Log.i("SearchPresenter", "markDisliked " + pos + ": error " + res.isErrorHappened()),
                err -> Log.e("SearchPresenter", "markDisliked", err));
    }

    private void load(Action1<List<UserUI>> s, Action1<String> e) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The listener is registered before the request, so a grant reruns this load with the
            // same actions. A denial only alerts the user.
            RxShadowPermissionActivity.setResultListener(granted -> {
                if (granted) {
                    load(s, e);
                } else {
                    view.alertUserAboutDenyingPermissions();
                }
            });
            view.requestActivityPermissions();
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The load goes on if either the GPS or the network provider is enabled.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            view.alertUserAboutSources();
            return;
        }
        // GPS is preferred and network is the fallback. Only cached fixes are read, so a device
        // with no cached location gets onLocationError.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            view.onLocationError();
            return;
        }
        String target = HPSStorage.getString(TARGET_GENDER, null);
        if (target == null) {
            view.showTargetGenderView(true);
            return;
        }
        // The page is copied before the asynchronous call, so the answer is tied to the page it
        // asked for even if nextPage is reset in the meantime.
        int page = nextPage;
        HPSSearch.searchUsers(location.getLatitude(), location.getLongitude(), target, page).subscribe(
                res -> onSearchAnswer(res, page, s, e),
                err -> e.call(err.getMessage()));
    }

    private void onSearchAnswer(HPSResponse<List<HPSUser>> res, int page, Action1<List<UserUI>> s, Action1<String> e) {
        if (res.isErrorHappened()) {
            proceedError(res.getError(), e);
            return;
        }
        List<UserUI> users = new ArrayList<>();
        for (HPSUser u : res.getResponse()) {
            users.add(UserUI.fromHPSUser(u));
        }
        // Search events are logged only for page 1, with that page's user count.
        if (page == 1) {
            EventManager.get().searchViewed();
            EventManager.get().searchDone(users.size());
        }
        // nextPage follows the page that answered, so page 3 arriving sets it to 4.
        nextPage = page + 1;
        s.call(users);
    }

    private void proceedError(HPSError err, Action1<String> e) {
        // The ban check comes first and matches either code 403 or the exact description text.
        // Codes 401 and 27 mean not authorized, 412 returns to gender choice, and anything else
        // goes to the error action.
        if (err.getCode() == 403 || "You have been banned".equals(err.getDescription())) {
            view.proceedUserBanned();
        } else if (err.getCode() == 401 || err.getCode() == 27) {
            view.userIsNotAuthorized();
        } else if (err.getCode() == 412) {
            view.returnToGender();
        } else {
            e.call(err.getDescription());
        }
    }
}

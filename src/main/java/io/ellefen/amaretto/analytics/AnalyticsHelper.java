package io.ellefen.amaretto.analytics;

import io.ellefen.amaretto.ui.search_users.search.SearchPresenter;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.util.storage.HPSStorage;

/**
 * User fields for events come from the current user; counters and flags persist in HPSStorage.
 */
public class AnalyticsHelper {

    private static final String SIGNED_UP = "ANALYTICS_SIGNED_UP";
    private static final String SEARCH_TAPPED = "ANALYTICS_SEARCH_TAPPED";
    private static final String SEARCH_NUMBER = "ANALYTICS_SEARCH_NUMBER";
    private static final String PAYGATE_NUMBER = "ANALYTICS_PAYGATE_NUMBER";
    private static final String PAYGATE_TAP_NUMBER = "ANALYTICS_PAYGATE_TAP_NUMBER";
    private static final String SELFIE_EXISTS = "ANALYTICS_SELFIE_EXISTS";

    public static String getUserId() {
        HPSUser user = HPSCurrentUser.getCurrentUser();
        return user == null ? null : user.getUserId();
    }

    public static String getGender() {
        HPSUser user = HPSCurrentUser.getCurrentUser();
        return user == null ? null : user.getGender();
    }

    public static String getTarget() {
        // Stored by the search when the target gender is chosen.
        return HPSStorage.getString(SearchPresenter.TARGET_GENDER, null);
    }

    public static String getMemberType() {
        HPSUser user = HPSCurrentUser.getCurrentUser();
        return user == null ? null : user.getMemberType();
    }

    public static void firstSignUp() {
        HPSStorage.saveBoolean(SIGNED_UP, true);
    }

    public static boolean wasAlreadySignedUpBefore() {
        return HPSStorage.getBoolean(SIGNED_UP, false);
    }

    public static void tappedOnSearch() {
        HPSStorage.saveBoolean(SEARCH_TAPPED, true);
    }

    public static boolean hasAlreadyTappedOnSearch() {
        return HPSStorage.getBoolean(SEARCH_TAPPED, false);
    }

    public static int getSearchNumber() {
        return HPSStorage.getInt(SEARCH_NUMBER, 0);
    }

    public static void incrementSearchNumber() {
        HPSStorage.saveInteger(SEARCH_NUMBER, getSearchNumber() + 1);
    }

    public static void resetSearchNumber() {
        HPSStorage.saveInteger(SEARCH_NUMBER, 0);
    }

    public static int getPaygateNumber() {
        return HPSStorage.getInt(PAYGATE_NUMBER, 0);
    }

    /**
     * A new pay gate view also starts a new count of taps per view.
     */
    public static void incrementPaygateNumber() {
        HPSStorage.saveInteger(PAYGATE_NUMBER, getPaygateNumber() + 1);
        HPSStorage.saveInteger(PAYGATE_TAP_NUMBER, 0);
    }

    public static void resetPaygateNumber() {
        HPSStorage.saveInteger(PAYGATE_NUMBER, 0);
    }

    public static int getPaygateTapNumber() {
        return HPSStorage.getInt(PAYGATE_TAP_NUMBER, 0);
    }

    public static void incrementPaygateTapNumber() {
        HPSStorage.saveInteger(PAYGATE_TAP_NUMBER, getPaygateTapNumber() + 1);
    }

    public static void selfieExists(boolean value) {
        HPSStorage.saveBoolean(SELFIE_EXISTS, value);
    }

    public static boolean hasSelfieDoneBefore() {
        return HPSStorage.getBoolean(SELFIE_EXISTS, false);
    }
}

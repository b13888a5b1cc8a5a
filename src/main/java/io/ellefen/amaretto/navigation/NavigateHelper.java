package io.ellefen.amaretto.navigation;

import io.ellefen.amaretto.util.SystemUtil;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.util.storage.HPSStorage;

import java.util.Random;

public class NavigateHelper {
    /**
     * Null and the empty string both count as no gender being set.
     */
    public static boolean doesSelfGenderExist() {
        return HPSCurrentUser.getCurrentUser().getGender() != null
            && !"".equals(HPSCurrentUser.getCurrentUser().getGender());
    }

    /**
     * Every call reads the stored flag and rolls a fresh random value, so two calls in a row can
     * return different results. The country check ignores case.
     */
    public static boolean isGoodCountry() {

        String country = SystemUtil.getCountry();

        boolean isAppropriateCountry;
        if ("US".equalsIgnoreCase(country) || "GB".equalsIgnoreCase(country)
            || "AU".equalsIgnoreCase(country) || "AT".equalsIgnoreCase(country)
            || "BE".equalsIgnoreCase(country) || "CA".equalsIgnoreCase(country)
            || "DK".equalsIgnoreCase(country) || "FR".equalsIgnoreCase(country)
            || "DE".equalsIgnoreCase(country) || "IT".equalsIgnoreCase(country)
            || "NL".equalsIgnoreCase(country) || "ES".equalsIgnoreCase(country)
            || "CH".equalsIgnoreCase(country) || "SE".equalsIgnoreCase(country)) {

            isAppropriateCountry = true;
        } else {
            isAppropriateCountry = false;
        }

        // Fair coin per call: each call has a separate 50% chance, and nothing stores the roll.
        boolean isDestiny = new Random().nextBoolean();
        // If flag is false - it was not used for current user
        // If it's used - we should avoid it.
        boolean isAlreadyUsed = HPSStorage.getBoolean("HOLD_ON_REQ_SENT",
            false);
        boolean isAllowed = false;

        // All four conditions must hold at once. Any one false gives false.
        if (!isAlreadyUsed && isAppropriateCountry && isDestiny && isAllowed) {
            return true;
        }
        return false;
    }
}

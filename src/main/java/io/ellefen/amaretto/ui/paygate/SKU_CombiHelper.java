/*
 * Picks subscription product ids and decides whether a trial offer applies, both by experiment
 * group. getSKACombination builds a new map from plan key to Subscription on each call.
 * doShowTrial reads the group from the current user and answers true only for a fixed set of
 * groups.
 */
package io.ellefen.amaretto.ui.paygate;

import io.ellefen.amaretto.ui.paygate.helper.Subscription;
import io.ellefen.sdk.HPSCurrentUser;

import java.util.HashMap;

public class SKU_CombiHelper {

    public static HashMap<String,Subscription> getSKACombination(int expGroup) {

        HashMap<String,Subscription> skus = new HashMap<>();

        // Groups above 11 take this branch, but the other branch puts the same five ids, so every
        // group gets the same map; for example, groups 5 and 12 both map MONTHLY_SUBSCRIPTION_SKU
        // to month_14_99.
        if(expGroup > 11) {

           skus.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_12_99"));
           skus.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
           skus.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
           skus.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
           skus.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));

       }else {
           skus.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_12_99"));
           skus.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
           skus.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
           skus.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
           skus.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));

       }

       return skus;
    }

    public static boolean doShowTrial(){
        boolean shouldShow = false;
        int expGroup = HPSCurrentUser.getCurrentUser().getExpGroup();

        // Only groups 1, 2, 3, 21, 22 and 23 get true; for example, group 4 or 12 returns false.
        if(expGroup == 1 || expGroup == 2 || expGroup == 3 || expGroup == 21 ||
                expGroup == 22 || expGroup == 23){
            shouldShow = true;
        }

        return shouldShow;
    }

}

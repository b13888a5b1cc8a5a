/*
 * Picks the subscription products offered to a numbered experiment group and recognises purchases
 * made under any known product ID. getAllSKUs builds the master list of product ID strings.
 * getFirstActivePurchase and isSKUFeatured both rebuild that list on each call and scan it in
 * order. getSKACombination is separate from the list and returns five role-keyed Subscription
 * entries chosen by a switch on the group number. There are no fields, so calls share no state and
 * can come in any order.
 */
package io.ellefen.amaretto.ui.paygate.helper;

import io.ellefen.amaretto.util.billing_util.Inventory;
import io.ellefen.amaretto.util.billing_util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * SKU_Combinator - Generates SKU combinations based on the user's bucket.
 * This class contains the SKUs for each user bucket.
 *
 */

public class SKU_Combinator {

    /**
     * Returns a fresh ArrayList on every call, holding 35 distinct IDs, so a caller may change its
     * copy without touching other callers. The insertion order matters: getFirstActivePurchase
     * returns the first owned ID in this order, so trial IDs win over plain ones, plain ones over
     * intro ones, and year_69_99 comes last.
     */
    public  static List<String> getAllSKUs() {
        List<String> listedSKUs = new ArrayList<>();
        //check for trial packs
        listedSKUs.add("trial_week_2_99");
        // Weekly trial IDs run in price order; these four are the weekly trials that cases 12 to
        // 23 of getSKACombination hand out, three groups per ID.
        listedSKUs.add("trial_week_3_99");
        listedSKUs.add("trial_week_4_99");
        listedSKUs.add("trial_week_5_99");

        // Monthly trial IDs. trial_month_3_12_99 is recognised by the list-based lookups, but no
        // group in getSKACombination offers it.
        listedSKUs.add("trial_month_9_99");
        listedSKUs.add("trial_month_12_99");
        listedSKUs.add("trial_month_3_12_99");
        listedSKUs.add("trial_month_14_99");
        listedSKUs.add("trial_month_17_99");
        listedSKUs.add("trial_month_19_99");

        //promo pack
        listedSKUs.add("promo_week_3_43__6_93");

        // The twelve plain IDs here cover every weekly, monthly, half-year and yearly ID that
        // getSKACombination assigns. The blocks of four do not line up with its price tiers,
        // because year_39_99 sits in the second block and year_34_99 in the third.
        listedSKUs.add("week_3_99");
        listedSKUs.add("month_9_99");
        listedSKUs.add("half_year_17_99");
        listedSKUs.add("year_29_99");

        // Listed after the cheapest block, so a user who owns both week_3_99 and week_4_99 gets
        // week_3_99 back from getFirstActivePurchase.
        listedSKUs.add("week_4_99");
        listedSKUs.add("month_12_99");
        listedSKUs.add("half_year_19_99");
        listedSKUs.add("year_39_99");
        listedSKUs.add("week_5_99");
        listedSKUs.add("month_14_99");
        listedSKUs.add("half_year_24_99");
        listedSKUs.add("year_34_99");

        // INTRODUCTORY PRICE PRODUCT SKU's
        listedSKUs.add("week_4_99_intro");
        // Intro IDs come after all plain ones, so they are only returned as the active purchase
        // when the user owns no trial, promo or plain ID from this list.
        listedSKUs.add("week_4_99_intro_pluse");
        listedSKUs.add("week_4_99_intro_pluse_2");

        // Monthly intro variants, each paired with a plus variant under the same base price.
        listedSKUs.add("month_12_99_intro");
        listedSKUs.add("month_12_99_intro_pluse");

        listedSKUs.add("month_14_99_intro");
        listedSKUs.add("month_14_99_intro_pluse");

        // Half-year and yearly intro variants follow the same pattern as the monthly ones: the
        // base ID plus _intro, and the same again with _pluse.
        listedSKUs.add("half_year_24_99_intro");
        listedSKUs.add("half_year_24_99_intro_pluse");

        listedSKUs.add("year_39_99_intro");
        listedSKUs.add("year_39_99_intro_pluse");

        //yearly pack with 69_99 price
        listedSKUs.add("year_69_99");

        // Nothing is filtered or sorted before returning, so the list order set above is the order
        // every scan uses.
        return listedSKUs;
    }

    /**
     * Cases 0 to 23 follow one grid: trial choice = expGroup / 3 and price tier = expGroup % 3.
     * For example, 16 / 3 = 5 gives the sixth trial (trial_week_3_99), and 16 % 3 = 1 gives the
     * middle tier (week_4_99, month_12_99, half_year_19_99, year_34_99), which matches case 16.
     * Negative or larger numbers fall to default.
     */
    public static HashMap<String, Subscription> getSKACombination(int expGroup) {

        // A new map is built per call and always receives exactly five puts under the same five
        // keys. Callers must read it with these exact key strings, because a mismatched key just
        // returns null from get.
        HashMap<String, Subscription> skuMap = new HashMap<String, Subscription>();

        // Each case puts all five keys before break. A case that left one out would leave that
        // role missing from the map rather than falling back to another value.
        switch(expGroup) {

            // Trial block 0 (cases 0 to 2) uses trial_month_9_99 with tiers 0, 1 and 2. Tier 0 is
            // week_3_99 / month_9_99 / half_year_17_99 / year_29_99.
            case 0 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_9_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            // Tier 1 in every block is week_4_99 / month_12_99 / half_year_19_99 / year_34_99.
            case 1 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_9_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            // Tier 2 in every block is week_5_99 / month_14_99 / half_year_24_99 / year_39_99.
            case 2 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_9_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Trial block 1 (cases 3 to 5) swaps only the trial ID to trial_month_12_99. The other
            // four entries repeat the tier pattern of cases 0 to 2.
            case 3 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_12_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 4 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_12_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            case 5 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_12_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Trial block 2 (cases 6 to 8) uses trial_month_17_99.
            case 6 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_17_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 7 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_17_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            case 8 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_17_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Trial block 3 (cases 9 to 11) uses trial_month_19_99, the last monthly trial in the
            // grid.
            case 9 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_19_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 10 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_19_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            case 11 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_month_19_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // From case 12 on, the trial slot holds weekly trial IDs. Cases 12 to 14 use
            // trial_week_2_99, and each later block of three moves up one weekly price.
            case 12 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_2_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 13 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_2_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            case 14 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_2_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Cases 15 to 17 use trial_week_3_99.
            case 15 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_3_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 16 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_3_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
                break;
            case 17 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_3_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Cases 18 to 20 use trial_week_4_99. The shallower indentation in some of these cases
            // is only layout, and each statement still belongs to its case up to the break.
            case 18 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_4_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
            skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
            skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
            skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
            break;
            case 19 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_4_99"));
            skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
            skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
            skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
            skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
            break;
            case 20 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_4_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
                break;
            // Cases 21 to 23 use trial_week_5_99, the last block the grid reaches (expGroup / 3 =
            // 7).
            case 21 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_5_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_3_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_9_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_17_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_29_99"));
                break;
            case 22 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_5_99"));
            skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_4_99"));
            skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_12_99"));
            skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_19_99"));
            skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_34_99"));
            break;
            case 23 :
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_5_99"));
            skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
            skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
            skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
            skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));
            break;


            // Any group outside 0 to 23 gets exactly the same five IDs as case 20: trial_week_4_99
            // with tier 2. For example, -1 and 24 both end up here.
            default:
                skuMap.put("TRIAL_SUBSCRIPTION_SKU", new Subscription("trial_week_4_99"));
                skuMap.put("WEEKLY_SUBSCRIPTION_SKU", new Subscription("week_5_99"));
                skuMap.put("MONTHLY_SUBSCRIPTION_SKU", new Subscription("month_14_99"));
                skuMap.put("HALF_YEAR_SUBSCRIPTION_SKU", new Subscription("half_year_24_99"));
                skuMap.put("YEARLY_SUBSCRIPTION_SKU", new Subscription("year_39_99"));

                break;
        }

        // The map is never empty, because every path through the switch, including default, adds
        // five entries.
        return skuMap;

    }

    /**
     * Checks the inventory once for each of the 35 listed IDs in list order and stops at the first
     * purchase it finds, so list order decides which one wins when several are owned. inventory
     * must not be null, because the list is never empty and the first getPurchase call always
     * happens. Each call also rebuilds the full list.
     */
    public static Purchase getFirstActivePurchase(Inventory inventory) {

        // Starts as null so that the method returns null when no listed ID has a purchase.
        Purchase purchase = null;

        List<String> availableSKUS = getAllSKUs() ;

        for(String currentSKU : availableSKUS) {
            // The assignment inside the condition keeps the found purchase when the loop breaks.
            // If nothing matches, the last call returned null, so purchase is still null after the
            // loop. A purchase under an ID missing from getAllSKUs is never found.
            if ((purchase = inventory.getPurchase(currentSKU)) != null) {

                //return first active SKU match
                break;
            }
        }

        // returns null if no active purchase or return current active purchase

        return purchase;
    }

    //check if given SKU is in featured SKU List include upgraded sku's
    public static boolean isSKUFeatured(String curSKU) {

        // Stays false unless an exact match breaks the loop.
        boolean checkFlag = false;

        // The same ordered list as getFirstActivePurchase, so the two methods always agree on
        // which IDs count as known.
        List<String> availableSKUS = getAllSKUs() ;

        for(String currentSKU : availableSKUS) {
            // equals is called on the list element, so a null curSKU gives false instead of
            // throwing. The match is exact and case-sensitive: "week_4_99_intro" matches, but
            // "WEEK_4_99" and "week_4_99 " do not.
            if (currentSKU.equals(curSKU) ) {

                //return true if given SKU is in the proper list
                checkFlag = true;
                // Every ID in the list is distinct, so stopping at the first hit cannot change the
                // result; it only skips the rest of the scan.
                break;
            }
        }

        // Returns false for null, for an empty string, and for any ID that is absent from
        // getAllSKUs.
        return checkFlag;
    }
}

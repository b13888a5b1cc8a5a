/*
 * Shows a subscription pay gate and starts purchases through PurchaseService. onCreate reads the
 * source and the liked user id from the intent, then picks a trial or base layout from the user's
 * member type, experiment group and source, and records the chosen variant in design; members are
 * finished at once. For everyone else the experiment's SKU map is loaded and the purchase service
 * checks the subscription. Once its service connection is bound, the service fetches prices, and
 * the priced map replaces the SKU map and fills the base layout's price texts. Tap handlers buy a
 * SKU from that map and log a tap event carrying trial, expGroup, design and likedUserId.
 * Lifecycle methods keep navigator.payGateActive in step and post a close message on the bus.
 */
package io.ellefen.amaretto.ui.paygate;

import adult.dating.secret.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;
import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextViewBold;
import io.ellefen.amaretto.ui.paygate.helper.PurchaseService;
import io.ellefen.amaretto.ui.paygate.helper.SKU_Combinator;
import io.ellefen.amaretto.ui.paygate.helper.Subscription;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.logging.logging.LogUtils;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

public class PayGateActivity_OLD extends BaseActivity implements PayGateView {

    /**
     * Sent as a string in every analytics event; only getCombination sets it, so it stays 0 for
     * members who leave in onCreate.
     */
    private int expGroup = 0;
    /**
     * True when the trial layout was shown; showTrial sets it and each event reports it.
     */
    private boolean trial = false;
    /**
     * Layout variant label such as t_7, w_1 or _b_2; the before_nosoul trial branch sets none, so
     * it stays empty there.
     */
    private String design = "";
    /**
     * Where the pay gate was opened from, read from the intent; it drives both layout switches and
     * the viewed event.
     */
    private String source = "unknown";
    /**
     * Maps keys such as WEEKLY_SUBSCRIPTION_SKU to a Subscription; it is first filled from the
     * experiment group, then replaced by the priced map from the purchase service.
     */
    private HashMap<String, Subscription> skuCombination = new HashMap<>();
    /**
     * User id from the intent, possibly null; it is only forwarded to analytics.
     */
    String likedUserId;
    /**
     * Stays null when the user is already a member and the activity finishes in onCreate, which is
     * why each use checks it.
     */
    private PurchaseService purchaseService;

    /**
     * Its payGateActive flag is set true on resume and false on destroy.
     */
    @Inject
    Navigator navigator;

    /**
     * Receives BUS_PAYGATE_CLOSED when this screen is destroyed.
     */
    @Inject
    @Named("payGate")
    Bus bus;

    /**
     * The four price texts are looked up only in combinateBaseView, so they remain null on trial
     * layouts.
     */
    TextView weeklyPrice;

    TextView monthlyPrice;

    TextView sixMonthsPrice;

    TextView yearlyPrice;

    /**
     * ButterKnife binds this in onCreate, which works only because a layout has already been set.
     */
    @Bind(R.id.supportTrial)
    TextView supportTrial;


    /**
     * Held so the dialog's own OK button can dismiss it.
     */
    AlertDialog error;

    /**
     * Emails the logs with the pay gate reason, the same action the supportTrial listener
     * performs.
     */
    public void onSupportClicked(View v) {
        LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.PAYGATE);
    }

    /**
     * Each tap handler reads its SKU from skuCombination, starts the purchase, then logs a tap
     * naming the button, so the event is sent whatever the purchase flow does.
     */
    public void onBodyTrialClick(View v) {
        String sku = skuCombination.get("TRIAL_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("BodyTrial", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onWeeklyClick(View v) {
        String sku = skuCombination.get("WEEKLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Weekly", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onMonthlyClick(View v) {
        String sku = skuCombination.get("MONTHLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Monthly", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onHalfYearClick(View v) {
        String sku = skuCombination.get("HALF_YEAR_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("HalfYear", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    /**
     * Buys the weekly SKU but logs the tap as activate_btn.
     */
    public void onActivateClick(View v) {
        String sku = skuCombination.get("WEEKLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("activate_btn", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onYearlyClick(View v) {
        String sku = skuCombination.get("YEARLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Yearly", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }


    /**
     * getIntents must run first because source picks the layout, and a layout must exist before
     * ButterKnife.bind looks up supportTrial in the view tree.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntents();
        switchMembershipScreen();
        ButterKnife.bind(this);
        // Members leave at once: the layout is already set, but no service, price query or event
        // is started.
        if (HPSCurrentUser.isMemberBehaviour()) {
            finishWithSuccessSimple();
        } else {
            // Must precede the price query, which reads skuCombination. expGroup is still 0
            // while the layout is chosen above.
            getCombination();
            // The service reports back through this PayGateView. The price query is passed as a
            // callback to bindServiceConnection, so it runs when that call invokes it, and its
            // result goes to setPricesUI.
            purchaseService = new PurchaseService(this);
            purchaseService.setPayGateView(this);
            purchaseService.checkSubscription();
            purchaseService.bindServiceConnection(this,
                    () -> purchaseService.getProductsPrices(this,
                            skuCombination,
                            prices -> setPricesUI(prices)));

            supportTrial.setOnClickListener(view -> LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.PAYGATE));
            // The viewed event takes trial and design from the layout choice and expGroup from
            // getCombination.
            sendViewedEvent();
        }
    }


    /**
     * A missing source falls back to unknown, which lands in the default branch of both layout
     * switches; a missing user id stays null.
     */
    private void getIntents() {
        source = getIntent().getStringExtra("PAYGATE_SOURCE_EXTRA");
        if (source == null) {
            source = "unknown";
        }
        likedUserId = getIntent().getStringExtra("PAYGATE_USER_ID");
    }

    private void sendViewedEvent() {
        EventManager.get().paygateViewed(source, trial, String.valueOf(expGroup), design);
    }

    /**
     * Null prices only log an error and leave the map as it was, so taps still use the unpriced
     * SKUs.
     */
    private void setPricesUI(HashMap<String, Subscription> prices) {
        if (prices != null) {
            skuCombination = prices;
            // Only base layouts have the price texts; a trial layout keeps just the priced map.
            if (weeklyPrice == null) return;
            weeklyPrice.setText(prices.get("WEEKLY_SUBSCRIPTION_SKU").getPrice());
            monthlyPrice.setText(prices.get("MONTHLY_SUBSCRIPTION_SKU").getPrice());
            sixMonthsPrice.setText(prices.get("HALF_YEAR_SUBSCRIPTION_SKU").getPrice());
            yearlyPrice.setText(prices.get("YEARLY_SUBSCRIPTION_SKU").getPrice());
        } else {
            Log.e("PayGateActivity", "Error while retrieving prices: ");
        }
    }

    /**
     * The returned map is read both by the tap handlers and by the price query in onCreate.
     */
    private void getCombination() {
        expGroup = HPSCurrentUser.getCurrentUser().getExpGroup();
        skuCombination = SKU_Combinator.getSKACombination(expGroup);
    }

    /**
     * Closes the screen without setting a result.
     */
    @Override
    public void finishWithSuccessSimple() {
        finish();
    }


    /**
     * Called back by the purchase service when a purchase completes; it only logs the event with
     * the purchased product id.
     */
    @Override
    public void purchaseDone(String productId) {
        EventManager.get().purchaseDone(trial, String.valueOf(expGroup), design, productId, likedUserId);
    }

    /**
     * Only a NEWBIE whose experiment group is not in doShowBaseForNewbie's list sees a trial;
     * ESCAPEE and every other member type get a base layout.
     */
    private void switchMembershipScreen() {
        boolean b = true;
        switch (HPSCurrentUser.getCurrentUser().getMemberType()) {
            case "NEWBIE":
                b = !doShowBaseForNewbie();
                showTrial(b);
                break;
            case "ESCAPEE":
                showTrial(false);
                break;
            default:
                showTrial(false);
        }
    }

    /**
     * Stores the flag for analytics, then sets the matching layout.
     */
    private void showTrial(boolean b) {
        trial = b;
        if (b) {
            combinateTrialView();
        } else {
            combinateBaseView();
        }
    }

    /**
     * Does nothing before the service exists; the callback handed to the service starts the
     * delayed retry in executeWithDelay.
     */
    public void onSubscribeButtonClicked(String sku) {
        if(purchaseService != null) {
            purchaseService.onBuySubscriptionButtonClicked(this, sku,
                    () -> {
                executeWithDelay(sku);
            });
        }
    }

    /**
     * Required by PayGateView; no wait screen is shown.
     */
    @Override
    public void setWaitScreen(boolean wait) {
    }

    /**
     * The billing helper gets the first chance at every result. Results it does not handle, and
     * all results when no service exists, go to the default activity handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PayGateActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if(purchaseService != null) {
            if (!purchaseService.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("PayGateActivity", "onActivityResult handled by IABUtil.");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears payGateActive, releases the purchase service and tells bus listeners that the pay
     * gate closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        navigator.payGateActive = false;
        if(purchaseService != null) {
            purchaseService.onDestroy(this);
        }
        bus.post("BUS_PAYGATE_CLOSED");
    }

    /**
     * Logs the message, then shows it in a plain dialog through alert.
     */
    @Override
    public void complain(String message) {
        Log.e("PayGateActivity", "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    @Override
    public void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("PayGateActivity", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * After the normal back handling, the navigator starts its hold-on screen from here; any
     * Exception from either call is only printed.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            navigator.startHoldOn(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one of the trial layouts based on source and colours its texts; every branch tints
     * transparentSpace and the try, free, seven-days and activate texts.
     */
    private void combinateTrialView() {
        switch (source) {
            // Animated variant: the first three texts show at once and the activate text appears
            // 1000 ms later through doWithDelay; design is not set on this path.
            case "before_nosoul":
                setContentView(R.layout.z_paygate_trial_3);
                findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                SecretTextView tryTv = (SecretTextView) findViewById(R.id.try_);
                tryTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextViewBold freeTv = (SecretTextViewBold) findViewById(R.id.free);
                freeTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextView sevendaysTv = (SecretTextView) findViewById(R.id.sevendays);
                sevendaysTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextViewBold activateTrialTv = (SecretTextViewBold) findViewById(R.id.activateTrial);
                activateTrialTv.setTextColor(getResources().getColorStateList(R.color.red_clickable_text));

                tryTv.show();
                tryTv.setDuration(1500);

                freeTv.show();
                freeTv.setDuration(500);

                sevendaysTv.show();
                sevendaysTv.setDuration(1500);

                activateTrialTv.setDuration(500);
                // The delay elapses on a Timer thread, but the handler runs show() back on the
                // thread that called doWithDelay.
                doWithDelay(() -> {
                    activateTrialTv.show();
                }, 1000);

                break;

            case "before_results":
                // nextInt(2) gives 0 or 1; 1 tints the texts gray and 0 tints them blue, both on
                // trial_1, and design records the pick, for example w_1.
                int comb = new Random().nextInt(2);
                design = "w_" + comb;
                switch (comb){
                    case 1:
                        setContentView(R.layout.z_paygate_trial_1);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColor(R.color.red_clickable_text));
                        break;
                    default:
                        setContentView(R.layout.z_paygate_trial_1);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                }
                break;
            default:
                // comb1 is 7, so the case 7 branch runs: layout z_paygate_trial_3 with a
                // transparent space and gray texts, logged as design t_7.
                int comb1 = 7;
                design = "t_" + comb1;
                switch (comb1) {
                    case 0:
                        setContentView(R.layout.z_paygate_trial_1);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColor(R.color.red_clickable_text));
                        break;
                    case 1:
                        setContentView(R.layout.z_paygate_trial_1);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.paygateTransporent));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 2:
                        setContentView(R.layout.z_paygate_trial_1);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 3:
                        // These trial_2 cases also tint a for_ text, which the other branches
                        // leave alone.
                        setContentView(R.layout.z_paygate_trial_2);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.for_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 4:
                        setContentView(R.layout.z_paygate_trial_2);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.paygateTransporent));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.for_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 5:
                        setContentView(R.layout.z_paygate_trial_2);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.for_)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 6:
                        setContentView(R.layout.z_paygate_trial_3);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    case 7:
                        setContentView(R.layout.z_paygate_trial_3);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.paygateTransporent));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                    default:
                        setContentView(R.layout.z_paygate_trial_3);
                        findViewById(R.id.transparentSpace).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.try_)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.free)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.sevendays)).setTextColor(getResources().getColor(R.color.paygateBlue));
                        ((TextView) findViewById(R.id.activateTrial)).setTextColor(getResources().getColorStateList(R.color.red_clickable_text));
                        break;
                }
        }

    }

    /**
     * Sets one of the base layouts based on source and records it in design, then looks up the
     * four price views that setPricesUI fills.
     */
    private void combinateBaseView() {
        switch (source) {
            case "before_nosoul":
                // Two choices: 0 gives base_2 and 1 gives base_3, logged as _b_0 or _b_1.
                int comb = new Random().nextInt(2);
                design = "_b_" + comb;
                switch (comb){
                    case 0:
                        setContentView(R.layout.z_paygate_base_2_);
                        break;
                    default:
                        setContentView(R.layout.z_paygate_base_3_);
                        break;
                }
                break;
            case "before_results":
                // A fixed layout with its own design label instead of a random pick.
                design = "_b_ex0";
                setContentView(R.layout.z_paygate_base_3_);
                break;
            default:
                // Reuses comb from the first case, since the cases of a switch share one scope;
                // nextInt(3) gives 0, 1 or 2, which map to base_1, base_2 and base_3.
                comb = new Random().nextInt(3);
                design = "_b_" + comb;
                switch (comb){
                    case 0:
                        setContentView(R.layout.z_paygate_base_1_);
                        break;
                    case 1:
                        setContentView(R.layout.z_paygate_base_2_);
                        break;
                    default:
                        setContentView(R.layout.z_paygate_base_3_);
                        break;
                }
                break;
        }

        // Runs after whichever layout was set; a layout without these ids leaves the fields null,
        // and a null weeklyPrice makes setPricesUI skip the texts.
        weeklyPrice = (TextView) findViewById(R.id.weeklyPrice);
        monthlyPrice = (TextView) findViewById(R.id.monthlyPrice);
        sixMonthsPrice = (TextView) findViewById(R.id.sixMonthsPrice);
        yearlyPrice = (TextView) findViewById(R.id.yearlyPrice);
    }

    /**
     * Sets the flag before the superclass resume runs.
     */
    @Override
    public void onResume() {
        navigator.payGateActive = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The dialog is stored in error before any button can be pressed, so OK can dismiss it; the
     * neutral button emails the logs.
     */
    public void showError(String message) {
        Log.i("PayGateActivity", "showError: Error: " + message);
        error = new AlertDialog.Builder(this)
                .setTitle(AndroidApplication.context.getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        (dialog, which) -> error.dismiss())
                .setNeutralButton(R.string.send_bug_report,
                        (dialog1, which1) -> LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.PAYGATE))
                .show();
    }

    // Retries the purchase once after a pause; a second failure shows an error dialog.
    private void executeWithDelay(String sku) {
        // Waits on a separate thread so the UI thread is not blocked, then makes the second
        // attempt on the UI thread; an interrupt only cuts the wait short.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3_000);
                } catch (InterruptedException e) {
                }
                runOnUiThread(() -> {
                    if(purchaseService != null) {
                        purchaseService.onBuySubscriptionButtonClicked(PayGateActivity_OLD.this, sku, () -> {
                            showError(getString(R.string.paygate_error));
                        });
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * True for groups 6 to 11, 15 to 17 and 21 to 23, and those newbies get the base layout. For
     * example, group 16 returns true, while group 12 returns false and gets the trial.
     */
    private boolean doShowBaseForNewbie() {
        int exp = HPSCurrentUser.getCurrentUser().getExpGroup();
        boolean result = exp == 6 || exp == 7 || exp == 8 || exp == 9 || exp == 10 || exp == 11 ||
                exp == 15 || exp == 16 || exp == 17 ||
                exp == 21 || exp == 22 || exp == 23;
        return result;
    }

    /**
     * Runs c after delay milliseconds on the thread that calls this. The handler is built here and
     * so posts to this thread's looper, while the Timer thread only sends it an empty message.
     */
    private void doWithDelay(CallWithDelay c, int delay) {
        MyHandler h = new MyHandler(c);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                h.sendEmptyMessage(0);
                // The one task is done: the Timer's thread ends.
                timer.cancel();
            }
        }, delay);
    }


    /**
     * Hands every message to the stored callback and ignores its contents; it runs on the looper
     * of the thread that created it.
     */
    class MyHandler extends Handler {

        CallWithDelay c;

        public MyHandler(CallWithDelay c) {
            this.c = c;
        }

        @Override
        public void handleMessage(Message msg) {
            c.call();
        }
    }

    /**
     * Zero-argument callback that MyHandler runs.
     */
    interface CallWithDelay {
        void call();
    }

}

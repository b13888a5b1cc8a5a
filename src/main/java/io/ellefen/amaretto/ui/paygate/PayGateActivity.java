/*
 * Shows a subscription paywall and starts purchases from it. onCreate reads the intent extras and
 * picks a trial or base layout from the member type and source, recording a design name for
 * analytics. Unless the user already behaves as a member, it then loads the experiment group's SKU
 * map into PurchaseService, whose connection callback fetches prices back into setPricesUI. Each
 * plan tap takes a SKU from the shared skuCombination map, starts a purchase and logs a tap event
 * with trial, expGroup and design. RESULT_OK is set on membership or promo-code success and
 * RESULT_CANCELED on back, while onResume and onDestroy toggle navigator.payGateActive.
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
import io.ellefen.amaretto.ui.dialogs.PromoCodeActivity;
import io.ellefen.amaretto.ui.paygate.helper.PurchaseService;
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

public class PayGateActivity extends BaseActivity implements PayGateView {

    private static final String TAG = "PayGateActivity";
    /**
     * Bus for pay-gate events, on which onDestroy posts the closed message. It is injected in
     * onCreate before the member check, so it is set even when the activity finishes at once.
     */
    @Inject
    @Named("payGate")
    Bus bus;

    /**
     * Id of the liked user from the PAYGATE_USER_ID extra; it is only forwarded to the tap and
     * purchase analytics events.
     */
    String likedUserId;
    /**
     * Created in onCreate only when the user is not yet a member, so each later use checks it for
     * null first.
     */
    private PurchaseService purchaseService;
    /**
     * Dialog from the latest showError call, kept so that its OK button can dismiss it.
     */
    AlertDialog error;

    /**
     * Filled by ButterKnife.bind as a required view, so every layout chosen before binding must
     * contain this id, and promoCodeBtn's id as well.
     */
    @Bind(R.id.supportTrial)
    TextView supportTrial;

    @Bind(R.id.promoCodeBtn)
    TextView promoCodeBtn;

    @Inject
    Navigator navigator;

    TextView weeklyPrice;
    TextView monthlyPrice;
    TextView sixMonthsPrice;
    TextView yearlyPrice;
    /**
     * Experiment group; it stays 0 until getCombination runs, which is after the layout and design
     * are chosen but before the viewed event is sent.
     */
    private int expGroup = 0;

    /**
     * Set by showTrial; true only when a trial layout was chosen, and sent with every analytics
     * event.
     */
    private boolean trial = false;
    /**
     * Analytics label set by combinateTrialView or combinateBaseView, for example trial_onClick or
     * base_with_results_1.
     */
    private String design = "";
    /**
     * Replaced in getIntents by the PAYGATE_SOURCE_EXTRA extra, which getStringExtra returns as
     * null when it is absent.
     */
    private String source = "unknown";
    /**
     * Maps plan keys such as WEEKLY_SUBSCRIPTION_SKU to a Subscription. It starts empty, then
     * holds the experiment group's set, and is replaced by the priced map once setPricesUI
     * receives one.
     */
    private HashMap<String, Subscription> skuCombination = new HashMap<>();

    /**
     * Does the same as the supportTrial click listener set in onCreate: sends the logs with the
     * PAYGATE reason.
     */
    public void onSupportClicked(View view) {
        LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.PAYGATE);
    }

    /**
     * Request code 3298 is matched in onActivityResult, where RESULT_OK closes the pay gate with
     * success.
     */
    public void onPromoCodeClicked(View view) {
        Intent i = new Intent(PayGateActivity.this, PromoCodeActivity.class);
        startActivityForResult(i, 3298);
    }

    /**
     * Each plan handler looks up its key in skuCombination, starts the purchase with that SKU,
     * then logs a tap with its own label. The key must be in the map, because get returns null for
     * a missing key.
     */
    public void onBodyTrialClick(View view) {
        String sku = skuCombination.get("TRIAL_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("BodyTrial", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onWeeklyClick(View view) {
        String sku = skuCombination.get("WEEKLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Weekly", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onMonthlyClick(View view) {
        String sku = skuCombination.get("MONTHLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Monthly", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onHalfYearClick(View view) {
        String sku = skuCombination.get("HALF_YEAR_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("HalfYear", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    /**
     * Buys with the weekly SKU but logs the label activate_btn, so the activate button and the
     * weekly row start the same plan.
     */
    public void onActivateClick(View view) {
        String sku = skuCombination.get("WEEKLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("activate_btn", trial, String.valueOf(expGroup), design, sku, likedUserId);
    }

    public void onYearlyClick(View view) {
        String sku = skuCombination.get("YEARLY_SUBSCRIPTION_SKU").getSku();
        onSubscribeButtonClicked(sku);
        EventManager.get().paygateTap("Yearly", trial, String.valueOf(expGroup), design, sku, likedUserId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because the layout switch reads source.
        getIntents();
        // Sets the content view before ButterKnife.bind, which looks up supportTrial and
        // promoCodeBtn in it. design is fixed here while expGroup is still 0.
        switchMembershipScreen();

        getAppComponent().inject(this);
        ButterKnife.bind(this);

        // Users who already behave as members leave at once with RESULT_OK, and purchaseService
        // stays null on this path.
        if (HPSCurrentUser.isMemberBehaviour()) {
            finishWithSuccessSimple();
        } else {
            // Loads expGroup and the SKU map before PurchaseService needs them and before the
            // viewed event reads expGroup.
            getCombination();

            purchaseService = new PurchaseService(this);
            purchaseService.setPayGateView(this);

            purchaseService.checkSubscription();
            // Prices are requested only once the service connection is ready; setPricesUI then
            // receives the priced map, or null on failure.
            purchaseService.bindServiceConnection(this, () -> {
                purchaseService.getProductsPrices(PayGateActivity.this,
                        skuCombination, map -> setPricesUI(map));
            });

            supportTrial.setOnClickListener((v) -> LogUtils.sendLogs(PayGateActivity.this, LogUtils.EMAIL_REASON.PAYGATE));

            sendViewedEvent();
        }
    }

    /**
     * getStringExtra returns null for a missing extra, and that null replaces the defaults of
     * source and likedUserId.
     */
    private void getIntents() {
        source = getIntent().getStringExtra("PAYGATE_SOURCE_EXTRA");
        likedUserId = getIntent().getStringExtra("PAYGATE_USER_ID");
    }

    private void sendViewedEvent() {
        EventManager.get().paygateViewed(source, trial, String.valueOf(expGroup), design);
    }

    /**
     * A null map means the price fetch failed, so the current skuCombination is kept and only an
     * error is logged. Otherwise all four base keys must be present for the text updates.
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
            Log.e(TAG, "Error while retrieving prices: ");
        }

    }

    /**
     * For example, a user in group 2 gets SKU_CombiHelper.getSKACombination(2) as the map that
     * every tap reads until prices arrive.
     */
    private void getCombination() {
        expGroup = HPSCurrentUser.getCurrentUser().getExpGroup();
        skuCombination = SKU_CombiHelper.getSKACombination(expGroup);
    }

    /**
     * Used both when the user already behaves as a member and after a promo code succeeds.
     */
    @Override
    public void finishWithSuccessSimple() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * PayGateView callback with the bought product id; it only logs the analytics event and leaves
     * the screen open.
     */
    @Override
    public void purchaseDone(String productId) {
        EventManager.get().purchaseDone(trial, String.valueOf(expGroup), design, productId, likedUserId);
    }

    /**
     * Only NEWBIE users can get a trial layout, and only when doShowTrial returns true; ESCAPEE
     * and every other member type get the base layout.
     */
    private void switchMembershipScreen() {
        switch (HPSCurrentUser.getCurrentUser().getMemberType()) {
            case "NEWBIE":
                boolean isTrial = doShowTrial();
                showTrial(isTrial);
                break;
            case "ESCAPEE":
                showTrial(false);
                break;
            default:
                showTrial(false);
        }
    }

    /**
     * Stores the choice for the analytics events, then builds the matching layout.
     */
    private void showTrial(boolean isTrial) {
        this.trial = isTrial;

        if (isTrial) combinateTrialView();
        else combinateBaseView();
    }

    /**
     * Does nothing while purchaseService is null, as for members. The callback passed here starts
     * a second attempt for the same SKU through executeWithDelay; when it is called is up to
     * PurchaseService.
     */
    public void onSubscribeButtonClicked(String chosenSKU) {
        if (purchaseService != null) {
            purchaseService.onBuySubscriptionButtonClicked(this, chosenSKU, () -> {
                executeWithDelay(chosenSKU);
            });
        }
    }

    /**
     * Left empty, so no wait screen is shown.
     */
    @Override
    public void setWaitScreen(boolean set) {
    }

    /**
     * The billing helper gets the result first, and only results it does not handle reach super.
     * The promo-code check below runs in either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (purchaseService != null) {
            if (!purchaseService.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // 3298 is the request code used by onPromoCodeClicked.
        if (requestCode == 3298 && resultCode == RESULT_OK) {
            Log.d(TAG, "PROMO CODE SUCCESS: FINISH!!!");
            finishWithSuccessSimple();
        }
    }

    /**
     * Clears the flag that onResume sets, releases the purchase service if one was created, and
     * posts BUS_PAYGATE_CLOSED on the payGate bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        navigator.payGateActive = false;

        if (purchaseService != null) {
            purchaseService.onDestroy(this);
        }

        bus.post("BUS_PAYGATE_CLOSED");
    }

    /**
     * Logs the message and shows it in an OK dialog with an Error: prefix.
     */
    @Override
    public void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    @Override
    public void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // The OK button has no listener; AlertDialog dismisses itself when any of its buttons is
        // clicked.
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super finishes the activity; any exception thrown here is
        // printed and then swallowed.
        try {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Chooses the trial screen by source. before_nosoul gets a white background and the pay-gate
     * gray text. before_results and any other source get the transparent background and plain
     * gray. The two promo sources use searchDoneWithResultsPromo. Each case also sets design.
     */
    private void combinateTrialView() {
        switch (source) {
            case "before_nosoul": {
                design = "trial_no_results";

                setContentView(R.layout.z_paygate_trial_3);

                View transparentSpace = findViewById(R.id.transparentSpace);
                transparentSpace.setBackgroundColor(getResources().getColor(R.color.white));

                SecretTextView tryTv = (SecretTextView) findViewById(R.id.try_);
                tryTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextViewBold freeTv = (SecretTextViewBold) findViewById(R.id.free);
                freeTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextView sevendaysTv = (SecretTextView) findViewById(R.id.sevendays);
                sevendaysTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
                SecretTextViewBold activateTrialTv = (SecretTextViewBold) findViewById(R.id.activateTrial);
                activateTrialTv.setTextColor(getResources().getColorStateList(R.color.red_clickable_text));

                // try, free and seven-days are shown now. activateTrial only gets its duration
                // here and is shown 750 ms later through doWithDelay.
                tryTv.show();
                tryTv.setDuration(1000);
                freeTv.show();
                freeTv.setDuration(500);
                sevendaysTv.show();
                sevendaysTv.setDuration(1000);
                activateTrialTv.setDuration(500);

                doWithDelay(activateTrialTv::show, 750);
                break;
            }
            case "before_results": {
                design = "trial_with_results";

                setContentView(R.layout.z_paygate_trial_3);

                View transparentSpace = findViewById(R.id.transparentSpace);
                transparentSpace.setBackgroundColor(getResources().getColor(R.color.paygateTransporent));

                SecretTextView tryTv = (SecretTextView) findViewById(R.id.try_);
                tryTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextViewBold freeTv = (SecretTextViewBold) findViewById(R.id.free);
                freeTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextView sevendaysTv = (SecretTextView) findViewById(R.id.sevendays);
                sevendaysTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextViewBold activateTrialTv = (SecretTextViewBold) findViewById(R.id.activateTrial);
                activateTrialTv.setTextColor(getResources().getColorStateList(R.color.red_clickable_text));

                tryTv.show();
                tryTv.setDuration(1000);
                freeTv.show();
                freeTv.setDuration(500);
                sevendaysTv.show();
                sevendaysTv.setDuration(1000);
                activateTrialTv.setDuration(500);

                doWithDelay(activateTrialTv::show, 750);
                break;
            }
            case "before_results_promo":
                design = "trial_with_results_promo";
                searchDoneWithResultsPromo();
                break;
            case "promo_after_promo":
                design = "trial_promo_after_promo";
                searchDoneWithResultsPromo();
                break;
            default: {
                design = "trial_onClick";

                setContentView(R.layout.z_paygate_trial_3);

                View transparentSpace = findViewById(R.id.transparentSpace);
                transparentSpace.setBackgroundColor(getResources().getColor(R.color.paygateTransporent));

                SecretTextView tryTv = (SecretTextView) findViewById(R.id.try_);
                tryTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextViewBold freeTv = (SecretTextViewBold) findViewById(R.id.free);
                freeTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextView sevendaysTv = (SecretTextView) findViewById(R.id.sevendays);
                sevendaysTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark));
                SecretTextViewBold activateTrialTv = (SecretTextViewBold) findViewById(R.id.activateTrial);
                activateTrialTv.setTextColor(getResources().getColorStateList(R.color.red_clickable_text));

                tryTv.show();
                tryTv.setDuration(1000);
                freeTv.show();
                freeTv.setDuration(500);
                sevendaysTv.show();
                sevendaysTv.setDuration(1000);
                activateTrialTv.setDuration(500);

                doWithDelay(activateTrialTv::show, 750);
                break;
            }
        }
    }

    /**
     * Runs the same animation sequence as combinateTrialView, but on the z_paygate_trial_1 layout
     * with a white background; it is used for both promo sources.
     */
    private void searchDoneWithResultsPromo() {
        setContentView(R.layout.z_paygate_trial_1);

        View transparentSpace = findViewById(R.id.transparentSpace);
        transparentSpace.setBackgroundColor(getResources().getColor(R.color.white));

        SecretTextView tryTv = (SecretTextView) findViewById(R.id.try_);
        tryTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
        SecretTextViewBold freeTv = (SecretTextViewBold) findViewById(R.id.free);
        freeTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
        SecretTextView sevendaysTv = (SecretTextView) findViewById(R.id.sevendays);
        sevendaysTv.setTextColor(getResources().getColor(R.color.colorPrimaryGrayDark_paygate));
        SecretTextViewBold activateTrialTv = (SecretTextViewBold) findViewById(R.id.activateTrial);
        activateTrialTv.setTextColor(getResources().getColor(R.color.red_clickable_text));

        tryTv.show();
        tryTv.setDuration(1000);
        freeTv.show();
        freeTv.setDuration(500);
        sevendaysTv.show();
        sevendaysTv.setDuration(1000);
        activateTrialTv.setDuration(500);

        doWithDelay(activateTrialTv::show, 750);
    }

    /**
     * before_nosoul uses base_2, the two promo sources use base_3, and before_results or any other
     * source gets a random pick in processBaseWithResult. Every such layout must hold the title,
     * plan text and activate views, since they are used below without null checks.
     */
    private void combinateBaseView() {
        switch (source) {
            case "before_nosoul":
                design = "base_no_results";
                setContentView(R.layout.z_paygate_base_2_);
                break;
            case "before_results_promo":
                design = "base_with_results_promo";
                setContentView(R.layout.z_paygate_base_3_);
                break;
            case "promo_after_promo":
                design = "base_promo_after_promo";
                setContentView(R.layout.z_paygate_base_3_);
                break;
            case "before_results":
                design = "base_with_results_";
                processBaseWithResult();
                break;
            default:
                design = "base_onClick_";
                processBaseWithResult();
                break;
        }

        SecretTextViewBold title = (SecretTextViewBold) findViewById(R.id.title);
        SecretTextView weeklyTxt = (SecretTextView) findViewById(R.id.weeklyTxt);
        SecretTextView monthlyTxt = (SecretTextView) findViewById(R.id.monthlyTxt);
        SecretTextView sixMonthsTxt = (SecretTextView) findViewById(R.id.sixMonthsTxt);
        SecretTextView yearlyTxt = (SecretTextView) findViewById(R.id.yearlyTxt);
        SecretTextViewBold activate = (SecretTextViewBold) findViewById(R.id.activate);

        // Upper-cases the text that the layout already gives the title and the activate button.
        title.setText(title.getText().toString().toUpperCase());
        activate.setText(activate.getText().toString().toUpperCase());

        title.setDuration(100);
        title.show();
        weeklyTxt.setDuration(250);
        weeklyTxt.show();
        monthlyTxt.setDuration(250);
        monthlyTxt.show();
        sixMonthsTxt.setDuration(250);
        sixMonthsTxt.show();
        yearlyTxt.setDuration(250);
        yearlyTxt.show();
        activate.setDuration(1000);
        activate.show();

        // The price fields are looked up only here; on a trial layout they stay null and
        // setPricesUI leaves them out.
        weeklyPrice = ((TextView) findViewById(R.id.weeklyPrice));
        monthlyPrice = ((TextView) findViewById(R.id.monthlyPrice));
        sixMonthsPrice = ((TextView) findViewById(R.id.sixMonthsPrice));
        yearlyPrice = ((TextView) findViewById(R.id.yearlyPrice));
    }

    // Picks one of two base layouts at random and appends the choice to the design name
    private void processBaseWithResult() {
        int comb = new Random().nextInt(2);
        // Example: source before_results and comb 1 give design base_with_results_1 and layout
        // base_1, while comb 0 gives base_with_results_0 and base_3.
        design = design + comb;

        switch (comb) {
            case 0:
                setContentView(R.layout.z_paygate_base_3_);
                break;
            case 1:
            default:
                setContentView(R.layout.z_paygate_base_1_);
                break;
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume and cleared again in onDestroy.
        navigator.payGateActive = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showError(String message) {
        Log.i(TAG, "showError: Error: " + message);

        // The dialog is shown right away and stored in error; its neutral button sends the PAYGATE
        // logs.
        error = new AlertDialog.Builder(PayGateActivity.this)
                .setTitle(AndroidApplication.context.getString(R.string.error))
                .setMessage(message).
                        setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                            // error is already assigned when a click can happen, because show()
                            // returns before any click.
                            error.dismiss();
                        }).
                        setNeutralButton(R.string.send_bug_report, (dialogInterface, i) -> {
                            LogUtils.sendLogs(PayGateActivity.this, LogUtils.EMAIL_REASON.PAYGATE);
                        }).show();
    }

    /**
     * Makes the second purchase attempt. A background thread waits 3 seconds so the UI thread is
     * not blocked, then goes back to the UI thread. If that attempt's callback fires, showError is
     * shown instead of a further attempt, so this chain ends after the second try.
     */
    private void executeWithDelay(String chosenSKU) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }

                PayGateActivity.this.runOnUiThread(() -> {
                    if (purchaseService != null) {
                        purchaseService.onBuySubscriptionButtonClicked(PayGateActivity.this, chosenSKU,
                                () -> showError(getString(R.string.paygate_error)));
                    }
                });
            }

        };

        thread.start();
    }

    private boolean doShowTrial() {
        return SKU_CombiHelper.doShowTrial();
    }


    /**
     * Single-method callback, so a method reference such as activateTrialTv::show can be passed to
     * doWithDelay.
     */
    interface CallWithDelay {
        void call();
    }

    /**
     * Runs c after delay milliseconds on the thread that called this method. The Handler is
     * created here so that it binds to the caller's Looper, the UI thread when called from
     * onCreate. The Timer thread only sends a message, and MyHandler runs c when that message
     * arrives.
     */
    private void doWithDelay(CallWithDelay c, int delay) {
        MyHandler h = new MyHandler(c);

        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                h.sendEmptyMessage(0);
                // The one task is done: the Timer's thread ends.
                timer.cancel();
            }
        };

        timer.schedule(tt, delay);
    }

    /**
     * Ignores the message content and runs its callback on the Looper thread it was created on, so
     * view calls stay on that thread.
     */
    class MyHandler extends Handler {

        CallWithDelay c = null;

        public MyHandler(CallWithDelay c) {
            this.c = c;
        }

        @Override
        public void handleMessage(Message msg) {
            c.call();
        }
    }
}

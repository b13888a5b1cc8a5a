/*
 * Builds analytics events as a mutable set of fields and passes each one to every registered
 * listener. A caller takes an instance from get() and calls one event method, which sets category,
 * action_ and its own fields, then calls send(). send() adds the user, locale and stored UTM
 * values and joins category and action_ into the event name. It hands each listener to
 * sendToListener, which turns the whole instance into a JSONObject with Gson. Several methods also
 * read or update counters and one-time flags in AnalyticsHelper, so what they emit depends on
 * earlier calls.
 */
package io.ellefen.amaretto.analytics;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.storage.HPSStorage;

import java.util.Locale;

import org.json.JSONObject;

public class EventManager {

    /**
     * Without SerializedName, action and category go into the JSON under their field names. action
     * is filled only by send(), with the joined event name.
     */
    public String action;
    public String category;

    /**
     * Second half of the event name, such as "Viewed"; it is also serialized as "action_".
     */
    public String action_;

    /**
     * Gson omits null fields by default, so each event's JSON carries only what its method and
     * send() set. If an instance is reused, values from an earlier event stay in place.
     */
    @SerializedName("tapped")
    private String tapped;

    @SerializedName("expGroup")
    private String expGroup;

    @SerializedName("productId")
    private String productId;

    @SerializedName("designComb")
    private String designComb;

    @SerializedName("paygateSource")
    private String paygateSource;

    @SerializedName("utm_term")
    private String utm_term;

    @SerializedName("utm_content")
    private String utm_content;

    @SerializedName("utm_campaign")
    private String utm_campaign;

    @SerializedName("utm_source")
    private String utm_source;

    @SerializedName("utm_medium")
    private String utm_medium;

    @SerializedName("userId")
    private String userId;

    @SerializedName("target")
    private String target;

    @SerializedName("trial")
    private Boolean trial;

    @SerializedName("eventType")
    private String eventType;

    @SerializedName("appLanguage")
    private String appLanguage;

    @SerializedName("gender")
    private String gender;

    @SerializedName("memberType")
    private String memberType;

    @SerializedName("targetUser")
    private String targetUser;

    @SerializedName("likesCount")
    private Integer likesCount;

    @SerializedName("likeUs")
    private Boolean likeUs;

    @SerializedName("likeUsBtn")
    private String likeUsBtn;

    /**
     * Serialized under the key "button", not under the field name.
     */
    @SerializedName("button")
    private String holdOnButton;

    @SerializedName("choice")
    private String choice;

    @SerializedName("authSource")
    private String authSource;

    @SerializedName("resultsCount")
    private String resultsCount;

    @SerializedName("searchCountFromInstall")
    private String searchCountFromInstall;

    @SerializedName("paygateNumberFromPurchase")
    private String paygateNumberFromPurchase;

    @SerializedName("paygateTapsPerOneView")
    private String paygateTapsPerOneView;

    @SerializedName("video_user_id")
    private String video_user_id;

    @SerializedName("botQuestion")
    private String botQuestion;

    @SerializedName("botAnswer")
    private Integer botAnswer;

    @SerializedName("backJobDone")
    private Boolean backJobDone;

    /**
     * A new instance per call keeps one event's fields out of the next event's JSON.
     */
    public static EventManager get() {
        return new EventManager();
    }

    /**
     * resultsCount is sent as a string: a size of 12 gives "12".
     */
    public void videoExViewed(String userId, String experiment, String membership, int size) {
        this.category = "VideoEx";
        this.action_ = "Viewed";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        this.resultsCount = String.valueOf(size);
        send();
    }

    public void videoExPlayed(String userId, String experiment, String membership) {
        this.category = "VideoEx";
        this.action_ = "Played";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        send();
    }

    public void videoExTapped(String tapped, String userId, String experiment, String membership, int size) {
        this.category = "VideoEx";
        this.action_ = "Tapped";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.tapped = tapped;
        this.memberType = membership;
        this.resultsCount = String.valueOf(size);
        send();
    }

    public void videoExCreationViewed(String userId, String experiment, String membership) {
        this.category = "VideoExCreation";
        this.action_ = "Viewed";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        send();
    }

    public void videoExCreationTapped(String tapped, String userId, String experiment, String membership) {
        this.category = "VideoExCreation";
        this.action_ = "Tapped";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.tapped = tapped;
        this.memberType = membership;
        send();
    }

    public void videoExCreationShot(String userId, String experiment, String membership) {
        this.category = "VideoExCreation";
        this.action_ = "Got";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        send();
    }

    public void videoExCreationSent(String userId, String experiment, String membership) {
        this.category = "VideoExCreation";
        this.action_ = "Done";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        send();
    }

    public void videoExFeedbackShown(String userId, String experiment, String membership) {
        this.category = "VideoExFeedback";
        this.action_ = "Viewed";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.memberType = membership;
        send();
    }

    public void videoExFeedbackTapped(String tapped, String choice, String userId, String experiment, String membership) {
        this.category = "VideoExFeedback";
        this.action_ = "Tapped";
        this.video_user_id = userId;
        this.expGroup = experiment;
        this.choice = choice;
        this.tapped = tapped;
        this.memberType = membership;
        send();
    }

    /**
     * The int answer is boxed into botAnswer, so Gson writes it as a number, while the question
     * goes out as a string.
     */
    public void chatBotEvent(String question, int answer) {
        this.category = "Chat Bot";
        this.action_ = "Tapped";
        this.botQuestion = question;
        this.botAnswer = answer;
        send();
    }

    public void chatBotDone(boolean backJob) {
        this.category = "Chat Bot";
        this.action_ = "Done";
        this.backJobDone = backJob;
        send();
    }

    /**
     * Must run after the event method has set category and action_. With category "Paygate" and
     * action_ "Viewed", the event name is "Paygate Viewed", stored in both eventType and action.
     */
    private void send() {
        this.userId = AnalyticsHelper.getUserId();
        this.eventType = this.action = this.category + " " + this.action_;
        this.appLanguage = Locale.getDefault().getLanguage();
        this.gender = AnalyticsHelper.getGender();
        this.target = AnalyticsHelper.getTarget();
        // Replaces any memberType the event method set, such as the membership argument of the
        // VideoEx events.
        this.memberType = AnalyticsHelper.getMemberType();

        // UTM values are read from storage on every send. A missing key leaves the field null, so
        // it is left out of the JSON.
        this.utm_campaign = HPSStorage.getString("utm_campaign", null);
        this.utm_source = HPSStorage.getString("utm_source", null);
        this.utm_medium = HPSStorage.getString("utm_medium", null);
        this.utm_term = HPSStorage.getString("utm_term", null);
        this.utm_content = HPSStorage.getString("utm_content", null);

        for (EventListenerHolder.EventListener listener : EventListenerHolder.eventListeners) {
            Log.e("psyh", "send to listener: ");
            // run() is called, not start(), so sendToListener executes on the current thread and
            // listeners are served one after another in list order.
            new Thread(() -> sendToListener(listener)).run();
        }
    }

    /**
     * Serializes the whole instance on each call, after send() has filled the shared fields.
     */
    void sendToListener(EventListenerHolder.EventListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject(new Gson().toJson(this, EventManager.class));
        } catch (Exception e) {
            Log.e("EventManager", "send", e);
        }

        // The joined event name is passed as both eventName and action; category is passed on its
        // own.
        listener.send(category, action, action, json);
    }

    public void splashViewed() {
        this.category = "Splash";
        this.action_ = "Viewed";
        send();
    }

    public void authViewed() {
        this.category = "Auth";
        this.action_ = "Viewed";
        send();
    }

    public void authTapped(String source) {
        this.category = "Auth";
        this.action_ = "Tapped";
        this.authSource = source;
        send();
    }

    /**
     * The first sign-up is recorded in AnalyticsHelper before the event is sent.
     */
    public void signedUp() {
        AnalyticsHelper.firstSignUp();
        this.category = "SignUp";
        this.action_ = "Done";
        send();
    }

    /**
     * Sends "Auth Done" only when AnalyticsHelper reports an earlier sign-up; otherwise this same
     * instance becomes a "SignUp Done" event.
     */
    public void authDone() {
        if (AnalyticsHelper.wasAlreadySignedUpBefore()) {
            this.category = "Auth";
            this.action_ = "Done";
            send();
        } else {
            signedUp();
        }
    }

    public void loginDone() {
        this.category = "Login";
        this.action_ = "Done";
        send();
    }

    public void targetDone() {
        this.category = "Target";
        this.action_ = "Done";
        send();
    }

    /**
     * Emits "First Search Viewed" only while the flag is unset. tappedOnSearch sets the flag
     * before sending, so later calls that see it send nothing.
     */
    public void searchViewed() {
        boolean hasAlreadyTappedOnSearch = AnalyticsHelper.hasAlreadyTappedOnSearch();
        if (!hasAlreadyTappedOnSearch) {
            AnalyticsHelper.tappedOnSearch();
            this.category = "First Search";
            this.action_ = "Viewed";
            send();
        }
    }

    /**
     * Only a call that reads a search number of 0 sends "First Search Done". The counter is
     * incremented on every call, including calls that send nothing. purchaseDone reports its value
     * as searchCountFromInstall.
     */
    public void searchDone(int resultsCount) {
        int searchNumber = AnalyticsHelper.getSearchNumber();
        if (searchNumber == 0) {
            this.category = "First Search";
            this.action_ = "Done";
            this.resultsCount = String.valueOf(resultsCount);
            send();
        }

        AnalyticsHelper.incrementSearchNumber();
    }

    /**
     * trial is boxed into a Boolean field, so it is written as true or false even when false.
     */
    public void paygateViewed(String source, boolean trial, String experiment, String design) {
        this.category = "Paygate";
        this.action_ = "Viewed";
        this.paygateSource = source;
        this.trial = trial;
        this.expGroup = experiment;
        this.designComb = design;
        // The paygate counter is incremented before send(); purchaseDone later reports it as
        // paygateNumberFromPurchase.
        AnalyticsHelper.incrementPaygateNumber();
        send();
    }

    public void paygateTap(String tapped, boolean trial, String experiment, String design, String productId, String targetUser) {
        this.category = "Paygate";
        this.action_ = "Tapped";
        this.productId = productId;
        this.tapped = tapped;
        this.trial = trial;
        this.expGroup = experiment;
        this.designComb = design;
        this.targetUser = targetUser;
        AnalyticsHelper.incrementPaygateTapNumber();
        send();
    }

    public void purchaseDone(boolean trial, String experiment, String design, String productId, String targetUser) {
        this.category = "Purchase";
        this.action_ = "Done";
        this.productId = productId;
        this.trial = trial;
        this.expGroup = experiment;
        this.designComb = design;
        this.targetUser = targetUser;
        // Counters are copied into strings before the resets below, so the event carries the
        // totals since the last reset. The paygate tap counter is read here but not reset.
        this.paygateNumberFromPurchase = String.valueOf(AnalyticsHelper.getPaygateNumber());
        this.paygateTapsPerOneView = String.valueOf(AnalyticsHelper.getPaygateTapNumber());
        this.searchCountFromInstall = String.valueOf(AnalyticsHelper.getSearchNumber());
        AnalyticsHelper.resetSearchNumber();
        AnalyticsHelper.resetPaygateNumber();

        send();
    }

    /**
     * Each Rate Us event also increments the paygate tap counter, which purchaseDone reports as
     * paygateTapsPerOneView.
     */
    public void rateUsShown(int likes) {
        this.category = "Rate Us";
        this.action_ = "Viewed";
        this.likesCount = likes;
        AnalyticsHelper.incrementPaygateTapNumber();
        send();
    }

    public void rateUsLikeTap(boolean like) {
        this.category = "Rate Us";
        this.action_ = "Tapped";
        this.likeUs = like;
        AnalyticsHelper.incrementPaygateTapNumber();
        send();
    }

    public void rateUsButtonTap(String tapped) {
        this.category = "Rate Us";
        this.action_ = "Tapped";
        this.likeUsBtn = tapped;
        AnalyticsHelper.incrementPaygateTapNumber();
        send();
    }

    public void holdOnViewed() {
        this.category = "HoldOn";
        this.action_ = "Viewed";
        send();
    }

    public void holdOnTapped(String source) {
        this.category = "HoldOn";
        this.action_ = "Tapped";
        this.holdOnButton = source;
        send();
    }

    public void genderViewed() {
        this.category = "Gender";
        this.action_ = "Viewed";
        send();
    }

    /**
     * Only updates AnalyticsHelper; no event is sent.
     */
    public void selfieExists(boolean value) {
        AnalyticsHelper.selfieExists(value);
    }

    /**
     * Sends "First Selfie Viewed" only while AnalyticsHelper reports no earlier selfie.
     */
    public void firstSelfieViewed() {
        if (!AnalyticsHelper.hasSelfieDoneBefore()) {
            this.category = "First Selfie";
            this.action_ = "Viewed";
            send();
        }
    }

    /**
     * Returns true only when this call sent "First Selfie Done". Before sending, it records the
     * selfie through selfieExists(true).
     */
    public boolean firstSelfieDone() {
        boolean firstSelfie = !AnalyticsHelper.hasSelfieDoneBefore();
        if (firstSelfie) {
            selfieExists(true);
            this.category = "First Selfie";
            this.action_ = "Done";
            send();
        }

        return firstSelfie;
    }
}

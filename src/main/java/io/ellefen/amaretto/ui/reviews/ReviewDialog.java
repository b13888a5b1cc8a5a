/*
 * Shows a rate-the-app dialog that starts on a like/dislike screen. A like leads to rate now,
 * remind later or no thanks; a dislike leads to send email or no thanks. Building the dialog
 * records the time it was shown and resets the like counter. The static shouldBeShown gate reads
 * those stored values, and incrementLikeCount raises the counter. Each exit button stores a flag
 * or timestamp, logs an analytics event and dismisses the dialog.
 */
package io.ellefen.amaretto.ui.reviews;

import adult.dating.secret.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.ParentDialog;
import io.ellefen.amaretto.util.KeyToolUtil;
import io.ellefen.util.HPSConstants;
import io.ellefen.util.logging.logging.LogUtils;
import io.ellefen.util.storage.HPSStorage;

public class ReviewDialog extends ParentDialog {

    private Context context;

    @Bind(R.id.firstScr)
    RelativeLayout firstScr;
    @Bind(R.id.positiveScr)
    RelativeLayout positiveScr;
    @Bind(R.id.negativeScr)
    RelativeLayout negativeScr;


    @Bind(R.id.likeBtn)
    ImageView likeBtn;
    @Bind(R.id.dislikeBtn)
    ImageView dislikeBtn;
    @Bind(R.id.rateNowBtn)
    Button rateNowBtn;
    @Bind(R.id.remindBtn)
    Button remindBtn;
    @Bind(R.id.noTnxBtn)
    Button noTnxBtn;
    @Bind(R.id.sendEmailBtn)
    Button sendEmailBtn;
    @Bind(R.id.noTnxBtn2)
    Button noTnxBtn2;

    private View root;

    public ReviewDialog(Context context) {
        super(context);
        // The order matters: the layout is inflated and bound before the listeners are set,
        // because the @Bind fields stay null until ButterKnife.bind runs.
        root = LayoutInflater.from(context).inflate(R.layout.dialog_review, null);
        setContentView(root);
        ButterKnife.bind(this, root);
        this.context = context;
        likeBtn.setOnClickListener(v -> switchToPositive());
        dislikeBtn.setOnClickListener(v -> switchToNegative());
        rateNowBtn.setOnClickListener(v -> rateTheApp());
        sendEmailBtn.setOnClickListener(v -> sendFeedback());
        remindBtn.setOnClickListener(v -> remindMeLater());
        noTnxBtn.setOnClickListener(v -> doNotDisturb());
        noTnxBtn2.setOnClickListener(v -> doNotDisturb());
        // The six-hour gate in shouldBeShown counts from construction, whether or not show is ever
        // called.
        todayShown();

        // Analytics receives the like count from before the reset on the next line.
        EventManager.get().rateUsShown(HPSStorage.getInt("APP_RATED_LIKE_COUNT", 0));
        resetLikeCount();
    }


    private void switchToPositive() {
        firstScr.setVisibility(View.GONE);
        positiveScr.setVisibility(View.VISIBLE);
        EventManager.get().rateUsLikeTap(true);
    }

    private void switchToNegative() {
        firstScr.setVisibility(View.GONE);
        negativeScr.setVisibility(View.VISIBLE);
        EventManager.get().rateUsLikeTap(false);
    }

    private void rateTheApp() {

        Uri uri = Uri.parse("market://details?id=" + KeyToolUtil.getPackageName(context));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show();
        }

        HPSStorage.saveBoolean("APP_RATED_DONE", true);

        EventManager.get().rateUsButtonTap("rate now");
        close();
    }

    /**
     * Stores the time that shouldBeShown measures against the WEEK_x_2 period.
     */
    private void doNotDisturb() {
        HPSStorage.saveLong("APP_RATED_NOT_DISTURB_TIME", System.currentTimeMillis());
        EventManager.get().rateUsButtonTap("no thanks");
        close();
    }

    /**
     * Stores the time that shouldBeShown measures against the WEEK period.
     */
    private void remindMeLater() {
        HPSStorage.saveLong("APP_RATED_REMIND_LATER_TIME", System.currentTimeMillis());
        EventManager.get().rateUsButtonTap("remind later");
        close();
    }

    private void todayShown() {
        HPSStorage.saveLong("APP_RATED_TODAY_TIME", System.currentTimeMillis());
    }

    private void resetLikeCount() {
        HPSStorage.saveInteger("APP_RATED_LIKE_COUNT", 0);
    }

    /**
     * Writes the same not-disturb timestamp as "no thanks", so sending feedback also suppresses
     * the dialog for the WEEK_x_2 period.
     */
    private void sendFeedback() {

        LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.BAD_FEEDBACK);
        HPSStorage.saveLong("APP_RATED_NOT_DISTURB_TIME", System.currentTimeMillis());
        EventManager.get().rateUsButtonTap("send email");

        close();
    }

    /**
     * Does a read, increment and write on stored storage, with no locking between the steps.
     */
    public static void incrementLikeCount() {
        int likeCount = HPSStorage.getInt("APP_RATED_LIKE_COUNT", 0);
        likeCount++;
        HPSStorage.saveInteger("APP_RATED_LIKE_COUNT", likeCount);
    }

    /**
     * A stored time of -1 counts as never set. Every gate must pass: not rated, and each elapsed
     * time past its limit. For example, with a like count of 6 and remind later tapped three days
     * ago, canBeReminded is false, so the dialog is not shown.
     */
    public static boolean shouldBeShown() {
        boolean shouldShow = false;

        if (HPSStorage.getBoolean("APP_RATED_DONE"))
            shouldShow = false;
        else {
            long notDisturb = HPSStorage.getLong("APP_RATED_NOT_DISTURB_TIME");
            long notRemind = HPSStorage.getLong("APP_RATED_REMIND_LATER_TIME");
            long notToday = HPSStorage.getLong("APP_RATED_TODAY_TIME");
            int likeCount = HPSStorage.getInt("APP_RATED_LIKE_COUNT", 0);

            boolean canBeDisturbed = notDisturb == -1 || (System.currentTimeMillis() - notDisturb) > HPSConstants.WEEK_x_2;
            boolean canBeReminded = notRemind == -1 || (System.currentTimeMillis() - notRemind) > HPSConstants.WEEK;
            boolean canBeShownToday = notToday == -1 || (System.currentTimeMillis() - notToday) > HPSConstants._6_HOURS;

            // Needs at least 6 likes. The constructor resets the count to 0, so 6 new likes are
            // required after each showing.
            shouldShow = canBeDisturbed && canBeReminded && canBeShownToday && likeCount > 5;
        }

        return shouldShow;
    }

    /**
     * Any exception from dismiss is printed and not rethrown, so a button handler never crashes on
     * a failed dismiss.
     */
    private void close() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

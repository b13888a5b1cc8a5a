package io.ellefen.amaretto.navigation;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui._main.SwitchAppsManagerManager;
import io.ellefen.amaretto.ui.authorization.AuthActivity;
import io.ellefen.amaretto.ui.chats.ChatsRoomActivity;
import io.ellefen.amaretto.ui.details.UserChatDetailsActivity;
import io.ellefen.amaretto.ui.details.UserDetailsActivity;
import io.ellefen.amaretto.ui.dialogs.BrowserActivity;
import io.ellefen.amaretto.ui.dialogs.DisclaimerActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.paygate.HoldOnActivity;
import io.ellefen.amaretto.ui.paygate.PayGateActivity;
import io.ellefen.amaretto.ui.search_users.video_experiment.VideoPreviewActivity;
import io.ellefen.amaretto.ui.settings.SettingsActivity;
import io.ellefen.amaretto.ui.splash.SplashActivity;

import javax.inject.Inject;

/**
 * Builds and starts the intents for screen changes. Each method works on the activity or fragment
 * it is passed.
 */
public class Navigator {

    /**
     * The injected context is stored, but every method here starts activities from the activity or
     * fragment passed in.
     */
    @Inject
    public Navigator(Context context) {
        this.context = context;
    }

    public void finish(Activity activity) {
        activity.finish();
    }

    /**
     * The current screen is finished after the error screen starts, so Back does not return to it.
     */
    public void userIsBanned(Activity activity) {
        Intent i = new Intent(activity, ErrorActivity.class);
        i.putExtra("ERROR_TEXT",
            activity.getResources().getString(R.string.you_have_been_banned));
        activity.startActivity(i);

        activity.finish();
    }

    public void userIsNotAuthorized(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);

        activity.finish();
    }

    public void userIsNotAuthorizedFromMain(Activity act) {
        Intent intent = new Intent(act, AuthActivity.class);
        intent.putExtra("AUTH_FROM_MAIN", true);
        act.startActivity(intent);
    }

    /**
     * Both branches finish the current activity. CLEAR_TOP with SINGLE_TOP reuses a MainActivity
     * already in the task rather than stacking a second one.
     */
    public void loginSuccess(Activity activity) {
        if (NavigateHelper.doesSelfGenderExist()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            goToOnboarding(activity);
        }
        activity.finish();
    }

    public void onBoardingGenderSet(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public void openChatByPartner(Activity activity, String partnerId, String channelId) {
        Intent i = new Intent(activity, ChatsRoomActivity.class);
        i.putExtra("CHANNEL_ID_INTENT_EXTRA", channelId);
        i.putExtra("CHAT_PARTNER_INTENT_EXTRA", partnerId);

        activity.startActivity(i);
    }

    /**
     * The extras differ by branch. The chat variant gets only the user id. In the else branch
     * fromChat is false, so the extra is false there. overridePendingTransition must come right
     * after startActivity to apply to that launch.
     */
    public void openUsersDetails(Activity activity, String userId, boolean fromChat) {
        if (fromChat) {
            Intent i = new Intent(activity, UserChatDetailsActivity.class);
            i.putExtra("USER_ID_INTENT_EXTRA", userId);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_left);
        } else {
            Intent i = new Intent(activity, UserDetailsActivity.class);
            i.putExtra("USER_ID_INTENT_EXTRA", userId);
            i.putExtra("DETAILS_FROM_CHAT_INTENT_EXTRA", fromChat);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.scale_up, R.anim.scale_up_up);
        }
    }

    /**
     * The fragment must be attached. getContext() and getActivity() are used directly.
     */
    public void openUsersDetailsFromFragment(Fragment fragment, String userId, int reqCode) {
        Intent i = new Intent(fragment.getContext(), UserDetailsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("USER_ID_INTENT_EXTRA", userId);

        fragment.startActivityForResult(i, reqCode);
        // The fragment's host activity, not the fragment, sets the transition.
        fragment.getActivity().overridePendingTransition(R.anim.scale_up, R.anim.scale_up_up);
    }

    /**
     * When true, showPayGate and showHoldOnPayGate do nothing.
     */
    public boolean payGateActive = false;

    private Context context;

    public void openSettings(Activity activity) {
        Intent i = new Intent(activity, SettingsActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_left);
    }

    public void openLocationSettings(Fragment fragment, int reqCode) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(i, reqCode);
    }

    public void goToOnboarding(Activity activity) {
        SwitchAppsManagerManager.goToOnboarding(activity);
    }

    /**
     * Skipped when payGateActive is set or activity is null. Failures to start are printed and
     * swallowed, so callers get no signal.
     */
    public void showPayGate(Activity activity, String userId, String source) {
        if (!payGateActive && activity != null) {
            try {
                Intent i = new Intent(activity, PayGateActivity.class);
                i.putExtra("PAYGATE_USER_ID", userId);
                i.putExtra("PAYGATE_SOURCE_EXTRA", source);
                // Both pay gate entry points use request code 10501. The result handler can only
                // tell them apart by PAYGATE_SOURCE_EXTRA.
                activity.startActivityForResult(i, 10501);
                activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showHoldOnPayGate(Activity activity) {
        if (!payGateActive && activity != null) {
            try {
                Intent i = new Intent(activity, PayGateActivity.class);
                // No target user. The source value marks this launch for the result handler.
                i.putExtra("PAYGATE_USER_ID", "");
                i.putExtra("PAYGATE_SOURCE_EXTRA", "hold_on_closing");
                activity.startActivityForResult(i, 10501);
                activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDisclaimer(Fragment fragment, int reqCode) {
        Intent i = new Intent(fragment.getContext(), DisclaimerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(i, reqCode);
        fragment.getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }

    public void openVideoAnswerActivity(Fragment fragment, String userId,
        String questionId, int pos, int reqCode) {
        Intent i = new Intent(fragment.getContext(), VideoPreviewActivity.class);
        i.putExtra("VIDEO_QUESTION_ADAPTER_ITEM_POS", pos);
        i.putExtra("VIDEO_QUESTION_PARTNER_ID_EXTRA", userId);
        i.putExtra("VIDEO_QUESTION_ID_EXTRA", questionId);

        fragment.startActivityForResult(i, reqCode);
    }

    public void showDisclaimer(Activity activity, int reqCode) {
        Intent i = new Intent(activity, DisclaimerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(i, reqCode);
        activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }

    public void startBrowser(Activity activity, String uri) {
        Intent i = new Intent(activity, BrowserActivity.class);
        i.putExtra("BROWSER_TARGET_EXTRA", uri);

        activity.startActivity(i);
    }

    /**
     * The current screen is finished only when HoldOnActivity is started. Otherwise nothing
     * happens.
     */
    public void startHoldOn(Activity activity) {
        if (NavigateHelper.isGoodCountry()) {
            Intent i = new Intent(activity, HoldOnActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}

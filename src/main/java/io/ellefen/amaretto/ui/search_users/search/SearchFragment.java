/*
 * Runs the user search screen: it inflates the layout, binds views, connects a paged RecyclerView
 * to SearchPresenter and renders what the presenter returns through the SearchView callbacks. Each
 * load path shows the progress bar and hands the presenter callbacks that end in showUsers or
 * showError, both of which hide the loader again. showUsers filters new users, lets VideoHelper
 * insert extra items and appends them. When the list ends up empty, a delayed panel, a pay gate or
 * a selfie prompt follows, depending on member status and the current user's photos. The list
 * position is saved on pause and view teardown and restored later.
 */
package io.ellefen.amaretto.ui.search_users.search;

import adult.dating.secret.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.di.components.ApplicationComponent;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui._base.BaseFragment;
import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;
import io.ellefen.amaretto.ui._custom.recycle.RecyclerViewPager;
import io.ellefen.amaretto.ui._main.MainPresenter;
import io.ellefen.amaretto.ui.search_users.adapters.EndlessScrollListener;
import io.ellefen.amaretto.ui.search_users.adapters.UserListAdapter;
import io.ellefen.amaretto.ui.search_users.video_experiment.VideoHelper;
import io.ellefen.amaretto.util.StaticMapHelper;
import io.ellefen.amaretto.util.SystemUtil;
import io.ellefen.kit.businesslogic.helpers.RxShadowPermissionActivity;
import io.ellefen.model.hps.HPSPhoto;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.logging.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Serves as the SearchView for SearchPresenter; several callbacks only forward to mainPresenter,
 * which is set from outside rather than injected.
 */
public class SearchFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, SearchView {

    @Inject
    public SearchPresenter presenter;
    /**
     * Paging listener that calls loadOnlyNextContent; pull-to-refresh resets it.
     */
    private EndlessScrollListener listener;
    private RecyclerViewPager usersRV;
    /**
     * Last error dialog shown, kept so its own OK button can dismiss it.
     */
    private AlertDialog error;
    private UserListAdapter adapter;

    @Inject
    Navigator navigator;
    /**
     * Must be set before onAttach, because onAttach hands the current value to the new
     * VideoHelper; a later setMainPresenter does not reach it.
     */
    MainPresenter mainPresenter;

    @Bind(R.id.refresher)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.nosoul)
    RelativeLayout nosoul;
    @Bind(R.id.mapBackground)
    ImageView mapBackground;
    @Bind(R.id.pulsator)
    PulsatorLayout pulsator;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.targetIncl)
    FrameLayout targetIncl;
    @Bind(R.id.titleTarget)
    SecretTextView titleTarget;
    @Bind(R.id.femaleBtn)
    SecretTextView femaleBtn;
    @Bind(R.id.maleBtn)
    SecretTextView maleBtn;
    @Bind(R.id.elseBtn)
    SecretTextView elseBtn;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.nosoulLay)
    LinearLayout nosoulLay;
    @Bind(R.id.sendNoSoul)
    TextView sendNoSoul;

    private View root;
    private Context context;
    boolean activeBtn = true;
    /**
     * True after the app details settings screen is opened, so the next onResume reloads once;
     * cleared in onCreateView and onResume.
     */
    boolean wentToSettings = false;
    /**
     * List position saved in onPause and onDestroyView and restored when the list is built, on
     * resume and after each load; zero until first saved.
     */
    private int currentUiPosition = 0;

    public void setMainPresenter(MainPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    @Override
    public void onAttach(Context context) {
        // A new VideoHelper is created on every attach, bound to the attaching context.
        super.onAttach(context);
        this.context = context;
        videoHelper = new VideoHelper(context);
        videoHelper.setMainPresenter(mainPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: injection supplies presenter and navigator, binding fills the view
        // fields, the init methods use both, and tryToLoadContent needs the adapter and list from
        // initAdapters.
        wentToSettings = false;
        getAppComponent().inject(this);
        root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);
        presenter.setView(this);
        initNoSoulMap();
        initGenderButtons();
        initAdapters();
        tryToLoadContent();
        return root;
    }

    /**
     * Each gender button passes a fixed string to the presenter; sendNoSoul mails logs with the
     * NOSOUL_FEEDBACK reason.
     */
    public void initGenderButtons() {
        femaleBtn.setOnClickListener((v) -> {
            tryToLoadContentAfterGenderChosen("FEMALE");
        });
        maleBtn.setOnClickListener((v) -> {
            tryToLoadContentAfterGenderChosen("MALE");
        });
        elseBtn.setOnClickListener((v) -> {
            tryToLoadContentAfterGenderChosen("FLUENT");
        });


        sendNoSoul.setOnClickListener((v) -> {
            LogUtils.sendLogs(getContext(), LogUtils.EMAIL_REASON.NOSOUL_FEEDBACK);
        });
    }

    public void initAdapters() {
        // One layout manager is shared by the scroll listener and the RecyclerView, so paging
        // reads the same positions the list uses.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        this.adapter = new UserListAdapter(getActivity(), getActivity().getSupportFragmentManager(), new ArrayList<>(), presenter);
        this.adapter.setGridStyle(false);
        this.listener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                loadOnlyNextContent();
            }
        };
        usersRV = (RecyclerViewPager) root.findViewById(R.id.usersRecyclerView);
        usersRV.setVisibility(View.VISIBLE);
        usersRV.setLayoutManager(manager);
        usersRV.addOnScrollListener(listener);
        usersRV.setAdapter(adapter);
        usersRV.scrollToPosition(currentUiPosition);
        presenter.setContext(getContext());
        presenter.setView(this);
        // Clearing the adapter before loading matters: filterAlreadyShownUsers compares against
        // the adapter, so users that were on screen would otherwise be dropped from the refreshed
        // batch.
        refreshLayout.setOnRefreshListener(() -> {
            listener.reset();
            adapter.clear();
            presenter.resetContent();
            loadOnlyNextContent();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved in onPause.
        usersRV.scrollToPosition(currentUiPosition);
        if (wentToSettings) {
            wentToSettings = false;
            tryToLoadContent();
        }
    }

    /**
     * Entry load used on creation, on retry from dialogs and after returning from settings; paging
     * and refresh use loadOnlyNextContent instead.
     */
    private void tryToLoadContent() {
        showLoader();
        presenter.tryToGetContent(
                res -> {
                    showUsers(res);
                },
                err -> {
                    showError(err);
                }
        );
    }

    private void loadOnlyNextContent() {
        showLoader();
        presenter.freshContent(res -> {
                    showUsers(res);
                },
                err -> {
                    showError(err);
                });
    }

    private void tryToLoadContentAfterGenderChosen(String gender) {
        // The analytics event is recorded before the request, whatever its result.
        EventManager.get().targetDone();
        showLoader();
        activeBtn = false;
        presenter.tryToGetContentAfterGenderChosen(gender, res -> {
                    showUsers(res);
                },
                err -> {
                    showError(err);
                });

    }

    /**
     * Filters run in order: no relation, then id not already in the adapter, then a non-empty
     * photo list. For example, five users where one has a relation, one is already shown and one
     * has no photos leave two. VideoHelper receives those and the current item count, before
     * addAll changes it.
     */
    public void showUsers(List<UserUI> users) {
        List<UserUI> list = filterWithoutPhotos(filterAlreadyShownUsers(filterRelationUsers(users)));
        List<UserUI> withExtraUsers = videoHelper.addExtraUsers(list, adapter.getItemCount());
        adapter.addAll(withExtraUsers);
        shouldNoSoulBeShown();
        checkAutorefreshEnabled();
        loadComplete();
        usersRV.smoothScrollToPosition(currentUiPosition);
    }

    /**
     * When the list is empty for a member, the panel appears after a delay if the list is still
     * empty then. When it is not empty, the panel is hidden at once. The pay gate logic runs in
     * both cases.
     */
    public void showNoSoul(boolean isNosoul) {
        // The delayed panel is for members only; non-members go through the pay gate below
        // instead.
        if (doesNoSoulShouldBeShown() && isNosoul && HPSCurrentUser.isMemberBehaviour()) {
            executeWithDelay();
        }
        // A non-empty list hides the panel immediately, even if a delayed reveal is pending; that
        // reveal rechecks emptiness.
        if (!isNosoul) {
            nosoul.setVisibility(View.GONE);
        }
        showPayGateRightNow(isNosoul);
    }

    /**
     * Empty list: with a photo, non-members get the before_nosoul gate; without one, the user is
     * sent to the selfie step if mainPresenter is set. Non-empty list: non-members get a gate plus
     * the promo fragment. The first time with two or more items the tag is before_results_promo,
     * otherwise promo_after_promo; a first load of one item therefore gets promo_after_promo.
     */
    private void showPayGateRightNow(boolean isNosoul) {
        if (isNosoul) {
            if (isPhotoExist()) {
                if (!HPSCurrentUser.isMemberBehaviour())
                    navigator.showPayGate(getActivity(), "", "before_nosoul");
            } else {
                if (mainPresenter != null)
                    mainPresenter.sendToSelfie();
            }
        } else {
            if (!HPSCurrentUser.isMemberBehaviour()) {
                // Stays 0 when there is no adapter, which also skips the promo branch.
                int count = 0;
                if (adapter != null) {
                    count = adapter.getItemCount();
                }
                if (adapter != null && mainPresenter != null) {
                    if (!mainPresenter.isPromoWasShown() && count >= 2) {
                        navigator.showPayGate(getActivity(), "", "before_results_promo");
                        mainPresenter.showPromoResultFragment(adapter.getUsers());
                        mainPresenter.setPromoWasShown(true);
                    } else {
                        navigator.showPayGate(getActivity(), "", "promo_after_promo");
                        mainPresenter.showPromoResultFragment(adapter.getUsers());
                        mainPresenter.setPromoWasShown(true);
                    }
                }
            }
        }
    }

    /**
     * Keeps only users with no relation in either direction.
     */
    private List<UserUI> filterRelationUsers(List<UserUI> users) {
        List<UserUI> filteredUsers = new ArrayList<>();
        for (UserUI u : users) {
            if (u.getUserRelation() == null && u.getMyRelation() == null) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }

    /**
     * Compares by id against what the adapter holds now, so users appended in this same call are
     * not included.
     */
    private List<UserUI> filterAlreadyShownUsers(List<UserUI> newUsers) {
        List<UserUI> filteredUsers = new ArrayList<>();
        List<UserUI> shown = adapter.getUsers();
        for (UserUI u : newUsers) {
            if (!isExistInList(u, shown)) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }


    private List<UserUI> filterWithoutPhotos(List<UserUI> users) {
        List<UserUI> filteredUsers = new ArrayList<>();
        for (UserUI u : users) {
            if (u.getPhotos() != null && !u.getPhotos().isEmpty()) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }

    /**
     * Linear scan by id equality; getId is called on each list entry, so listed users need
     * non-null ids.
     */
    private boolean isExistInList(UserUI item, List<UserUI> list) {
        for (UserUI u : list) {
            if (u.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns auto refresh off on the listener after every load.
     */
    private void checkAutorefreshEnabled() {
        listener.setAllowToAutoRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentUiPosition = usersRV.getCurrentPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentUiPosition = usersRV.getCurrentPosition();
    }

    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Every result path calls this to stop both the swipe indicator and the progress bar.
     */
    public void loadComplete() {
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Both dialog buttons act on the stored dialog or the attach context; the neutral one
        // mails logs with the CUSTOMER_CARE reason.
        Log.i("SearchFragment", "showError: Error: " + message);
        loadComplete();
        error = new AlertDialog.Builder(getContext())
                .setTitle(AndroidApplication.context.getString(R.string.error))
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    error.dismiss();
                })
                .setNeutralButton(R.string.send_bug_report, (dialogInterface, i) -> {
                    LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.CUSTOMER_CARE);
                })
                .show();

    }

    @Override
    public void onLocationError() {
        loadComplete();
        // Try again reruns the entry load; Settings opens location settings with request code 456,
        // which onActivityResult checks.
        error = new AlertDialog.Builder(getContext())
                .setTitle(AndroidApplication.context.getString(R.string.error))
                .setMessage(AndroidApplication.context.getString(R.string.location_detection_error))
                .setCancelable(true)
                .setPositiveButton(AndroidApplication.context.getString(R.string.try_again), (dialogInterface, i) -> {
                    tryToLoadContent();
                })
                .setNegativeButton(AndroidApplication.context.getString(R.string.settings), (dialogInterface, i) -> {
                    openLocationSettings();
                })
                .show();

    }

    private void openLocationSettings() {
        navigator.openLocationSettings(this, 456);
    }

    @Override
    public void openUsersDetails(UserUI userUI) {
        mainPresenter.openUsersDetails(userUI);
    }

    @Override
    public void returnToGender() {
        mainPresenter.returnToGender();
    }

    @Override
    public void proceedUserBanned() {
        mainPresenter.proceedUserBanned();
    }

    @Override
    public void userIsNotAuthorized() {
        mainPresenter.userIsNotAuthorized();
    }

    @Override
    public void showTargetGenderView(boolean show) {
        // Showing the gender chooser stops the loaders; hiding it reloads the map and avatar. The
        // title and buttons get show() in both cases.
        if (show) {
            loadComplete();
        }
        if (!show) {
            initNoSoulMap();
        }
        targetIncl.setVisibility(show ? View.VISIBLE : View.GONE);
        titleTarget.show();
        femaleBtn.show();
        maleBtn.show();
        elseBtn.show();
    }


    @Override
    public void alertUserAboutDenyingPermissions() {
        loadComplete();
        try {
            // Not cancelable, so the user must pick OK, which retries the load, or Settings, which
            // opens app details and sets wentToSettings. Failures while building or showing the
            // dialog are logged and swallowed.
            Dialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(AndroidApplication.context.getString(R.string.dont_worry))
                    .setMessage(AndroidApplication.context.getString(R.string.location_permissions_text))
                    .setPositiveButton(AndroidApplication.context.getString(R.string.ok), (dialogInterface, i) -> {
                        tryToLoadContent();
                    })
                    .setNegativeButton(AndroidApplication.context.getString(R.string.settings), (dialogInterface, i) -> {
                        startInstalledAppDetailsActivity();
                    }).create();
            dialog.show();
        } catch (Exception e) {
            Log.e("SearchFragment", "alertUserAboutDenyingPermissions", e);
        }
    }

    @Override
    public void alertUserAboutSources() {
        loadComplete();
        // Opens the system location source settings; no reload is tied to returning from there.
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle(AndroidApplication.context.getString(R.string.error))
                .setMessage(AndroidApplication.context.getString(R.string.enable_more_location))
                .setPositiveButton(AndroidApplication.context.getString(R.string.settings), (dialogInterface, i) -> {
                    Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(in);
                }).create();
        dialog.show();
    }

    @Override
    public void requestActivityPermissions() {
        loadComplete();
        try {
            // Starts the permission activity from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is set; its result is not observed in this fragment.
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            Log.i("SearchFragment", "requestPermissions: Starting activity...");
            Intent i = new Intent(getContext(), RxShadowPermissionActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("permissions", permissions);
            getContext().getApplicationContext().startActivity(i);
        } catch (Exception e) {
            Log.e("SearchFragment", "requestActivityPermissions", e);
        }
    }

    @Override
    public void showPaymentRequired(String userId) {
        loadComplete();
        navigator.showPayGate(getActivity(), userId, "search_like");
    }

    @Override
    public void shouldNoSoulBeShown() {
        // Feeds whether the adapter is empty into showNoSoul.
        int count = adapter.getItemCount();
        showNoSoul(count == 0);
    }

    private boolean doesNoSoulShouldBeShown() {
        int count = adapter.getItemCount();
        return count == 0;
    }

    @Override
    public void showReport(UserUI user, int pos) {
        Log.i("SearchFragment", "showReport: Showing report...");
        showReportDialog(user, pos);
    }

    private void showReportDialog(UserUI user, int pos) {
        // One-element array so the click lambdas can write the choice; if Send is pressed with no
        // item picked, -1 is submitted. Picked indexes 0 to 5 follow the order of items.
        final int[] choice = {-1};
        android.support.v7.app.AlertDialog.Builder adb =
                new android.support.v7.app.AlertDialog.Builder(getContext());

        final CharSequence[] items = {
                getString(R.string.fake_photo),
                getString(R.string.sexual_content),
                getString(R.string.hateful_content),
                getString(R.string.ads_content),
                getString(R.string.spam_content),
                getString(R.string.other_violations)
        };
        adb.setSingleChoiceItems(items, -1, (dialog, which) -> {
            choice[0] = which;
        });

        // Send submits the report, marks the user disliked, removes the row at pos and rechecks
        // whether the list is now empty.
        adb.setPositiveButton(getString(R.string.send), (dialog, which) -> {
            presenter.submitReport(user, choice[0], "");
            presenter.markDisliked(user, pos);
            adapter.itemRemoved(pos);
            shouldNoSoulBeShown();
        });
        adb.setTitle(R.string.report_title);
        adb.setCancelable(true);
        adb.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        adb.show();

    }

    @Override
    protected ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getActivity().getApplication()).getApplicationComponent();
    }


    private boolean isPhotoExist() {
        // True when the current user's photo list is non-empty.
        return HPSCurrentUser.getCurrentUser().getPhotos().size() != 0;
    }

    public void startInstalledAppDetailsActivity() {
        // No-op when detached; wentToSettings is set only after the settings screen has been
        // started.
        if (getContext() == null) {
            return;
        }
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getContext().getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(i);
        wentToSettings = true;
    }

    public void initNoSoulMap() {
        HPSUser user = null;
        // Any exception in this block is swallowed, leaving the map unloaded. If getCurrentUser
        // itself threw, user stays null and the placeholder avatar is used.
        try {
            user = HPSCurrentUser.getCurrentUser();
            double lat = user.getLocation().getLat();
            double lng = user.getLocation().getLng();
            Integer[] screen = SystemUtil.getScreenDims(getActivity());
            int screenWidth = screen[0];
            int screenHeight = screen[1];
            String apiKey = getResources().getString(R.string.static_map_key);
            // Map centred on the user's location at zoom 12, sized to the full screen.
            String mapUrl = new StaticMapHelper().getMapsUrl(lat, lng, 12, screenWidth, screenHeight, apiKey);
            Picasso.with(AndroidApplication.context).load(mapUrl).into(mapBackground);
        } catch (Exception e) {
        }

        List<HPSPhoto> photos = user == null ? null : user.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            String avatarUrl = null;
            // The last photo with status MAIN wins; if photos exist but none is MAIN, the avatar
            // is left unchanged.
            for (HPSPhoto p : photos) {
                if ("MAIN".equalsIgnoreCase(p.getStatus())) {
                    avatarUrl = p.getUrl();
                }
            }
            if (avatarUrl != null) {
                Picasso.with(AndroidApplication.context).load(avatarUrl).into(avatar);
            }

        } else {
            avatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fb_placeholder));
        }
        // The pulse animation starts on every path.
        pulsator.start();
    }

    // Reveals the "no results" panel after a delay, on the UI thread, if the list is still empty.
    private void executeWithDelay() {
        // Sleeps 9000 ms off the UI thread; an interrupt just ends the wait early. The activity is
        // checked so a detached fragment skips the UI work.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(9000);
                } catch (InterruptedException e) {
                }
                Activity activity = getActivity();
                if (activity != null) {
                    getActivity().runOnUiThread(() -> {
                        // Users loaded during the wait keep the panel hidden.
                        if (!doesNoSoulShouldBeShown()) return;
                        nosoul.setVisibility(View.VISIBLE);
                        slideUP(nosoul, activity);
                    });
                }
            }
        };

        thread.start();
    }

    public void slideUP(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slid_up));
    }

    VideoHelper videoHelper;

    @Override
    public void openVideoAnswer(UserUI user, int pos) {
        // Request code 234 routes the result back to VideoHelper in onActivityResult.
        navigator.openVideoAnswerActivity(this, user.getId(), user.getVideo().getId(), pos, 234);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SearchFragment", "onActivityResult");
        if (requestCode == 234) {
            // VideoHelper may report a position to remove from the list; this branch never
            // reloads.
            videoHelper.checkActivityResult(requestCode, resultCode, data, pos -> {
                adapter.itemRemoved(pos);
            });
            return;
        } else {
            if (requestCode == 10501) {
                Log.e("SearchFragment", "AFTER PAYGATE : " + resultCode);
            }
            // Only 456 reloads on RESULT_OK, but any non-OK result for a code other than 234
            // reloads too, including 10501 and a cancelled location settings screen.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("SearchFragment", "onActivityResult RESULT_OK");
                if (requestCode == 456) {
                    Log.d("SearchFragment", "onActivityResult RESULT_OK LOCATION_REQUEST_CODE");
                    tryToLoadContent();
                }
            } else {
                tryToLoadContent();
            }
        }

    }
}

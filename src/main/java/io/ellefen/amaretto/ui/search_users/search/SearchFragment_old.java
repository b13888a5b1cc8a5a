/*
 * Shows a vertical list of user profiles that SearchPresenter supplies in batches and reports back
 * through the SearchView callbacks implemented here. onCreateView binds the views, wires the
 * gender buttons and the list, then starts a load. Each returned batch goes through showUsers,
 * which drops users with a relation, users already in the adapter and users without photos before
 * appending the rest. After each batch, the empty state and the pay gate are decided from the
 * adapter's item count. currentUiPosition carries the scroll position across pause and view
 * rebuilds, and wentToSettings makes a return from the app settings page trigger one reload.
 */
package io.ellefen.amaretto.ui.search_users.search;

import adult.dating.secret.R;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import io.ellefen.kit.businesslogic.helpers.RxShadowPermissionActivity;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.logging.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchFragment_old extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, SearchView {

    /**
     * Injected before onCreateView uses it. The fragment registers itself as the presenter's view
     * there and again in initAdapters.
     */
    @Inject public SearchPresenter presenter;

    @Bind(R.id.refresher) SwipeRefreshLayout refreshLayout;

    @Bind(R.id.nosoul) RelativeLayout nosoul;
    @Bind(R.id.targetIncl) FrameLayout targetIncl;

    @Bind(R.id.titleTarget) SecretTextView titleTarget;
    @Bind(R.id.femaleBtn) SecretTextView femaleBtn;
    @Bind(R.id.maleBtn) SecretTextView maleBtn;
    @Bind(R.id.elseBtn) SecretTextView elseBtn;
    @Bind(R.id.sendNoSoul) TextView sendNoSoul;

    @Bind(R.id.progressBar) ProgressBar progressBar;

    @Inject Navigator navigator;
    /**
     * Not injected. showPayGateRightNow skips its selfie and pay-gate steps while this is null.
     */
    MainPresenter mainPresenter;

    private RecyclerViewPager usersRV;
    private UserListAdapter adapter;
    private EndlessScrollListener listener;
    /**
     * Captured in onAttach and used for dialogs and log sending, alongside getContext().
     */
    private Context context;
    private View root;
    /**
     * Holds the latest error dialog so its OK button can dismiss it. Each new error replaces the
     * reference.
     */
    private AlertDialog error;

    boolean activeBtn = true;
    /**
     * Set when the app details settings page is opened from the permission dialog. onResume
     * reloads once and clears it.
     */
    boolean wentToSettings = false;

    /**
     * The list index to return to. It is written from the pager on pause and on view destruction,
     * and reapplied on resume, after the list is rebuilt, and after each batch is shown.
     */
    private int currentUiPosition = 0;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view so a stale flag can't cause an extra load in onResume.
        wentToSettings = false;
        root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);
        presenter.setView(this);

        initGenderButtons();

        initAdapters();

        // Runs after initAdapters so that results have an adapter and a scroll listener to land
        // in.
        tryToLoadContent();
        return root;
    }

    public void initGenderButtons() {
        // Each button sends its gender string to the presenter. The third option passes FLUENT.
        femaleBtn.setOnClickListener(v -> tryToLoadContentAfterGenderChosen("FEMALE"));
        maleBtn.setOnClickListener(v -> tryToLoadContentAfterGenderChosen("MALE"));
        elseBtn.setOnClickListener(v -> tryToLoadContentAfterGenderChosen("FLUENT"));
        sendNoSoul.setOnClickListener(v -> {
            LogUtils.sendLogs(getContext(), LogUtils.EMAIL_REASON.NOSOUL_FEEDBACK);
        });
    }

    public void initAdapters() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        adapter = new UserListAdapter(getActivity(), getActivity().getSupportFragmentManager(), new ArrayList<>(), presenter);
        adapter.setGridStyle(false);

        // Fires when scrolling nears the end. The page number is ignored, because
        // loadOnlyNextContent asks the presenter for the next batch without it.
        listener = new EndlessScrollListener(manager) {
            @Override public void onLoadMore(int current_page) {
                loadOnlyNextContent();
            }
        };

        usersRV = (RecyclerViewPager) root.findViewById(R.id.usersRecyclerView);
        usersRV.setVisibility(View.VISIBLE);
        usersRV.setLayoutManager(manager);
        usersRV.addOnScrollListener(listener);
        usersRV.setAdapter(adapter);
        // Restores the saved position when the view is recreated, before any items are loaded.
        usersRV.scrollToPosition(currentUiPosition);

        presenter.setContext(getContext());
        presenter.setView(this);

        // Pull-to-refresh resets the scroll listener, the adapter and the presenter before
        // loading. Clearing the adapter first matters: filterAlreadyShownUsers compares against
        // the adapter's users, so stale entries would hide the refreshed ones.
        refreshLayout.setOnRefreshListener(() -> {
            listener.reset();
            adapter.clear();
            presenter.resetContent();
            loadOnlyNextContent();
        });
    }

    @Override public void onResume() {
        super.onResume();
        usersRV.scrollToPosition(currentUiPosition);
        // True only after the user comes back from the page opened by
        // startInstalledAppDetailsActivity, so an ordinary resume doesn't reload.
        if (wentToSettings) {
            wentToSettings = false;
            tryToLoadContent();
        }
    }

    /**
     * The full load path, used on the first view, on retry and on return from settings. Both
     * outcomes end in loadComplete, through showUsers or showError, which hides the spinner shown
     * here.
     */
    private void tryToLoadContent() {
        showLoader();
        presenter.tryToGetContent(res -> showUsers(res),
                err -> showError(err));
    }

    /**
     * The next-page load used by endless scrolling and by pull-to-refresh.
     */
    private void loadOnlyNextContent() {
        showLoader();
        presenter.freshContent(res -> showUsers(res),
                err -> showError(err));
    }

    /**
     * Records the choice as an analytics event before asking for content for the chosen gender.
     */
    private void tryToLoadContentAfterGenderChosen(String gender) {
        EventManager.get().targetDone();
        showLoader();
        activeBtn = false;

        presenter.tryToGetContentAfterGenderChosen(gender, res -> showUsers(res),
                err -> showError(err));
    }

    /**
     * This method checks if there any new users in response.
     * Some users from response can be repeated, so we need to avoid them
     * @param users arrayList that received from server
     *
     * */
    public void showUsers(List<UserUI> users) {
        // The filters run in this order: relation, already shown, then no photos. Example: in a
        // batch of 4 where one user has getMyRelation set, one shares an id with an adapter item
        // and one has an empty photo list, only 1 user is added. If every user in a batch fails,
        // none is added, and the empty-state check sees only the adapter's earlier count.
        List<UserUI> list = filterWithoutPhotos(filterAlreadyShownUsers(filterRelationUsers(users)));
        adapter.addAll(list);
        // Runs after addAll so the empty state reflects the whole list, not just the batch. It
        // runs for every batch, paged ones included, so showPayGateRightNow is reached each time.
        shouldNoSoulBeShown();
        checkAutorefreshEnabled();

        loadComplete();
        // Scrolls back to the remembered index after the new items are appended.
        usersRV.smoothScrollToPosition(currentUiPosition);
    }

    public void showNoSoul(boolean isNosoul) {
        nosoul.setVisibility(isNosoul ? View.VISIBLE : View.GONE);
        showPayGateRightNow(isNosoul);
    }

    /*
    *
    * Shows the payGate to non-members:
    *
    * 1. When there are no results and the current user has a photo (otherwise the user is sent to take a selfie)
    * 2. When there are results, together with the promo results screen the first time
    *
    * */
    private void showPayGateRightNow(boolean isNosoul) {
        if (isNosoul) {
            if (isPhotoExist()) {
                if (!HPSCurrentUser.isMemberBehaviour()) {
                    navigator.showPayGate(getActivity(), "", "before_nosoul");
                }
            } else {
                if (mainPresenter != null) mainPresenter.sendToSelfie();
            }
        } else if (!HPSCurrentUser.isMemberBehaviour() && adapter != null
            && mainPresenter != null) {
            if (mainPresenter.isPromoWasShown()) {
                navigator.showPayGate(getActivity(), "", "before_results");
            } else {
                navigator.showPayGate(getActivity(), "", "before_results_promo");
                // Passes the adapter's current users, so the promo screen shows the same list the
                // user already has.
                mainPresenter.showPromoResultFragment(adapter.getUsers());
                // Set after showing, so later batches take the before_results branch instead.
                mainPresenter.setPromoWasShown(true);
            }
        }
    }

    private List<UserUI> filterRelationUsers(List<UserUI> users) {
        List<UserUI> filteredUsers = new ArrayList<>();
        for (UserUI u : users) {
            // Keeps a user only when both relation fields are null, so an existing relation in
            // either direction removes them from search.
            if (u.getUserRelation() == null && u.getMyRelation() == null) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }

    /**
     * This methods filters out already shown users in newly added batch from server.
     * This filter will reduce chance of duplicated users in list within one session.
     *
     * @param newUsers List of new users returned from server
     * @return filtered list
     *
     */
    private List<UserUI> filterAlreadyShownUsers(List<UserUI> newUsers) {
        List<UserUI> filteredUsers = new ArrayList<>();
        // Compared against everything currently in the adapter. Users within the same batch are
        // not checked against each other, so a batch holding one id twice keeps both.
        List<UserUI> shown = adapter.getUsers();

        for (UserUI u : newUsers) {
            if (!isExistInList(u, shown)) {
                filteredUsers.add(u);
            }
        }

        return filteredUsers;
    }

    /**
     * This methods filters out users without photos.
     *
     * @param users List of users to filter
     * @return filtered list
     *
     */
    private List<UserUI> filterWithoutPhotos(List<UserUI> users) {
        List<UserUI> filteredUsers = new ArrayList<>();
        for (UserUI u : users) {
            // A null or empty photo list excludes the user.
            if (u.getPhotos() != null && !u.getPhotos().isEmpty()) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }

    /**
     * Helper method to check if it already existed in UI list.
     *
     * @param item UserUI object that we check for existence
     * @param list ArrayList of UserUI objects that was showed in RecyclerView
     * @return true if a user with the same id is in the list
     * */
    private boolean isExistInList(UserUI item, List<UserUI> list) {
        for (UserUI u : list) {
            // Matches by id equality, not object identity. The scan is linear, so each batch costs
            // batch size times list size comparisons.
            if (u.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    private void checkAutorefreshEnabled() {
        // Turns auto refresh off on the scroll listener after every batch, whatever the result.
        listener.setAllowToAutoRefresh(false);
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // Saved here as well as in onPause so the position survives a view rebuild. onResume and
        // initAdapters read it back.
        currentUiPosition = usersRV.getCurrentPosition();
    }

    @Override public void onPause() {
        super.onPause();
        currentUiPosition = usersRV.getCurrentPosition();
    }


    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void loadComplete() {
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The neutral button mails logs with the customer-care reason, using the context captured in
     * onAttach.
     */
    @Override public void showError(String message) {
        Log.i("SearchFragment", "showError: Error: " + message);
        loadComplete();
        error = new AlertDialog.Builder(getContext())
            .setTitle(AndroidApplication.context.getString(R.string.error))
            .setMessage(message)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> error.dismiss())
            .setNeutralButton(R.string.send_bug_report,
                (dialogInterface, i) -> {
                    LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.CUSTOMER_CARE);
                })
            .show();
    }
    @Override public void onLocationError() {
        loadComplete();
        // Try again reruns tryToLoadContent, the full load path.
        error = new AlertDialog.Builder(getContext())
            .setTitle(AndroidApplication.context.getString(R.string.error))
            .setMessage(AndroidApplication.context.getString(R.string.location_detection_error))
            .setCancelable(true)
            .setPositiveButton(AndroidApplication.context.getString(R.string.try_again),
                (dialogInterface, i) -> tryToLoadContent())
            .show();
    }



    @Override public void openUsersDetails(UserUI userUI) {
        mainPresenter.openUsersDetails(userUI);
    }

    @Override public void openVideoAnswer(UserUI user, int pos) {

    }

    @Override public void showReport(UserUI user, int pos) {
        Log.i("SearchFragment", "showReport: Showing report...");
        showReportDialog(user, pos);
    }

    @Override public void returnToGender() {
        mainPresenter.returnToGender();
    }

    @Override public void proceedUserBanned() {
        mainPresenter.proceedUserBanned();
    }

    @Override public void userIsNotAuthorized() {
        mainPresenter.userIsNotAuthorized();
    }

    @Override public void showTargetGenderView(boolean show) {
        // The loader is hidden only when the gender picker appears. Hiding the picker leaves the
        // loader as it is, so the load that follows keeps its spinner.
        if (show) {
            loadComplete();
        }
        targetIncl.setVisibility(show ? View.VISIBLE : View.GONE);

        // The title and all three buttons get show() whether the picker is being shown or hidden.
        titleTarget.show();
        femaleBtn.show();
        maleBtn.show();
        elseBtn.show();
    }



    @Override public void alertUserAboutDenyingPermissions() {
        loadComplete();
        // Any exception while building or showing the dialog is logged instead of propagating.
        try {
            // Not cancelable, so the user must choose: OK retries the load, and Settings opens
            // this app's details page and sets wentToSettings.
            Dialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(
                    AndroidApplication.context.getString(R.string.dont_worry))
                .setMessage(AndroidApplication.context.getString(R.string.location_permissions_text))
                .setPositiveButton(AndroidApplication.context.getString(R.string.ok),
                    (dialogInterface, i) -> tryToLoadContent())
                .setNegativeButton(AndroidApplication.context.getString(R.string.settings),
                    (dialogInterface, i) -> startInstalledAppDetailsActivity())
                .create();
            dialog.show();
        } catch (Exception e) {
            Log.e("SearchFragment", "alertUserAboutDenyingPermissions", e);
        }
    }
    @Override public void alertUserAboutSources() {
        loadComplete();
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
            .setTitle(AndroidApplication.context.getString(R.string.error))
            .setMessage(AndroidApplication.context.getString(R.string.enable_more_location))
            .setPositiveButton(
                AndroidApplication.context.getString(R.string.settings),
                (dialogInterface, i) -> {
                    // Opens the system location source settings. No reload is scheduled on return,
                    // unlike the app details path.
                    Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(in);
                })
            .create();
        dialog.show();
    }

    @Override public void requestActivityPermissions() {
        loadComplete();
        try {
            String permissions[] = new String[] { Manifest.permission.ACCESS_FINE_LOCATION};

            Log.i("SearchFragment", "requestPermissions: Starting activity...");
            // The permission request runs in a separate activity started from the application
            // context. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context, which is why the flag is set.
            Intent i = new Intent(getContext(), RxShadowPermissionActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("permissions", permissions);
            getContext().getApplicationContext().startActivity(i);
        } catch (Exception e) {
            Log.e("SearchFragment", "requestActivityPermissions", e);
        }
    }

    /**
     * Hides the loader and opens the pay gate for the given user id.
     */
    @Override public void showPaymentRequired(String userId) {
        loadComplete();
        navigator.showPayGate(getActivity(), userId, "search_like");
    }

    @Override public void shouldNoSoulBeShown() {
        // Counts the adapter's items. Zero means nothing survived filtering in any batch so far,
        // or every shown user was removed by reports.
        int count = adapter.getItemCount();
        showNoSoul(count == 0);
    }

    private void showReportDialog(UserUI user, int pos) {
        // A one-element array lets the click lambda record the selection. It stays -1 if Send is
        // pressed with nothing chosen, and that -1 is passed to submitReport.
        final int[] choice = { -1 };

        android.support.v7.app.AlertDialog.Builder adb =
            new android.support.v7.app.AlertDialog.Builder(getContext());

        CharSequence[] items =
            { getString(R.string.fake_photo), getString(R.string.sexual_content),
                getString(R.string.hateful_content), getString(R.string.ads_content),
                getString(R.string.spam_content), getString(R.string.other_violations)
            };

        adb.setSingleChoiceItems(items, -1, (dialog, which) -> {
            choice[0] = which;
        });

        adb.setPositiveButton(getString(R.string.send), (dialog, which) -> {
            // Sending also marks the user disliked and removes the row at pos. The empty state is
            // then rechecked, since the list may now be empty.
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

    @Override protected ApplicationComponent getAppComponent() {
        // Requires the fragment to be attached and the application to be an AndroidApplication,
        // otherwise the cast fails.
        return ((AndroidApplication) getActivity().getApplication()).getApplicationComponent();
    }

    private boolean isPhotoExist() {
        // True when the current user has at least one photo. This decides between the pay gate and
        // the selfie screen.
        return HPSCurrentUser.getCurrentUser().getPhotos().size() != 0;
    }

    public void startInstalledAppDetailsActivity() {
        // Returns without opening settings when the fragment has no context, leaving
        // wentToSettings unchanged.
        if (getContext() == null) return;
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points the details screen at this app.
        i.setData(Uri.parse("package:" + getContext().getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and the
        // recents list.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(i);
        // Set after starting the settings page, so onResume reloads content once the user returns.
        wentToSettings = true;
    }
}

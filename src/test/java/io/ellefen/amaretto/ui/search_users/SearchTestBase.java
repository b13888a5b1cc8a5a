/*
 * Shared fixture for the search tests. Before each test it resets the Backend, signs in on
 * Firebase and the SDK, sets the user as male looking for women, grants location and places a GPS
 * fix at the Backend default coordinates. The helpers start MainActivity and read or click the
 * users list, and each one idles the main looper after it acts so results are already in the
 * views.
 */
package io.ellefen.amaretto.ui.search_users;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.search_users.adapters.UserListAdapter;
import io.ellefen.amaretto.ui.search_users.search.SearchPresenter;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in man at the seed users' place, location allowed, looking for women.
 */
abstract class SearchTestBase {

    /** Page 1 of the women nearest the default place, less s01 (likes everyone), s04 and s07 (no photos). */
    static final List<String> NEAR_WOMEN = Arrays.asList("s02", "s03", "s05", "s06", "s08", "s09", "s10");

    Application app;
    LocationManager lm;

    /** FileProvider keeps the files dir of the first test that used it; each test has its own. */
    static void clearFileProviderCache() throws Exception {
        // sCache is a private static map inside FileProvider. Reflection clears it so each test's
        // FileProvider uses its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void signInWithOwnGender() throws Exception {
        // Runs first, before anything in this test can build a FileProvider URI.
        clearFileProviderCache();
        app = RuntimeEnvironment.getApplication();
        Backend.reset();
        // Signs in on Firebase first and then through HPSAuth, the same order used in the other
        // tests, before the gender update for that user.
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        HPSCurrentUser.updateSelfGender("MALE").subscribe();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Tests that need another location state disable providers or replace this fix through lm
        // after setup.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Backend.DEFAULT_LAT);
        here.setLongitude(Backend.DEFAULT_LNG);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HPSStorage.saveString(SearchPresenter.TARGET_GENDER, "FEMALE");
    }

    /**
     * setup() takes the activity through create, start and resume; the idle that follows delivers
     * the search answers queued during that.
     */
    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static UserListAdapter adapter(Activity a, int listId) {
        return (UserListAdapter) ((RecyclerView) a.findViewById(listId)).getAdapter();
    }

    /**
     * Returns the ids in adapter order, which includes users whose cards are not bound on screen.
     */
    static List<String> shown(Activity a) {
        List<String> ids = new ArrayList<>();
        for (UserUI u : adapter(a, R.id.usersRecyclerView).getUsers()) ids.add(u.getId());
        return ids;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position with no
     * bound holder. An id of 0 clicks the whole card.
     */
    static void click(Activity a, int pos, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.usersRecyclerView);
        list.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        View card = list.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? card : card.findViewById(id)).performClick();
        shadowOf(getMainLooper()).idle();
    }
}

// Stand-in for the maker's backend: an in-process server keeping accounts (keyed by the Firebase Auth stand-in's
// uid), profiles, photos/videos, reactions, reports and events, and a user base to search (seed_users.json). State
// lives in memory and in a JSON file in the app's files dir. Feature toggle rule: the video experiment is on for
// even exp groups, off for odd ones. An account becomes a member only by a purchase that the store stand-in completes,
// a promo code that a test's own call registered, or a test's own makeMember call.
package io.ellefen.sdk.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.ellefen.model.general.HPSError;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSEvent;
import io.ellefen.model.hps.HPSExcludes;
import io.ellefen.model.hps.HPSLocation;
import io.ellefen.model.hps.HPSPhoto;
import io.ellefen.model.hps.HPSPhotoResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.model.hps.HPSVideo;
import io.ellefen.model.hps.HPSVideoResponse;
import rx.Observable;
import rx.functions.Func0;

public class Backend {
    /** The place the seed users are spread around. */
    public static final double DEFAULT_LAT = 40.7128, DEFAULT_LNG = -74.0060;
    public static final String BANNED = "You have been banned";

    private static final Gson gson = new Gson();
    private static File file;
    private static State state = new State();
    private static HPSError failNext;

    static class Account {
        HPSUser user;
        boolean banned;
        /** Seed users that like every new account. */
        boolean likesNewUsers;
        Set<String> likes = new LinkedHashSet<>();
        Set<String> dislikes = new LinkedHashSet<>();
        List<HPSEvent> events = new ArrayList<>();
        List<String> reports = new ArrayList<>();
    }

    static class State {
        Map<String, Account> accounts = new LinkedHashMap<>();
        String session;
        int nextId;
        /** Promo codes the service issued: only a test's own registerPromoCode adds one. */
        Set<String> promoCodes = new LinkedHashSet<>();
    }

    /** An error answer of a request. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** Loads the state kept in the app's files dir, or a fresh one with the seed users. */
    public static synchronized void open(Context context) {
        file = new File(context.getFilesDir(), "ellefen_backend.json");
        failNext = null;
        try (Reader r = new FileReader(file)) {
            state = gson.fromJson(r, State.class);
        } catch (IOException | RuntimeException e) {
            state = null;
        }
        if (state == null) state = seeded();
    }

    private static State seeded() {
        State s = new State();
        Reader r = new InputStreamReader(Backend.class.getResourceAsStream("seed_users.json"), StandardCharsets.UTF_8);
        for (Account a : gson.fromJson(r, Account[].class)) s.accounts.put(a.user.getId(), a);
        return s;
    }

    /**
     * Runs a request on subscription and emits its answer (the body's result, or the error it failed with) on the main
     * looper's next turn, as a network answer comes after the call returns.
     */
    public static <T> Observable<HPSResponse<T>> request(Func0<T> body) {
        return Observable.create(subscriber -> {
            HPSResponse<T> response = answer(body);
            new Handler(Looper.getMainLooper()).post(() -> {
                subscriber.onNext(response);
                subscriber.onCompleted();
            });
        });
    }

    private static synchronized <T> HPSResponse<T> answer(Func0<T> body) {
        if (failNext != null) {
            HPSError e = failNext;
            failNext = null;
            return new HPSResponse<>(null, e);
        }
        try {
            T result = body.call();
            save();
            return new HPSResponse<>(result, null);
        } catch (Fail f) {
            return new HPSResponse<>(null, new HPSError(f.code, f.getMessage()));
        }
    }

    private static void save() {
        if (file == null) return;
        try (Writer w = new FileWriter(file)) {
            gson.toJson(state, w);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests (called inside request()) ----

    public static HPSSelfUserResponse login(String uid) {
        if (uid == null || !state.accounts.containsKey(uid)) throw new Fail(401, "Unauthorized");
        return signIn(uid);
    }

    /** Signs the installation in, creating its account on first use. */
    public static HPSSelfUserResponse anonAuth(String uid) {
        if (uid == null) throw new Fail(401, "Unauthorized");
        if (!state.accounts.containsKey(uid)) {
            Account a = new Account();
            a.user = new HPSUser();
            a.user.setId(uid);
            a.user.setMemberType("NEWBIE");
            a.user.setExpGroup(Math.abs(uid.hashCode() % 24));
            for (Account seed : state.accounts.values()) {
                if (seed.likesNewUsers) {
                    seed.likes.add(uid);
                    a.events.add(event("like", seed.user.getId()));
                }
            }
            state.accounts.put(uid, a);
        }
        return signIn(uid);
    }

    private static HPSSelfUserResponse signIn(String uid) {
        if (state.accounts.get(uid).banned) throw new Fail(403, BANNED);
        state.session = uid;
        return new HPSSelfUserResponse(state.accounts.get(uid).user);
    }

    /** The signed-in account; 401 without one, 403 when it is banned. */
    private static Account self() {
        Account a = state.session == null ? null : state.accounts.get(state.session);
        if (a == null) throw new Fail(401, "Unauthorized");
        if (a.banned) throw new Fail(403, BANNED);
        return a;
    }

    private static Account find(String userId) {
        Account a = state.accounts.get(userId);
        if (a == null) throw new Fail(404, "Not found");
        return a;
    }

    public static HPSSelfUserResponse updateSelfGender(String gender) {
        Account me = self();
        if (!"FEMALE".equals(gender) && !"MALE".equals(gender) && !"FLUENT".equals(gender)) {
            throw new Fail(400, "Bad request");
        }
        me.user.setGender(gender);
        return new HPSSelfUserResponse(me.user);
    }

    public static Map<String, Boolean> featureToggles() {
        Map<String, Boolean> toggles = new HashMap<>();
        toggles.put("video_experiment", self().user.getExpGroup() % 2 == 0);
        return toggles;
    }

    /** Users of the target gender, nearest to (lat, lng) first, page from 1; the searcher's location is stored. */
    public static List<HPSUser> search(double lat, double lng, String targetGender, int page, int pageSize) {
        Account me = self();
        if (me.user.getGender() == null) throw new Fail(412, "Self gender is not set");
        if (page < 1) throw new Fail(400, "Bad request");
        me.user.setLocation(new HPSLocation(lat, lng));
        double cos = Math.cos(Math.toRadians(lat));
        List<Account> found = new ArrayList<>();
        for (Account a : state.accounts.values()) {
            if (a != me && !a.banned && a.user.getLocation() != null && targetGender != null
                    && targetGender.equals(a.user.getGender())) found.add(a);
        }
        found.sort(Comparator.comparingDouble(a -> Math.pow(a.user.getLocation().getLat() - lat, 2)
                + Math.pow((a.user.getLocation().getLng() - lng) * cos, 2)));
        List<HPSUser> result = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            result.add(view(me, found.get(i)));
        }
        return result;
    }

    public static HPSUserResponse user(String userId) {
        return new HPSUserResponse(view(self(), find(userId)));
    }

    /** A copy of other's profile as me sees it, with the reactions of both set. */
    private static HPSUser view(Account me, Account other) {
        HPSUser u = gson.fromJson(gson.toJson(other.user), HPSUser.class);
        u.setMyRelation(relation(me, other.user.getId()));
        u.setUserRelation(relation(other, me.user.getId()));
        return u;
    }

    private static String relation(Account a, String userId) {
        return a.likes.contains(userId) ? "like" : a.dislikes.contains(userId) ? "dislike" : null;
    }

    private static HPSEvent event(String type, String fromUserId) {
        return new HPSEvent("e" + (++state.nextId), type, fromUserId);
    }

    public static HPSExcludes outgoing() {
        Account me = self();
        return new HPSExcludes(new ArrayList<>(me.likes), new ArrayList<>(me.dislikes));
    }

    /** Members only (402 otherwise); a like back makes a match, told to both. */
    public static HPSUserResponse like(String userId) {
        Account me = self();
        if (!"MEMBER".equals(me.user.getMemberType())) throw new Fail(402, "Payment required");
        Account other = find(userId);
        me.dislikes.remove(userId);
        if (me.likes.add(userId)) {
            if (other.likes.contains(me.user.getId())) {
                other.events.add(event("match", me.user.getId()));
                me.events.add(event("match", userId));
            } else {
                other.events.add(event("like", me.user.getId()));
            }
        }
        return new HPSUserResponse(view(me, other));
    }

    public static HPSUserResponse dislike(String userId) {
        Account me = self();
        me.likes.remove(userId);
        me.dislikes.add(userId);
        Account other = state.accounts.get(userId);
        return new HPSUserResponse(other == null ? null : view(me, other));
    }

    public static Void report(String userId, int reasonIndex, String comment) {
        Account me = self();
        find(userId).reports.add(me.user.getId() + "|" + reasonIndex + "|" + comment);
        return null;
    }

    /** The events addressed to the signed-in user since the last call. */
    public static List<HPSEvent> newEvents() {
        Account me = self();
        List<HPSEvent> events = new ArrayList<>(me.events);
        me.events.clear();
        return events;
    }

    /** An issued code makes the signed-in account a member. */
    public static Void applyPromoCode(String code) {
        Account me = self();
        if (!state.promoCodes.contains(code)) throw new Fail(400, "Promo code is not valid");
        me.user.setMemberType("MEMBER");
        return null;
    }

    /** The first photo becomes the main one. */
    public static HPSPhotoResponse addPhoto(String fileName, String url) {
        List<HPSPhoto> photos = self().user.getPhotos();
        HPSPhoto p = new HPSPhoto("p" + (++state.nextId), url, fileName, photos.isEmpty() ? "MAIN" : "APPROVED");
        photos.add(p);
        return new HPSPhotoResponse(p);
    }

    /** Answers the stored file name; when the main photo goes, the first one left becomes main. */
    public static String deletePhoto(String photoId) {
        List<HPSPhoto> photos = self().user.getPhotos();
        HPSPhoto p = photo(photos, photoId);
        photos.remove(p);
        if ("MAIN".equals(p.getStatus()) && !photos.isEmpty()) photos.get(0).setStatus("MAIN");
        return p.getFileName();
    }

    public static Void setMainPhoto(String photoId) {
        List<HPSPhoto> photos = self().user.getPhotos();
        HPSPhoto main = photo(photos, photoId);
        for (HPSPhoto p : photos) p.setStatus(p == main ? "MAIN" : "APPROVED");
        return null;
    }

    private static HPSPhoto photo(List<HPSPhoto> photos, String photoId) {
        for (HPSPhoto p : photos) if (p.getId().equals(photoId)) return p;
        throw new Fail(404, "Not found");
    }

    public static HPSVideoResponse addVideo(String fileName, String url) {
        HPSVideo v = new HPSVideo();
        v.setId("v" + (++state.nextId));
        v.setFileName(fileName);
        v.setUrl(url);
        self().user.setVideo(v);
        return new HPSVideoResponse(v);
    }

    public static Void deleteVideo(String videoId) {
        HPSUser me = self().user;
        if (me.getVideo() == null || !me.getVideo().getId().equals(videoId)) throw new Fail(404, "Not found");
        me.setVideo(null);
        return null;
    }

    /** The signed-in user's profile as kept by the backend, null when none. */
    public static synchronized HPSUser currentUser() {
        Account a = state.session == null ? null : state.accounts.get(state.session);
        return a == null ? null : a.user;
    }

    // ---- test hooks ----

    /** Wipes all state and reloads the seed users. */
    public static synchronized void reset() {
        if (file != null) file.delete();
        state = seeded();
        failNext = null;
    }

    public static synchronized String currentUserId() {
        return state.session;
    }

    /** The next request answers this error, once. */
    public static synchronized void failNext(int code, String description) {
        failNext = new HPSError(code, description);
    }

    public static synchronized void banUser(String userId) {
        find(userId).banned = true;
        save();
    }

    public static synchronized void registerPromoCode(String code) {
        state.promoCodes.add(code);
        save();
    }

    /** Also how the store stand-in tells of a completed purchase. */
    public static void makeMember(String userId) {
        setMemberType(userId, "MEMBER");
    }

    public static synchronized void setMemberType(String userId, String memberType) {
        find(userId).user.setMemberType(memberType);
        save();
    }

    public static synchronized void setExpGroup(String userId, int expGroup) {
        find(userId).user.setExpGroup(expGroup);
        save();
    }
}

// Stand-in for the maker's SDK entry point: sets up storage and the backend stand-in; holds the feature toggles.
package io.ellefen.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;
import rx.functions.Action1;

public class ELLEFEN {
    public static final FeatureToggles featureToggles = new FeatureToggles();

    public static void init(Context appContext) {
        HPSStorage.init(appContext);
        Backend.open(appContext);
        featureToggles.toggles = new HashMap<>();
    }

    public static class FeatureToggles {
        private Map<String, Boolean> toggles = new HashMap<>();

        /** Loads the toggles of the signed-in user; done gets whether they loaded. */
        public void check(Action1<Boolean> done) {
            Backend.request(Backend::featureToggles).subscribe(r -> {
                if (!r.isErrorHappened()) toggles = r.getResponse();
                done.call(!r.isErrorHappened());
            }, e -> done.call(false));
        }

        public boolean isVideoExperimentEnabled() {
            return Boolean.TRUE.equals(toggles.get("video_experiment"));
        }
    }
}

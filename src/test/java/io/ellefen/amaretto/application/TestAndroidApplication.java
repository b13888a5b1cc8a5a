package io.ellefen.amaretto.application;

import android.net.Uri;

import com.amplitude.api.Amplitude;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Robolectric's application for the tests and the start (it picks "Test" + the manifest's class): the app's own,
 * with Amplitude kept offline and Picasso fetching no outside URL, since this machine has no network.
 */
public class TestAndroidApplication extends AndroidApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Amplitude.getInstance().setOffline(true);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    throw new IOException("No network: " + uri);
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySetByAnEarlierTest) {
            // Picasso's singleton outlives one test; it is this one.
        }
    }
}

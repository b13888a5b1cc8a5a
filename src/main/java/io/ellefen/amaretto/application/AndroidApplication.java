package io.ellefen.amaretto.application;

import android.app.Application;
import android.content.Context;

import io.ellefen.amaretto.analytics.AmplitudeTracker;
import io.ellefen.amaretto.analytics.EventListenerHolder;
import io.ellefen.amaretto.analytics.GoogleAnalyticsTracker;
import io.ellefen.amaretto.di.components.ApplicationComponent;
import io.ellefen.amaretto.di.components.DaggerApplicationComponent;
import io.ellefen.amaretto.di.modules.ApplicationModule;
import io.ellefen.sdk.ELLEFEN;

public class AndroidApplication extends Application {

    public static Context context;

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ELLEFEN.init(this);
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        registerActivityLifecycleCallbacks(new AppLifecycleHandler());

        GoogleAnalyticsTracker.init(this);
        // The listener list is static: register each tracker once per process.
        if (EventListenerHolder.eventListeners.isEmpty()) {
            EventListenerHolder.eventListeners.add(new AmplitudeTracker());
            EventListenerHolder.eventListeners.add(new GoogleAnalyticsTracker());
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}

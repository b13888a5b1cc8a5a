package io.ellefen.amaretto.di.modules;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import io.ellefen.amaretto.navigation.Navigator;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return context;
    }

    /**
     * One Navigator for the app, so the pay gate's payGateActive is seen by every screen.
     */
    @Provides
    @Singleton
    Navigator provideNavigator(Context context) {
        return new Navigator(context);
    }

    @Provides
    @Singleton
    @Named("payGate")
    Bus providePayGateBus() {
        return new Bus(ThreadEnforcer.ANY);
    }
}

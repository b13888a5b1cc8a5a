package io.ellefen.amaretto.di.components;

import com.squareup.otto.Bus;

import io.ellefen.amaretto.di.modules.ApplicationModule;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.authorization.AuthActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.onboarding.OnBoardingActivity;
import io.ellefen.amaretto.ui.paygate.PayGateActivity;
import io.ellefen.amaretto.ui.search_users.search.SearchFragment;
import io.ellefen.amaretto.ui.settings.SettingsActivity;
import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.kit.businesslogic.interactors.EventInteractor_NEW;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    Navigator navigator();

    @Named("payGate")
    Bus payGateBus();

    EventInteractor_NEW eventInteractor();

    void inject(ErrorActivity activity);

    void inject(OnBoardingActivity activity);

    void inject(PayGateActivity activity);

    void inject(SearchFragment fragment);

    void inject(SplashActivity activity);

    void inject(AuthActivity activity);

    void inject(SettingsActivity activity);

    void inject(MainActivity activity);
}

package io.ellefen.amaretto.ui._base;

import android.support.v4.app.Fragment;

import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.di.components.ApplicationComponent;

public abstract class BaseFragment extends Fragment {

    protected ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getActivity().getApplication()).getApplicationComponent();
    }
}

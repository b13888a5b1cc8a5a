package io.ellefen.amaretto.ui._base;

import android.support.v7.app.AppCompatActivity;

import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.di.components.ApplicationComponent;

public abstract class BaseActivity extends AppCompatActivity {

    protected ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }
}

/*
 * Binds SplashActivity's two SecretTextView fields through ButterKnife. bind finds R.id.logoText
 * and R.id.subLogo in source, fails if either is absent, and casts each to its field type. unbind
 * nulls both fields so the target no longer holds the views.
 */
package io.ellefen.amaretto.ui.splash;

import adult.dating.secret.R;

import android.view.View;

import butterknife.ButterKnife;

import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logoText, "field 'logoText'");
    target.logoText = finder.castView(view, R.id.logoText, "field 'logoText'");
    view = finder.findRequiredView(source, R.id.subLogo, "field 'subLogo'");
    target.subLogo = finder.castView(view, R.id.subLogo, "field 'subLogo'");
  }

  @Override public void unbind(T target) {
    target.logoText = null;
    target.subLogo = null;
  }
}

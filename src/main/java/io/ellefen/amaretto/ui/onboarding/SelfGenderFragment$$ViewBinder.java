/*
 * Fills five fields of the gender-choice fragment from its view: four animated text views for the
 * title and the three choices, and a progress bar. bind fails when an id is absent and casts each
 * view to its field's type. unbind nulls all five fields, which the fragment's error path uses to
 * detect a torn-down view.
 */
package io.ellefen.amaretto.ui.onboarding;

import adult.dating.secret.R;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;

public class SelfGenderFragment$$ViewBinder<T extends io.ellefen.amaretto.ui.onboarding.SelfGenderFragment>   implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.femaleBtn, "field 'femaleBtn'");
    target.femaleBtn = finder.castView(view, R.id.femaleBtn, "field 'femaleBtn'");
    view = finder.findRequiredView(source, R.id.maleBtn, "field 'maleBtn'");
    target.maleBtn = finder.castView(view, R.id.maleBtn, "field 'maleBtn'");
    view = finder.findRequiredView(source, R.id.elseBtn, "field 'elseBtn'");
    target.elseBtn = finder.castView(view, R.id.elseBtn, "field 'elseBtn'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.elseBtn = null;
    target.progress = null;
  }
}

package io.ellefen.amaretto.ui.onboarding;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.onesignal.R;

import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;

public class SelfGenderFragment$$ViewBinder<T extends io.ellefen.amaretto.ui.onboarding.SelfGenderFragment>   implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title comes from the R class imported in this file. The other ids are fully qualified from
    // the app's R.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // Each lookup is required, so a missing id fails binding. It does not leave the field null.
    view = finder.findRequiredView(source, adult.dating.secret.R.id.femaleBtn, "field 'femaleBtn'");
    target.femaleBtn = finder.castView(view, adult.dating.secret.R.id.femaleBtn, "field 'femaleBtn'");
    view = finder.findRequiredView(source, adult.dating.secret.R.id.maleBtn, "field 'maleBtn'");
    target.maleBtn = finder.castView(view, adult.dating.secret.R.id.maleBtn, "field 'maleBtn'");
    view = finder.findRequiredView(source, adult.dating.secret.R.id.elseBtn, "field 'elseBtn'");
    target.elseBtn = finder.castView(view, adult.dating.secret.R.id.elseBtn, "field 'elseBtn'");
    view = finder.findRequiredView(source, adult.dating.secret.R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, adult.dating.secret.R.id.progress, "field 'progress'");
  }

  /**
   * Nulls all five views, including progress, which showLoading and stopLoader use.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.elseBtn = null;
    target.progress = null;
  }
}

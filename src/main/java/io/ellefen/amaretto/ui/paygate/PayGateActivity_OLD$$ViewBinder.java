/*
 * Binds the supportTrial text view for PayGateActivity_OLD: bind finds the required view by its id
 * and casts it into the target's field, and unbind sets that field back to null.
 */
package io.ellefen.amaretto.ui.paygate;

import adult.dating.secret.R;

import android.view.View;

import butterknife.ButterKnife;

public class PayGateActivity_OLD$$ViewBinder<T extends PayGateActivity_OLD> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.supportTrial, "field 'supportTrial'");
    target.supportTrial = finder.castView(view, R.id.supportTrial, "field 'supportTrial'");
  }

  @Override public void unbind(T target) {
    target.supportTrial = null;
  }
}

/*
 * Copies three text views from an error layout into an error screen's fields, and clears them
 * again. bind looks up each id in the given source, casts the view to the field's type and stores
 * it. unbind sets the same three fields to null, so the screen holds no view references after
 * teardown.
 */
package io.ellefen.amaretto.ui.error;

import adult.dating.secret.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ErrorActivity$$ViewBinder<T extends io.ellefen.amaretto.ui.error.ErrorActivity>   implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an absent id instead of giving null, and the quoted name only
    // labels that failure. Note that the id titleTarget fills the errorText field.
    view = finder.findRequiredView(source, R.id.titleTarget, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.titleTarget, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.appealBtn, "field 'appealBtn'");
    target.appealBtn = finder.castView(view, R.id.appealBtn, "field 'appealBtn'");
    view = finder.findRequiredView(source, R.id.contentRules, "field 'contentRules'");
    target.contentRules = finder.castView(view, R.id.contentRules, "field 'contentRules'");
  }

  @Override public void unbind(T target) {
    target.errorText = null;
    target.appealBtn = null;
    target.contentRules = null;
  }
}

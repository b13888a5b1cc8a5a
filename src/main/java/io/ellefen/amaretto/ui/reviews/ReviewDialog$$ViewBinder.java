/*
 * ButterKnife binder that fills the ReviewDialog view fields from its inflated layout and clears
 * them again.
 */
package io.ellefen.amaretto.ui.reviews;

import adult.dating.secret.R;

import android.view.View;

public class ReviewDialog$$ViewBinder<T extends io.ellefen.amaretto.ui.reviews.ReviewDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view and then cast to its declared type. The quoted
   * field name is used in ButterKnife's error message if the id is missing or the cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firstScr, "field 'firstScr'");
    target.firstScr = finder.castView(view, R.id.firstScr, "field 'firstScr'");
    view = finder.findRequiredView(source, R.id.positiveScr, "field 'positiveScr'");
    target.positiveScr = finder.castView(view, R.id.positiveScr, "field 'positiveScr'");
    view = finder.findRequiredView(source, R.id.negativeScr, "field 'negativeScr'");
    target.negativeScr = finder.castView(view, R.id.negativeScr, "field 'negativeScr'");
    view = finder.findRequiredView(source, R.id.likeBtn, "field 'likeBtn'");
    target.likeBtn = finder.castView(view, R.id.likeBtn, "field 'likeBtn'");
    view = finder.findRequiredView(source, R.id.dislikeBtn, "field 'dislikeBtn'");
    target.dislikeBtn = finder.castView(view, R.id.dislikeBtn, "field 'dislikeBtn'");
    view = finder.findRequiredView(source, R.id.rateNowBtn, "field 'rateNowBtn'");
    target.rateNowBtn = finder.castView(view, R.id.rateNowBtn, "field 'rateNowBtn'");
    view = finder.findRequiredView(source, R.id.remindBtn, "field 'remindBtn'");
    target.remindBtn = finder.castView(view, R.id.remindBtn, "field 'remindBtn'");
    view = finder.findRequiredView(source, R.id.noTnxBtn, "field 'noTnxBtn'");
    target.noTnxBtn = finder.castView(view, R.id.noTnxBtn, "field 'noTnxBtn'");
    view = finder.findRequiredView(source, R.id.sendEmailBtn, "field 'sendEmailBtn'");
    target.sendEmailBtn = finder.castView(view, R.id.sendEmailBtn, "field 'sendEmailBtn'");
    view = finder.findRequiredView(source, R.id.noTnxBtn2, "field 'noTnxBtn2'");
    target.noTnxBtn2 = finder.castView(view, R.id.noTnxBtn2, "field 'noTnxBtn2'");
  }

  /**
   * Nulls all ten bound fields so the dialog no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.firstScr = null;
    target.positiveScr = null;
    target.negativeScr = null;
    target.likeBtn = null;
    target.dislikeBtn = null;
    target.rateNowBtn = null;
    target.remindBtn = null;
    target.noTnxBtn = null;
    target.sendEmailBtn = null;
    target.noTnxBtn2 = null;
  }
}

/*
 * Binds the supportTrial and promoCodeBtn text views of a PayGateActivity. bind looks each one up
 * by id in the source as a required view and casts it into the target's field, and unbind sets
 * both fields back to null.
 */
package io.ellefen.amaretto.ui.paygate;

import adult.dating.secret.R;

import android.view.View;

import butterknife.ButterKnife;

public class PayGateActivity$$ViewBinder<T extends PayGateActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.supportTrial, "field 'supportTrial'");
        target.supportTrial = finder.castView(view, R.id.supportTrial, "field 'supportTrial'");
        view = finder.findRequiredView(source, R.id.promoCodeBtn, "field 'promoCodeBtn'");
        target.promoCodeBtn = finder.castView(view, R.id.promoCodeBtn, "field 'promoCodeBtn'");

    }

    @Override
    public void unbind(T target) {
        target.supportTrial = null;
        target.promoCodeBtn = null;
    }
}

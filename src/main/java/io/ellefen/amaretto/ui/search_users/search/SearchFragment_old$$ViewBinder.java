/*
 * Connects the fragment's annotated view fields to the inflated layout and clears them again, in
 * the form the ButterKnife library calls through ButterKnife.bind and unbind. bind looks up each
 * id under source, casts the view to the field's declared type and stores it on the target. unbind
 * nulls the same nine fields so the target keeps no references to a discarded view hierarchy.
 */
package io.ellefen.amaretto.ui.search_users.search;

import adult.dating.secret.R;

import android.view.View;

import butterknife.ButterKnife;

public class SearchFragment_old$$ViewBinder<T extends SearchFragment_old> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so every view here must exist. castView then converts the view to the field type,
    // such as SwipeRefreshLayout for refreshLayout.
    view = finder.findRequiredView(source, R.id.refresher, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresher, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.nosoul, "field 'nosoul'");
    target.nosoul = finder.castView(view, R.id.nosoul, "field 'nosoul'");
    view = finder.findRequiredView(source, R.id.targetIncl, "field 'targetIncl'");
    target.targetIncl = finder.castView(view, R.id.targetIncl, "field 'targetIncl'");
    view = finder.findRequiredView(source, R.id.titleTarget, "field 'titleTarget'");
    target.titleTarget = finder.castView(view, R.id.titleTarget, "field 'titleTarget'");
    view = finder.findRequiredView(source, R.id.femaleBtn, "field 'femaleBtn'");
    target.femaleBtn = finder.castView(view, R.id.femaleBtn, "field 'femaleBtn'");
    view = finder.findRequiredView(source, R.id.maleBtn, "field 'maleBtn'");
    target.maleBtn = finder.castView(view, R.id.maleBtn, "field 'maleBtn'");
    view = finder.findRequiredView(source, R.id.elseBtn, "field 'elseBtn'");
    target.elseBtn = finder.castView(view, R.id.elseBtn, "field 'elseBtn'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.sendNoSoul, "field 'sendNoSoul'");
    target.sendNoSoul = finder.castView(view, R.id.sendNoSoul, "field 'sendNoSoul'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.nosoul = null;
    target.targetIncl = null;
    target.titleTarget = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.elseBtn = null;
    target.progressBar = null;
    target.sendNoSoul = null;
  }
}

/*
 * Copies each of the thirteen bound views from the inflated layout into the matching
 * SearchFragment field, and clears them all again on unbind. bind must run after the layout is
 * inflated and before any code reads those fields; after unbind every one of them is null.
 */
package io.ellefen.amaretto.ui.search_users.search;

import adult.dating.secret.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Typed on SearchFragment and its subclasses, so the binder can assign the package-visible fields
 * directly.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one: findRequiredView fails, using the description string, if the id
   * is absent, and castView converts to the field's declared type. A layout missing any of these
   * ids, or holding another widget type, stops binding at that step.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local is reused for every lookup; the quoted string only names the field in failure
    // messages.
    view = finder.findRequiredView(source, R.id.refresher, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresher, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.nosoul, "field 'nosoul'");
    target.nosoul = finder.castView(view, R.id.nosoul, "field 'nosoul'");
    view = finder.findRequiredView(source, R.id.mapBackground, "field 'mapBackground'");
    target.mapBackground = finder.castView(view, R.id.mapBackground, "field 'mapBackground'");
    view = finder.findRequiredView(source, R.id.pulsator, "field 'pulsator'");
    target.pulsator = finder.castView(view, R.id.pulsator, "field 'pulsator'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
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
    view = finder.findRequiredView(source, R.id.nosoulLay, "field 'nosoulLay'");
    target.nosoulLay = finder.castView(view, R.id.nosoulLay, "field 'nosoulLay'");
    view = finder.findRequiredView(source, R.id.sendNoSoul, "field 'sendNoSoul'");
    target.sendNoSoul = finder.castView(view, R.id.sendNoSoul, "field 'sendNoSoul'");
  }

  /**
   * Nulls every bound field, in binding order, so the fragment stops holding views from a released
   * layout.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.nosoul = null;
    target.mapBackground = null;
    target.pulsator = null;
    target.avatar = null;
    target.targetIncl = null;
    target.titleTarget = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.elseBtn = null;
    target.progressBar = null;
    target.nosoulLay = null;
    target.sendNoSoul = null;
  }
}

/*
 * Marker interface for the ban screen's view; it declares no methods.
 */
package io.ellefen.amaretto.ui.error;

public interface ErrorView {
}

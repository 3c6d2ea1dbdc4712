/*
 * Callback with one no-argument completion method.
 */
package mx.brarazo.modding.games.model;

public interface AdCallback {
    void onCompleted();
}

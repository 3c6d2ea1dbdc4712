/*
 * Lifecycle states for an ad placement; each constant stores its own name, which nothing in this
 * class reads.
 */
package mx.brarazo.modding.games.model;

public enum AdState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    AdState(String s) {
        insterstitialState = s;
    }
}

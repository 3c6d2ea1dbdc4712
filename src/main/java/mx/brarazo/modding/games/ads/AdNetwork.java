/*
 * Names the supported ad networks; each constant stores its own name as a label.
 */
package mx.brarazo.modding.games.ads;

public enum AdNetwork {
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    AdNetwork(String s) {
        label = s;
    }
}

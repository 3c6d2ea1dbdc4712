/*
 * Describes one interstitial slot: its numeric id, the network's placement id, the network type
 * name and a mutable state that starts at INIT.
 */
package mx.brarazo.modding.games.model;

public class AdPlacement {

    private int id;
    private String placementId;
    private String networkType;
    private AdState state = AdState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    /**
     * Two placements with the same id are equal even if their placement ids, networks or states
     * differ, so they collide in sets and maps.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdPlacement)) {
            return false;
        }
        AdPlacement adPlacement = (AdPlacement) obj;
        return this.id == adPlacement.getId();
    }

    @Override
    public int hashCode() {
        // Matches equals by using the id itself as the hash.
        return id;
    }

    @Override
    public String toString() {
        String info = "-------------------\n";
        info += " id: " + id + "\n";
        info += " placementId: " + placementId + "\n";
        info += " networkType: " + networkType + "\n";
        info += " state: " + state.toString() + "\n";
        return info;
    }
}

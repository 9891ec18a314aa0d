// Stand-in for Growthology's client: the state last synced from the server.
package com.garnovel.growthology.client;

public final class GrowthologyClient {
    public static GrowthologyClientState state = new GrowthologyClientState("", 0, 0, 0);

    private GrowthologyClient() {
    }

    public static GrowthologyClientState getState() {
        return state;
    }
}

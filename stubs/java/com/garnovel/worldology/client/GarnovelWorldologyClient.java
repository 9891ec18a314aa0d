// Stand-in for Worldology's client: the last world sync (null before one) and its tier table, each tier named from
// the level where it starts, as the host fills it.
package com.garnovel.worldology.client;

import com.garnovel.worldology.net.WorldSyncPayload;

import java.util.Map;
import java.util.TreeMap;

public final class GarnovelWorldologyClient {
    public static final TreeMap<Integer, String> TIERS = new TreeMap<>();
    static WorldSyncPayload latest;

    private GarnovelWorldologyClient() {
    }

    public static void sync(WorldSyncPayload payload) {
        latest = payload;
    }

    static String tierNameForLevel(int level) {
        Map.Entry<Integer, String> tier = TIERS.floorEntry(level);
        return tier == null ? null : tier.getValue();
    }
}

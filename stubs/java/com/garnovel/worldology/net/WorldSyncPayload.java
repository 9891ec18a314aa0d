// Stand-in for Worldology's world sync payload.
package com.garnovel.worldology.net;

public record WorldSyncPayload(int worldLevel, int exp, int nextExp) {
}

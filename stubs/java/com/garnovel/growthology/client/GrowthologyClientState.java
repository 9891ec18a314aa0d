// Stand-in for Growthology's client state: the player's name (blank before the first sync), total level and XP.
package com.garnovel.growthology.client;

public final class GrowthologyClientState {
    private final String playerName;
    private final int totalLevel;
    private final int experience;
    private final int nextLevelXp;

    public GrowthologyClientState(String playerName, int totalLevel, int experience, int nextLevelXp) {
        this.playerName = playerName;
        this.totalLevel = totalLevel;
        this.experience = experience;
        this.nextLevelXp = nextLevelXp;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getTotalLevel() {
        return totalLevel;
    }

    public int getExperience() {
        return experience;
    }

    public int getNextLevelXp() {
        return nextLevelXp;
    }
}

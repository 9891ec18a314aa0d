// Stand-in for Garnovel Mana's client HUD state: the mana and maximum last synced to the client.
package com.garnovel.mana.client;

public final class ManaHud {
    private static double mana;
    private static double max;

    private ManaHud() {
    }

    public static void sync(double mana, double max) {
        ManaHud.mana = mana;
        ManaHud.max = max;
    }

    public static double mana() {
        return mana;
    }

    public static double max() {
        return max;
    }
}

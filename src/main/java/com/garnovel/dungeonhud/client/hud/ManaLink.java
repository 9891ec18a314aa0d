package com.garnovel.dungeonhud.client.hud;

import com.garnovel.mana.client.ManaHud;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;

/**
 * The single quarantined access point to Garnovel Mana's client state. Every
 * line that touches the soft-dep lives here; if the Mana mod ever changes the
 * shape of its client HUD, nothing else needs to change.
 */
final class ManaLink {
    /**
     * Checked once at class load. When false, ManaHud is never called.
     */
    static final boolean LOADED = FabricLoader.getInstance().isModLoaded("garnovel_mana");

    private ManaLink() {
    }

    static double mana() {
        return LOADED ? ManaHud.mana() : 0;
    }

    static double max() {
        return LOADED ? ManaHud.max() : 0;
    }

    static double ratio(class_1657 player) {
        double max = max();
        // Capped at 1 when mana exceeds max. A max of zero or less yields 0.
        return max > 0 ? Math.min(1, mana() / max) : 0;
    }
}

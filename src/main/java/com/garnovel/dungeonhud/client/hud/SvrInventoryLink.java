package com.garnovel.dungeonhud.client.hud;

import com.garnovel.svrinventory.Loadout;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Quarantine for the one SVR-inventory call the HUD makes: which tool sits in
 * the held-tool slot.
 */
final class SvrInventoryLink {
    static final boolean LOADED = FabricLoader.getInstance().isModLoaded("svr_inventory");

    private SvrInventoryLink() {
    }

    static class_1799 tool(class_1657 player) {
        // Loadout is touched only when svr_inventory is loaded. Otherwise the field_8037 constant
        // is returned.
        return LOADED ? Loadout.tool(player) : class_1799.field_8037;
    }
}

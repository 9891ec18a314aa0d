/*
 * Hands Mod Menu a factory that builds this mod's config screen.
 */
package com.garnovel.dungeonhud.client.integration;

import com.garnovel.dungeonhud.client.screen.DungeonHudConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class DungeonHudModMenuCompat implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes the parent screen, so the constructor must accept a single parent screen
        // argument.
        return DungeonHudConfigScreen::new;
    }
}

package com.garnovel.dungeonhud.client;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.garnovel.dungeonhud.client.hud.DungeonHudRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;

public final class GarnovelDungeonHudClient implements ClientModInitializer {
    /** Runs after the default phase so our draws land on top of the default HUD listeners. */
    private static final class_2960 LATE = class_2960.method_60655("garnovel_dungeon_hud", "late");

    @Override
    public void onInitializeClient() {
        // Runs the first config check before any frame, which writes a default file if none exists
        // yet.
        DungeonHudConfig.get();
        // Places LATE after the default phase, so the renderer below draws after the default HUD
        // listeners.
        HudRenderCallback.EVENT.addPhaseOrdering(Event.DEFAULT_PHASE, LATE);
        HudRenderCallback.EVENT.register(LATE, DungeonHudRenderer::render);
    }
}

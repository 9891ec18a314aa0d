/*
 * Runs a first client start against an empty game dir, reads back the config it writes and checks
 * each default value. It then enters a world and checks that the bar draws after a
 * HudRenderCallback listener that was registered once start had run.
 */
package com.garnovel.dungeonhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWritesTheDefaultConfigAndDrawsTheBarAfterTheDefaultPhase() throws Exception {
        StandInGame.setUp("");
        assertFalse(Files.exists(StandInGame.configFile()));

        StandInGame.start();
        // This listener is registered after start and in the default phase, and a phase runs its
        // listeners in registration order. So the bar can only draw later by being in a phase
        // ordered after the default one.
        HudRenderCallback.EVENT.register((context, tickCounter) ->
                RenderSystem.RECORD.add(new Drawn("text", "default listener", 0, 0, 0, 0, 0, true)));

        JsonObject config = JsonParser.parseString(Files.readString(StandInGame.configFile())).getAsJsonObject();
        assertEquals(0.78f, config.get("hudScale").getAsFloat());
        assertEquals(0, config.get("xOffset").getAsInt());
        assertEquals(0, config.get("verticalOffset").getAsInt());
        assertEquals(14, config.get("heldItemNameLift").getAsInt());
        assertEquals(3, config.get("hotbarHideSeconds").getAsInt());

        StandInGame.enterWorld();
        List<Drawn> frame = StandInGame.frame();
        int bar = frame.indexOf(StandInGame.only(frame, "bar_base"));
        assertTrue(bar > frame.indexOf(StandInGame.only(frame, "default listener")), frame.toString());
    }
}

/*
 * Edits the config file by hand while a world is shown, and checks through the drawn bar and the
 * rewritten file when and how the edits are picked up. The file is read again at most once a
 * second, so each edit is followed by a one-second sleep.
 */
package com.garnovel.dungeonhud;

import static com.garnovel.dungeonhud.StandInGame.configFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11: the config file, edited by hand while the game runs. */
class ConfigTest {
    @BeforeAll
    static void start() {
        StandInGame.setUp("");
        StandInGame.start();
        StandInGame.enterWorld();
    }

    private static JsonObject savedFile() throws Exception {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    @Test
    void handEditsApplyOnTheNextCheckedFrameClampedAndBadOrMissingFilesKeepTheValues() throws Exception {
        Files.writeString(configFile(), "{\"xOffset\": 40, \"hudScale\": 9}");
        Thread.sleep(1000);
        Drawn bar = StandInGame.only(StandInGame.frame(), "bar_base");
        // 480 is the horizontal screen centre, so the bar moves by the edited 40; hudScale 9 is
        // clamped to 1.15, making the 408-wide base 469.2 wide.
        assertEquals(480 + 40, (bar.x0() + bar.x1()) / 2, 0.01f);
        assertEquals(408 * 1.15f, bar.x1() - bar.x0(), 0.01f);

        // A truncated file is ignored and the last good values stay.
        Files.writeString(configFile(), "{ \"xOffset\": ");
        Thread.sleep(1000);
        bar = StandInGame.only(StandInGame.frame(), "bar_base");
        assertEquals(480 + 40, (bar.x0() + bar.x1()) / 2, 0.01f);

        // With the file gone, the next check writes it back from memory, clamped scale included.
        Files.delete(configFile());
        Thread.sleep(1000);
        StandInGame.frame();
        assertEquals(40, savedFile().get("xOffset").getAsInt());
        assertEquals(1.15f, savedFile().get("hudScale").getAsFloat());
    }

    @Test
    void fileIsCheckedAtMostOnceASecondAndSavesAreClamped() throws Exception {
        // The sleep lets the get below take a check, so the write after it stays unseen until
        // another second passes.
        Thread.sleep(1000);
        DungeonHudConfig config = DungeonHudConfig.get();
        Files.writeString(configFile(), "{\"verticalOffset\": -20}");
        assertEquals(0, DungeonHudConfig.get().verticalOffset());
        Thread.sleep(1000);
        assertEquals(-20, DungeonHudConfig.get().verticalOffset());

        // Saving clamps out-of-range fields in the file and in the object itself.
        config.verticalOffset = -500;
        config.heldItemNameLift = 999;
        config.save();
        assertEquals(-140, savedFile().get("verticalOffset").getAsInt());
        assertEquals(120, savedFile().get("heldItemNameLift").getAsInt());
        assertTrue(config.verticalOffset() == -140);
    }
}

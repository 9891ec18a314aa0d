/*
 * Drives the config screen as Mod Menu opens it: the modmenu entrypoint's factory builds it over a
 * parent screen, and clicks and key presses go through the screen's own input methods. Children
 * are picked by index: 0 to 3 are the scale, horizontal, vertical and hide-hotbar sliders, 4 is
 * Reset and 5 is Done. Each test starts from defaults saved to disk, and the file's text or
 * modification time shows whether an action saved.
 */
package com.garnovel.dungeonhud;

import static com.garnovel.dungeonhud.StandInGame.configFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J12: the config screen that Mod Menu opens through the `modmenu` entrypoint. */
class ConfigScreenTest {
    private final class_310 client = class_310.method_1551();
    /**
     * The parent the config screen is opened over; the tests check by identity that leaving the
     * config screen returns to it.
     */
    private final class_437 modMenu = new class_437(class_2561.method_43470("Mods")) { };

    @BeforeAll
    static void start() {
        StandInGame.setUp("");
        StandInGame.start();
    }

    @BeforeEach
    void defaults() {
        // Defaults go both into memory and into the file, so the label list and the unchanged-file
        // checks hold in any test order.
        DungeonHudConfig.get().resetDefaults();
        DungeonHudConfig.get().save();
    }

    private class_437 open() {
        // The parent is made current first, then replaced by the config screen built over it; the
        // return value is whatever screen the client shows afterwards.
        client.method_1507(modMenu);
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(api.getModConfigScreenFactory().create(modMenu));
        return client.field_1755;
    }

    /** Clicks a slider at a fraction of its track, which runs 4 pixels in from each end of the 340-wide slider. */
    private static void clickAt(class_437 screen, int slider, double fraction) {
        class_339 widget = screen.children().get(slider);
        // The widget's left edge is centerX - 170 and the track starts 4 pixels in, 332 wide:
        // fraction 0.75 lands 253 pixels from the left edge, and 1.005 about 1.7 pixels past the
        // track's end but still inside the widget.
        screen.method_25402(widget.centerX() - 170 + 4 + fraction * 332, widget.centerY(), 0);
    }

    private static String label(class_437 screen, int widget) {
        return screen.children().get(widget).method_25369().getString();
    }

    @Test
    void modMenuOpensLabelledSlidersThatEditLiveAndDoneSavesAndReturns() throws Exception {
        class_437 screen = open();
        class_339 scale = screen.children().get(0);
        RenderSystem.RECORD.clear();
        // The mouse sits on the scale slider, so its description follows its label in the text
        // list.
        screen.method_25394(new class_332(), scale.centerX(), scale.centerY(), 0);
        List<String> texts = StandInGame.texts(RenderSystem.RECORD);
        assertEquals(List.of("HUD Scale: 0.78x", "How large the bar is drawn.", "Horizontal Offset: 0",
                "Vertical Offset: 0", "Hide Hotbar After: 3s", "Reset", "Done", "Dungeon HUD"), texts);
        // The game's Screen render draws the background itself: once, and under the title.
        List<String> draws = RenderSystem.RECORD.stream().map(d -> d.color() == 0xC0101010 ? "background" : d.what()).toList();
        assertEquals(1, Collections.frequency(draws, "background"));
        assertTrue(draws.indexOf("background") < draws.indexOf("Dungeon HUD"));

        // Three quarters along the horizontal slider gives 90 in the live config, while the file
        // keeps 0 until the screen is left.
        clickAt(screen, 1, 0.75);
        assertEquals(90, DungeonHudConfig.get().xOffset());
        assertEquals("Horizontal Offset: 90", label(screen, 1));
        assertTrue(Files.readString(configFile()).contains("\"xOffset\": 0"));

        class_339 done = screen.children().get(5);
        screen.method_25402(done.centerX(), done.centerY(), 0);
        assertSame(modMenu, client.field_1755);
        assertTrue(Files.readString(configFile()).contains("\"xOffset\": 90"));
    }

    @Test
    void screenSavesOnEscapeOrLeavingOnlyWhenChangedAndResetRestoresDefaults() throws Exception {
        // An old modification time is stamped so that an unchanged time after Escape shows that
        // nothing was saved.
        FileTime old = FileTime.fromMillis(1_000_000_000_000L);
        Files.setLastModifiedTime(configFile(), old);
        class_437 screen = open();
        screen.method_25404(class_437.ESCAPE, 0, 0);
        assertSame(modMenu, client.field_1755);
        assertEquals(old, Files.getLastModifiedTime(configFile()));

        screen = open();
        // A click just past the track's end sets the vertical offset to its top value, 40.
        clickAt(screen, 2, 1.005);
        assertEquals(40, DungeonHudConfig.get().verticalOffset());
        screen.method_25404(class_437.ESCAPE, 0, 0);
        assertTrue(Files.readString(configFile()).contains("\"verticalOffset\": 40"));

        screen = open();
        clickAt(screen, 3, 0);
        assertEquals("Hide Hotbar After: OFF", label(screen, 3));
        // Clearing the client's screen, without Escape or Done, must save as well.
        client.method_1507(null);
        assertTrue(Files.readString(configFile()).contains("\"hotbarHideSeconds\": 0"));

        // An out-of-range value set in memory shows clamped to 180 on the opened slider; Reset
        // then puts all four sliders and the config back to their defaults.
        DungeonHudConfig.get().xOffset = 500;
        screen = open();
        assertEquals("Horizontal Offset: 180", label(screen, 1));
        class_339 reset = screen.children().get(4);
        screen.method_25402(reset.centerX(), reset.centerY(), 0);
        assertEquals(List.of("HUD Scale: 0.78x", "Horizontal Offset: 0", "Vertical Offset: 0", "Hide Hotbar After: 3s"),
                List.of(label(screen, 0), label(screen, 1), label(screen, 2), label(screen, 3)));
        assertEquals(0, DungeonHudConfig.get().xOffset());
        assertEquals(3, DungeonHudConfig.get().hotbarHideSeconds());
    }
}

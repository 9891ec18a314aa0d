/*
 * Holds the HUD's user settings (scale, offsets, held-item-name lift, hotbar hide seconds) in a
 * single shared instance backed by a pretty-printed JSON file in the loader's config directory.
 * Callers go through get(), which at most once per second compares the file's modification time
 * with the last one seen and re-reads it when they differ. Every load and save passes through
 * sanitize, so the values callers read stay within the MIN and MAX bounds. A missing file is
 * recreated from the current values.
 */
package com.garnovel.dungeonhud.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class DungeonHudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final DungeonHudConfig INSTANCE = new DungeonHudConfig();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("garnovel_dungeon_hud.json");

    public static final float DEFAULT_HUD_SCALE = 0.78F;
    public static final int DEFAULT_X_OFFSET = 0;
    public static final int DEFAULT_VERTICAL_OFFSET = 0;
    /**
     * Bounds enforced by sanitize; for example a hudScale of 2.0 in the file becomes 1.15, and 0.3
     * becomes 0.55.
     */
    public static final float MIN_HUD_SCALE = 0.55F;
    public static final float MAX_HUD_SCALE = 1.15F;
    public static final int MIN_X_OFFSET = -180;
    public static final int MAX_X_OFFSET = 180;
    public static final int MIN_VERTICAL_OFFSET = -140;
    public static final int MAX_VERTICAL_OFFSET = 40;
    /**
     * heldItemNameLift and hotbarHideSeconds have a fixed floor of 0 in sanitize, so only their
     * maxima have constants.
     */
    public static final int DEFAULT_HELD_ITEM_NAME_LIFT = 14;
    public static final int MAX_HELD_ITEM_NAME_LIFT = 120;
    public static final int DEFAULT_HOTBAR_HIDE_SECONDS = 3;
    public static final int MAX_HOTBAR_HIDE_SECONDS = 30;

    /**
     * These public fields are what Gson writes and reads, so the JSON keys are these field names.
     */
    public float hudScale = DEFAULT_HUD_SCALE;
    public int xOffset = DEFAULT_X_OFFSET;
    public int verticalOffset = DEFAULT_VERTICAL_OFFSET;
    public int heldItemNameLift = DEFAULT_HELD_ITEM_NAME_LIFT;
    public int hotbarHideSeconds = DEFAULT_HOTBAR_HIDE_SECONDS;

    /**
     * Transient, so Gson leaves it out of the JSON. It starts at -1 so the first existing file
     * found is parsed rather than skipped.
     */
    private transient long lastModified = -1L;
    /**
     * Static and starting at 0, so the very first get() call always runs a check.
     */
    private static long lastCheck;

    private DungeonHudConfig() {
    }

    /**
     * Re-stats the config file at most once per second and reloads on change,
     * so external edits to the .json apply live with no client restart. The
     * check is throttled to an mtime stat, so the per-call cost is negligible.
     */
    public static DungeonHudConfig get() {
        long now = System.currentTimeMillis();
        // Throttle example: calls at 10000 ms and 10400 ms reuse the cached values, and a call at
        // 11000 ms stats the file again.
        if (now - lastCheck >= 1000L) {
            lastCheck = now;
            INSTANCE.reloadIfChanged();
        }
        return INSTANCE;
    }

    public void reloadIfChanged() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                // Writes the current in-memory values, defaults on a fresh start, so there is a
                // file to edit.
                save();
                return;
            }
            long modified = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
            // An unchanged mtime means nothing was edited, so parsing is skipped.
            if (modified == lastModified) {
                return;
            }
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                DungeonHudConfig loaded = GSON.fromJson(reader, DungeonHudConfig.class);
                // Gson yields null for an empty file; the current values are then kept.
                if (loaded != null) {
                    hudScale = loaded.hudScale;
                    xOffset = loaded.xOffset;
                    verticalOffset = loaded.verticalOffset;
                    heldItemNameLift = loaded.heldItemNameLift;
                    hotbarHideSeconds = loaded.hotbarHideSeconds;
                }
            }
            sanitize();
            // Recorded only after a successful parse, so a malformed file is re-read on every
            // throttled check until it parses.
            lastModified = modified;
        } catch (IOException | RuntimeException ignored) {
            // Keep the current values if the file is malformed.
            sanitize();
        }
    }

    public float hudScale() {
        return hudScale;
    }

    public int xOffset() {
        return xOffset;
    }

    public int verticalOffset() {
        return verticalOffset;
    }

    public int heldItemNameLift() {
        return heldItemNameLift;
    }

    public int hotbarHideSeconds() {
        return hotbarHideSeconds;
    }

    /**
     * Only changes memory; call save to write the defaults to disk.
     */
    public void resetDefaults() {
        hudScale = DEFAULT_HUD_SCALE;
        xOffset = DEFAULT_X_OFFSET;
        verticalOffset = DEFAULT_VERTICAL_OFFSET;
        heldItemNameLift = DEFAULT_HELD_ITEM_NAME_LIFT;
        hotbarHideSeconds = DEFAULT_HOTBAR_HIDE_SECONDS;
    }

    public void save() {
        try {
            // Clamps first so the written file never holds out-of-range values.
            sanitize();
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
            // Records the mtime of this write so the next reloadIfChanged does not re-parse the
            // file it just wrote.
            lastModified = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
        } catch (IOException ignored) {
            // Keep the in-memory value if the config file cannot be written.
        }
    }

    public void sanitize() {
        hudScale = clamp(hudScale, MIN_HUD_SCALE, MAX_HUD_SCALE);
        // Integer clamp, for example xOffset -300 becomes -180 and verticalOffset 90 becomes 40.
        xOffset = Math.max(MIN_X_OFFSET, Math.min(MAX_X_OFFSET, xOffset));
        verticalOffset = Math.max(MIN_VERTICAL_OFFSET, Math.min(MAX_VERTICAL_OFFSET, verticalOffset));
        heldItemNameLift = Math.max(0, Math.min(MAX_HELD_ITEM_NAME_LIFT, heldItemNameLift));
        hotbarHideSeconds = Math.max(0, Math.min(MAX_HOTBAR_HIDE_SECONDS, hotbarHideSeconds));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

package com.garnovel.dungeonhud.client.hud;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * The skill bar's slots, offered from outside and consumed once by the renderer.
 * Each slot carries an icon, an item preview, a cooldown and a key label.
 */
public final class SpellBarLink {
    public record Skill(class_2960 icon, class_1799 item, float cooldown, String key) {
    }

    private static List<Skill> latest = List.of();

    private SpellBarLink() {
    }

    /** Publishes the current bar. */
    public static void offer(List<Skill> skills) {
        // Stored by reference. Whatever list the caller passes is what take() hands out.
        latest = skills;
    }

    /** Consumes the published bar, leaving it empty. */
    static List<Skill> take() {
        // Take-once: a bar not re-offered before the next take comes back empty, so stale slots
        // are not drawn again.
        List<Skill> out = latest;
        latest = List.of();
        return out;
    }
}

/*
 * Starts the game with no soft dependency listed, then sets mana, Combat Roll charges and an SVR
 * tool anyway, and checks that one frame reads none of them.
 */
package com.garnovel.dungeonhud;

import static com.garnovel.dungeonhud.StandInGame.drawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.mana.client.ManaHud;
import com.garnovel.svrinventory.Loadout;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.util.List;

import net.combat_roll.internals.RollingClientPlayer;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

/** J4 without Garnovel Mana; Combat Roll and SVR Inventory absent too, so their state is left alone. */
class HudWithoutModsTest {
    @Test
    void manaOrbStaysEmptyAndAbsentModsAreNotRead() {
        StandInGame.setUp("");
        StandInGame.start();
        RollingClientPlayer player = StandInGame.enterWorld();
        ManaHud.sync(50, 100);
        player.getRollManager().maxRolls = 3;
        Loadout.hold(player, new class_1799("minecraft:iron_pickaxe", 1));

        // The right orb keeps its back and ring but has no liquid or 50/100 text, no roll arrow is
        // drawn, and the plain selection frame stands in place of the weapon frame.
        List<Drawn> frame = StandInGame.frame();
        assertEquals(1, StandInGame.rightOfCenter(frame, "orb_back").size());
        assertEquals(1, StandInGame.rightOfCenter(frame, "orb_ring").size());
        assertEquals(0, StandInGame.rightOfCenter(frame, "orb_liquid").size());
        assertFalse(StandInGame.texts(frame).contains("50/100"));
        assertTrue(drawn(frame, "combat_roll:textures/hud/arrow.png").isEmpty());
        assertTrue(drawn(frame, "select_weapon").isEmpty());
        StandInGame.only(frame, "select");
    }
}

package com.garnovel.dungeonhud.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.dungeonhud.StandInGame;
import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import com.garnovel.svrengine.client.SkillBar;
import com.garnovel.worldology.client.GarnovelWorldologyClient;
import com.garnovel.worldology.net.WorldSyncPayload;

import java.util.List;

import net.combat_roll.internals.RollManager;
import net.combat_roll.internals.RollingClientPlayer;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the HUD frame rests on: the level source chain, the skill row contract, roll charges, the pool trail. */
class HudRulesTest {
    @BeforeAll
    static void loadCombatRoll() {
        StandInGame.setUp("combat_roll");
    }

    @Test
    void levelChainSkipsUnsyncedSourcesFloorsSyncedLevelsAndClampsProgress() {
        class_746 player = new class_746();
        player.field_7520 = 4;
        player.field_7510 = 0.3f;
        // A blank name counts as Growthology unsynced and a null payload as no Worldology sync. So
        // vanilla level 4 and progress 0.3 come through, with the flag false.
        GrowthologyClient.state = new GrowthologyClientState("  ", 50, 1, 2);
        GarnovelWorldologyClient.sync(null);
        assertEquals(new SystemLevelResolver.LevelInfo(4, 0.3f, false), SystemLevelResolver.resolve(player));

        GrowthologyClient.state = null;
        // World level 0 is raised to 1, and a next-level amount of 0 gives progress 0.
        GarnovelWorldologyClient.sync(new WorldSyncPayload(0, 5, 0));
        assertEquals(new SystemLevelResolver.LevelInfo(1, 0f, true), SystemLevelResolver.resolve(player));

        // Growthology wins over the Worldology sync that is still in place, and 500 of 100 XP, a
        // ratio of 5, is clamped to 1.
        GrowthologyClient.state = new GrowthologyClientState("Alex", 3, 500, 100);
        assertEquals(new SystemLevelResolver.LevelInfo(3, 1f, true), SystemLevelResolver.resolve(player));
    }

    @Test
    void svrSkillRowsMapByTypeAndMalformedRowsBecomeEmptySlots() {
        class_2960 icon = class_2960.method_60655("svr_engine", "textures/skill/dash.png");
        class_1799 stack = new class_1799("minecraft:feather", 1);
        SkillBar.show(List.of(
                new Object[] {icon, stack, 0.25f, "Q"},
                new Object[] {"dash", 5, 0.5, null},
                new Object[] {icon, stack, 0f},
                "row"));
        // Five slots come back. The wrongly typed four-entry row becomes a blank skill, while the
        // three-entry row, the string row and the missing fifth row are null.
        List<SpellBarLink.Skill> slots = SvrSkillLink.take(5);
        assertEquals(5, slots.size());
        assertEquals(new SpellBarLink.Skill(icon, stack, 0.25f, "Q"), slots.get(0));
        assertEquals(new SpellBarLink.Skill(null, null, 0f, ""), slots.get(1));
        assertNull(slots.get(2));
        assertNull(slots.get(3));
        assertNull(slots.get(4));
    }

    @Test
    void rollChargesAreClampedToTheRowAndTheRechargeToZeroToOne() {
        RollingClientPlayer player = new RollingClientPlayer();
        RollManager rolls = player.getRollManager();
        // Every count is 0 on a fresh manager, and that reads as null.
        assertNull(RollLink.read(player));

        // Five ready rolls against a maximum of 3 read as 3, and 90 of 60 elapsed, a ratio of 1.5,
        // reads as a full recharge of 1.
        rolls.maxRolls = 3;
        rolls.availableRolls = 5;
        rolls.elapsed = 90;
        rolls.total = 60;
        RollLink.Charges charges = RollLink.read(player);
        assertEquals(3, charges.available());
        assertEquals(1f, charges.recharge());
        rolls.total = 0;
        assertEquals(0f, RollLink.read(player).recharge());

        assertNull(RollLink.read(new class_746()));
    }

    @Test
    void poolTrailHoldsAfterADropThenChasesAndNeverSitsBelowTheFill() {
        // snap puts fill and trail at 1. Three steps of 0.1 toward 0.5 then pull the fill under
        // 0.6 while the trail holds.
        DungeonHudRenderer.Pool pool = new DungeonHudRenderer.Pool();
        pool.snap(1f);
        for (int i = 0; i < 3; i++) {
            pool.step(0.5f, 0.1f);
            assertEquals(1f, pool.trail.value);
        }
        assertTrue(pool.fill.value < 0.6f);
        pool.step(0.4f, 0.1f);
        assertEquals(1f, pool.trail.value);
        // After 0.4 in all the trail still holds. Four more steps start it falling, yet it stays
        // above the fill.
        for (int i = 0; i < 4; i++) {
            pool.step(0.4f, 0.1f);
        }
        assertTrue(pool.trail.value < 1f && pool.trail.value > pool.fill.value);

        // On a rise the trail is never below the fill and ends on it.
        for (int i = 0; i < 30; i++) {
            pool.step(1f, 0.05f);
            assertTrue(pool.trail.value >= pool.fill.value);
        }
        assertEquals(pool.fill.value, pool.trail.value);
    }
}

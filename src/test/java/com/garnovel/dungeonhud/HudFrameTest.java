/*
 * Renders HUD frames through Fabric's HudRenderCallback with the mana, Combat Roll and SVR
 * Inventory soft dependencies loaded, and checks the bar's pieces by the name, position and colour
 * of each draw. Before each test a fresh survival player enters, and mana, Growthology, Worldology
 * and the hotbar timeout are put back, since they are static state shared by all tests. Sizes are
 * compared as a piece's base size times the default HUD scale, and snappedFrame is used wherever
 * an animated value must already sit at its target.
 */
package com.garnovel.dungeonhud;

import static com.garnovel.dungeonhud.StandInGame.drawn;
import static com.garnovel.dungeonhud.StandInGame.frame;
import static com.garnovel.dungeonhud.StandInGame.only;
import static com.garnovel.dungeonhud.StandInGame.snappedFrame;
import static com.garnovel.dungeonhud.StandInGame.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.garnovel.dungeonhud.client.hud.SpellBarLink;
import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import com.garnovel.mana.client.ManaHud;
import com.garnovel.svrengine.client.SkillBar;
import com.garnovel.svrinventory.Loadout;
import com.garnovel.worldology.client.GarnovelWorldologyClient;
import com.garnovel.worldology.net.WorldSyncPayload;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.util.List;

import net.combat_roll.client.CombatRollClient;
import net.combat_roll.client.Keybindings;
import net.combat_roll.internals.RollingClientPlayer;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1316;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs J2 to J10: frames fired through HudRenderCallback after the client entrypoint, all soft dependencies loaded. */
class HudFrameTest {
    /**
     * The default HUD scale, the one the config screen labels 0.78x.
     */
    private static final float SCALE = 0.78f;
    private static final class_2960 ICON = class_2960.method_60655("spell_engine", "textures/spell/fire_bolt.png");
    private final class_310 client = class_310.method_1551();
    private RollingClientPlayer player;

    @BeforeAll
    static void start() {
        StandInGame.setUp("garnovel_mana,combat_roll,svr_inventory");
        StandInGame.start();
    }

    @BeforeEach
    void enterWorld() {
        player = StandInGame.enterWorld();
        ManaHud.sync(0, 0);
        GrowthologyClient.state = new GrowthologyClientState("", 0, 0, 0);
        GarnovelWorldologyClient.sync(null);
        // Put back because the folding test lowers it to 1 and then 0.
        DungeonHudConfig.get().hotbarHideSeconds = 3;
    }

    private static Drawn manaLiquid(List<Drawn> frame) {
        // The mana orb's liquid is the one right of the screen centre.
        return StandInGame.rightOfCenter(frame, "orb_liquid").get(0);
    }

    private static float width(Drawn drawn) {
        return drawn.x1() - drawn.x0();
    }

    @Test
    void barIsDrawnOnlyInPlayAndHidingResetsItsAnimations() {
        assertFalse(frame().isEmpty());
        // No player, a spectator, or a hidden HUD each leave the frame empty.
        client.field_1724 = null;
        assertTrue(frame().isEmpty());
        StandInGame.enterWorld().spectator = true;
        assertTrue(frame().isEmpty());

        player = StandInGame.enterWorld();
        frame();
        client.field_1690.field_1842 = true;
        assertTrue(frame().isEmpty());
        // Health changes while the HUD is hidden; the first visible frame already shows it, 44 x
        // 10/20 x 0.78 = 17.16 high, instead of easing toward it.
        player.health = 10;
        client.field_1690.field_1842 = false;
        Drawn liquid = only(frame(), "orb_liquid");
        assertEquals(22 * SCALE, liquid.y1() - liquid.y0(), 0.01f);
    }

    @Test
    void healthOrbShowsRoundedHealthAbsorptionMountAndStateColour() {
        player.health = 14.2f;
        player.absorption = 3.2f;
        class_1309 horse = new class_1309();
        horse.health = 30.5f;
        horse.maxHealth = 40;
        player.vehicle = horse;
        List<String> texts = texts(frame());
        // Health, absorption and mount health are rounded up: 14.2 shows 15, 3.2 shows +4 and 30.5
        // shows 31.
        assertTrue(texts.containsAll(List.of("15/20", "+4", "31/40")), texts.toString());

        // Frozen wins over the effect present; each of the three effects gives its own colour, no
        // effect gives the base colour, and 5 health the low-health one, read from a snapped frame
        // so no fade blends it.
        player.frozen = true;
        player.effects.add(new class_1293(class_1294.field_5920, 100, 0, false, true));
        assertEquals(0xFF9FE6FF, only(frame(), "orb_liquid").color());
        player.frozen = false;
        assertEquals(0xFF5A4E48, only(frame(), "orb_liquid").color());
        player.effects.set(0, new class_1293(class_1294.field_5899, 100, 0, false, true));
        assertEquals(0xFF6FC24A, only(frame(), "orb_liquid").color());
        player.effects.set(0, new class_1293(class_1294.field_5924, 100, 0, false, true));
        assertEquals(0xFFF0407A, only(frame(), "orb_liquid").color());
        player.effects.clear();
        assertEquals(0xFFD0182A, only(frame(), "orb_liquid").color());
        player.health = 5;
        assertEquals(0xFFFF2A1A, only(snappedFrame(), "orb_liquid").color());

        // In creative both orbs keep only their backs, with no liquid, ring or health text.
        client.field_1761.gameMode = "creative";
        List<Drawn> creative = frame();
        assertEquals(2, drawn(creative, "orb_back").size());
        assertTrue(drawn(creative, "orb_liquid").isEmpty() && drawn(creative, "orb_ring").isEmpty());
        assertFalse(texts(creative).contains("5/20"));
    }

    @Test
    void manaOrbShowsGarnovelManaWithTheLowManaColour() {
        ManaHud.sync(35, 120);
        List<Drawn> frame = snappedFrame();
        assertTrue(texts(frame).contains("35/120"));
        // Liquid height follows the mana ratio, 44 x 35/120 x 0.78 = 10.01; full mana and 20 of
        // 120 then give the normal and the low-mana colour.
        assertEquals(44 * 35 / 120f * SCALE, manaLiquid(frame).y1() - manaLiquid(frame).y0(), 0.01f);
        ManaHud.sync(120, 120);
        assertEquals(0xFF3D8BFF, manaLiquid(snappedFrame()).color());
        ManaHud.sync(20, 120);
        assertEquals(0xFF8A6BFF, manaLiquid(snappedFrame()).color());
    }

    @Test
    void levelComesFromGrowthologyThenWorldologyThenVanillaAndMountJumpTakesTheGauge() {
        // Vanilla level 12 at half progress fills 262 x 0.5 x 0.78 = 102.18 of the trough.
        player.field_7520 = 12;
        player.field_7510 = 0.5f;
        List<Drawn> vanilla = snappedFrame();
        assertTrue(texts(vanilla).contains("12"));
        assertEquals(262 * 0.5f * SCALE, width(only(vanilla, "xp_fill")), 0.01f);

        // Worldology's 15 of 60 fills a quarter at level 23; Growthology, once set, takes over
        // with 150 of 200, three quarters, at level 42.
        GarnovelWorldologyClient.sync(new WorldSyncPayload(23, 15, 60));
        List<Drawn> world = snappedFrame();
        assertTrue(texts(world).contains("23"));
        assertEquals(262 * 0.25f * SCALE, width(only(world, "xp_fill")), 0.01f);

        GrowthologyClient.state = new GrowthologyClientState("Steve", 42, 150, 200);
        List<Drawn> growth = snappedFrame();
        assertTrue(texts(growth).contains("42") && !texts(growth).contains("23"), texts(growth).toString());
        assertEquals(262 * 0.75f * SCALE, width(only(growth, "xp_fill")), 0.01f);

        // A vehicle of both types whose method_6153 returns true puts the mount jump strength on
        // the gauge in place of experience, in its own colour.
        class JumpingHorse extends class_1309 implements class_1316 {
            @Override
            public boolean method_6153() {
                return true;
            }
        }
        player.vehicle = new JumpingHorse();
        player.mountJumpStrength = 0.8f;
        Drawn jump = only(snappedFrame(), "xp_fill");
        assertEquals(0xFFFFA85B, jump.color());
        assertEquals(262 * 0.8f * SCALE, width(jump), 0.01f);

        player.vehicle = null;
        // Off a mount in creative, the experience trough is not drawn at all.
        client.field_1761.gameMode = "creative";
        assertTrue(drawn(frame(), "trough").isEmpty());
    }

    @Test
    void hotbarShowsItemsCountsKeysAndSelectionAndTheSvrToolTakesTheSelection() {
        player.method_31548().method_5447(0, new class_1799("minecraft:iron_sword", 1));
        player.method_31548().method_5447(1, new class_1799("minecraft:bread", 12));
        player.method_31548().field_7545 = 1;
        player.mainHand = player.method_31548().method_5438(1);
        List<Drawn> frame = snappedFrame();
        // Hotbar slots are told from the smaller skill slots by width: wider than 24 x 0.78 here,
        // narrower than 20 x 0.78 in the skill test.
        List<Drawn> hotbarSlots = drawn(frame, "slot").stream().filter(d -> width(d) > 24 * SCALE - 0.01f).toList();
        assertEquals(9, hotbarSlots.size());
        // Slot key labels 1 to 9 and the stack count 12 are drawn as text.
        assertTrue(texts(frame).containsAll(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "12")));
        assertEquals(1, drawn(frame, "minecraft:iron_sword").size());
        List<Drawn> bread = drawn(frame, "minecraft:bread");
        assertEquals(2, bread.size());
        Drawn select = only(frame, "select");
        // The selection frame must enclose the later of the two bread draws.
        assertTrue(select.x0() < bread.get(1).x0() && select.x1() > bread.get(1).x1());

        // With an SVR tool held, the plain selection frame gives way to a weapon frame whose hand
        // slot holds the tool; holding an empty stack puts that state back.
        Loadout.hold(player, new class_1799("minecraft:iron_pickaxe", 1));
        List<Drawn> tool = frame();
        assertTrue(drawn(tool, "select").isEmpty());
        Drawn hand = only(tool, "hand");
        Drawn pickaxe = only(tool, "minecraft:iron_pickaxe");
        assertTrue(only(tool, "select_weapon").x0() <= hand.x0() && hand.x0() < pickaxe.x0() && pickaxe.x1() < hand.x1());
        Loadout.hold(player, class_1799.field_8037);
    }

    @Test
    void hotbarFoldsAfterIdleSecondsAndOpensOnAKeyOrSlotChange() {
        // One idle second folds the hotbar, so 1800 ms of frames is past it.
        DungeonHudConfig.get().hotbarHideSeconds = 1;
        player.method_31548().method_5447(0, new class_1799("minecraft:bread", 1));
        GarnovelWorldologyClient.TIERS.put(1, "Frontier");
        GarnovelWorldologyClient.sync(new WorldSyncPayload(5, 10, 20));
        player.getRollManager().maxRolls = 2;
        Keybindings.roll = new class_304("V");
        snappedFrame();

        StandInGame.framesFor(1800);
        SpellBarLink.offer(List.of(new SpellBarLink.Skill(ICON, null, 0f, "Shift+R")));
        // Folded, the hotbar's items give way to the level diamond with the tier name Frontier,
        // level 5, the skill key and the roll key binding.
        List<Drawn> folded = frame();
        assertTrue(drawn(folded, "minecraft:bread").isEmpty());
        only(folded, "level_diamond");
        assertTrue(texts(folded).containsAll(List.of("Frontier", "5", "Shift+R", "V")), texts(folded).toString());

        // Holding the first binding of field_1852 for one frame opens the hotbar again within 500
        // ms.
        client.field_1690.field_1852[0].method_23481(true);
        frame();
        client.field_1690.field_1852[0].method_23481(false);
        List<Drawn> opened = StandInGame.framesFor(500);
        assertEquals(1, drawn(opened, "minecraft:bread").size());
        assertTrue(drawn(opened, "level_diamond").isEmpty());

        assertTrue(drawn(StandInGame.framesFor(1800), "minecraft:bread").isEmpty());
        // After it folds again, a change of the selected slot alone also reopens it.
        player.method_31548().field_7545 = 4;
        assertEquals(1, drawn(StandInGame.framesFor(500), "minecraft:bread").size());

        // A timeout of 0 keeps the hotbar open through 1300 ms of idle frames.
        DungeonHudConfig.get().hotbarHideSeconds = 0;
        assertEquals(1, drawn(StandInGame.framesFor(1300), "minecraft:bread").size());
    }

    @Test
    void skillsFromSpellBarLinkAndSvrEngineFillTheColumnsOnce() {
        // Five spell entries, three of them empty, plus an SVR Engine list with one valid entry
        // and one that is not an array.
        SpellBarLink.offer(List.of(
                new SpellBarLink.Skill(ICON, null, 0.5f, "R"),
                new SpellBarLink.Skill(null, new class_1799("minecraft:potion", 1), 0f, "F"),
                new SpellBarLink.Skill(null, null, 0f, ""),
                new SpellBarLink.Skill(null, null, 0f, ""),
                new SpellBarLink.Skill(null, null, 0f, "")));
        SkillBar.show(List.of(new Object[] {null, new class_1799("minecraft:blaze_rod", 1), 0f, "Q"}, "broken"));
        List<Drawn> frame = frame();
        Drawn icon = only(frame, ICON.toString());
        only(frame, "minecraft:potion");
        only(frame, "minecraft:blaze_rod");
        // A cooldown of 0.5 draws an overlay half the icon's height, aligned to its bottom.
        Drawn cooldown = only(frame, "gui_overlay");
        assertEquals(icon.y1(), cooldown.y1(), 0.01f);
        assertEquals((icon.y1() - icon.y0()) / 2, cooldown.y1() - cooldown.y0(), 0.01f);
        List<Drawn> skillSlots = drawn(frame, "slot").stream().filter(d -> width(d) < 20 * SCALE).toList();
        assertEquals(8 + 4, skillSlots.size());
        assertEquals(3 + 3, skillSlots.stream().filter(d -> d.color() == 0x73FFFFFF).count());

        // The offered skills fill only the frame after the offer; the next frame has no spell
        // icon.
        assertTrue(drawn(frame(), ICON.toString()).isEmpty());
    }

    @Test
    void rollSlotShowsReadyChargesTheRechargeAndCombatRollsColour() {
        player.getRollManager().maxRolls = 3;
        player.getRollManager().availableRolls = 2;
        List<Drawn> ready = frame();
        assertTrue(texts(ready).contains("2"));
        List<Drawn> arrows = drawn(ready, "combat_roll:textures/hud/arrow.png");
        // The second arrow is the coloured fill; with 2 of 3 charges ready it is as tall as the
        // first.
        assertEquals(0xFF5488E3, arrows.get(1).color());
        assertEquals(arrows.get(0).y1() - arrows.get(0).y0(), arrows.get(1).y1() - arrows.get(1).y0(), 0.01f);

        // Combat Roll's configured colour 0xFF0000 is drawn opaque, and with no charge the fill
        // shrinks while recharging, here at elapsed 30 of 60; the config is cleared afterwards so
        // later tests see the default colour.
        CombatRollClient.config = new CombatRollClient.Config();
        CombatRollClient.config.hudArrowColor = 0xFF0000;
        player.getRollManager().availableRolls = 0;
        player.getRollManager().elapsed = 30;
        player.getRollManager().total = 60;
        arrows = drawn(frame(), "combat_roll:textures/hud/arrow.png");
        assertEquals(0xFFFF0000, arrows.get(1).color());
        assertEquals((arrows.get(0).y1() - arrows.get(0).y0()) * 7 / 13, arrows.get(1).y1() - arrows.get(1).y0(), 0.01f);
        CombatRollClient.config = null;
    }

    @Test
    void effectsShowBeneficialFirstWithLevelAndShortDuration() {
        // Durations are in ticks: 1199 shows 59, 1200 shows 1m and 72000 shows 1h, amplifier 1
        // shows II; the 600-tick effect whose last flag is false is neither drawn nor timed.
        player.effects.add(new class_1293(class_1294.field_5899, 1199, 0, false, true));
        player.effects.add(new class_1293(class_1294.field_5924, 1200, 1, false, true));
        player.effects.add(new class_1293(class_1294.field_5920, 72000, 0, true, true));
        player.effects.add(new class_1293(class_1294.field_5920, 600, 0, false, false));
        List<Drawn> frame = frame();
        List<String> sprites = frame.stream().filter(d -> d.kind().equals("sprite")).map(Drawn::what).toList();
        assertEquals(List.of("minecraft:mob_effect/regeneration", "minecraft:mob_effect/poison",
                "minecraft:mob_effect/wither"), sprites);
        assertTrue(texts(frame).containsAll(List.of("II", "1m", "59", "1h")) && !texts(frame).contains("30"));
        // The effect with the fourth argument set is drawn translucent, and the icons stand above
        // the bar's top edge.
        assertEquals(0x99FFFFFF, only(frame, "minecraft:mob_effect/wither").color());
        assertTrue(only(frame, "minecraft:mob_effect/poison").y1() < only(frame, "bar_top").y0());
    }
}

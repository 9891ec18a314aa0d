/*
 * Draws a replacement bottom-of-screen bar each frame. render first checks whether the replacement
 * applies and clears depth, then renderBar advances the shared static animation state and draws
 * the base, top, orbs, level display, skills, roll charges, hand, hotbar, sparks and effects
 * inside one scaled transform. The OPEN spring drives a fold: openness feeds slotSize, which
 * shrinks the hotbar in the first half of folding, and sink, which lowers the top in the second
 * half, spreads the skill slots, grows the orbs and swaps the XP trough for the level diamond.
 * Health and mana fills and their lagging trails persist in static Pool springs between frames.
 * When the replacement does not apply, render clears initialized, so the next shown frame snaps
 * every animation to current values.
 */
package com.garnovel.dungeonhud.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garnovel.dungeonhud.client.config.DungeonHudConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1316;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4081;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Only static members and a private constructor; all animation state lives in static fields shared
 * by every call, so rendering is expected to come from one thread.
 */
public final class DungeonHudRenderer {
    // -------------------- asset ids --------------------

    private static final String MOD_ID = "garnovel_dungeon_hud";
    // Textures are drawn at TEXTURE_SCALE times their GUI size.
    private static final int TEXTURE_SCALE = 4;
    /**
     * Each id resolves in MOD_ID's namespace at textures/gui/<name>.png through texture().
     */
    private static final class_2960 BAR_TOP = texture("bar_top");
    private static final class_2960 BAR_BASE = texture("bar_base");
    private static final class_2960 HAND = texture("hand");
    private static final class_2960 TROUGH = texture("trough");
    private static final class_2960 LEVEL_PLATE = texture("level_plate");
    private static final class_2960 LEVEL_DIAMOND = texture("level_diamond");

    private static final class_2960 SLOT_FRAME = texture("slot");
    private static final class_2960 ORB_BACK = texture("orb_back");
    private static final class_2960 ORB_RING = texture("orb_ring");
    private static final class_2960 ORB_LIQUID = texture("orb_liquid");
    private static final class_2960 XP_FILL = texture("xp_fill");
    private static final class_2960 SELECT = texture("select");
    private static final class_2960 SELECT_WEAPON = texture("select_weapon");
    private static final class_2960 EFFECT = texture("effect");
    /**
     * Unlike the blit textures, this arrow is drawn at its own 13 × 13 texture size in drawRolls,
     * with ROLL_ARROW_SIZE used as both the drawn size and the texture size.
     */
    private static final class_2960 ROLL_ARROW = class_2960.method_60655("combat_roll", "textures/hud/arrow.png");
    private static final int ROLL_ARROW_SIZE = 13;

    // -------------------- layout --------------------

    private static final int WIDTH = 408, HEIGHT = 86, TOP_H = 49, BASE_H = 37;
    /**
     * renderBar uses this as the top V of the filler strip drawn when extra skill rows lift the
     * top, so only the band from STRIP_V to 1 is stretched over the gap.
     */
    private static final float STRIP_V = 0.99489796f;           // V of the strip top edge

    /**
     * The liquid disc is inset (ORB - LIQUID) / 2 = 6 units on each side of the orb box in
     * drawLiquid.
     */
    private static final int ORB = 56, LIQUID = 44;
    private static final int SLOT = 20;
    /**
     * Four entries per row: renderBar and drawSkills both compute rows as ceil(size / 4) with a
     * minimum of 1, so 5 skills give 2 rows and 0 skills still give 1.
     */
    private static final int[] SKILL_LEFT_X = {64, 86, 108, 130};
    /**
     * ROLL_X works out to 258 * 2 - 280 = 236, which is one 22-unit pitch left of the first right
     * slot.
     */
    private static final int[] SKILL_RIGHT_X = {258, 280, 302, 324};
    // Roll slot one step left of the right skill column.
    private static final int ROLL_X = SKILL_RIGHT_X[0] * 2 - SKILL_RIGHT_X[1];
    /**
     * SKILL_LABEL_Y is only read in drawRolls, where SKILL_LABEL_Y - 27 = 12 places the charge
     * count inside the frame.
     */
    private static final int SKILL_Y = 18, SKILL_LABEL_Y = 39;
    // While folded, the skill slots are compressed beside the bar.
    private static final float TINY_PITCH = 12f;
    /**
     * Caps the total width of the compact left column: leftPitch = min(12, 112 / capacity), so 8
     * slots keep pitch 12 and 12 slots drop to about 9.33.
     */
    private static final float TINY_ROOM = 112f;
    /**
     * 324 + 20 = 344, the right edge of the last right slot; compact right slots and the compact
     * roll slot are measured leftward from here.
     */
    private static final float TINY_RIGHT_END = SKILL_RIGHT_X[SKILL_RIGHT_X.length - 1] + SLOT;
    // Vertical distance between skill rows.
    private static final int ROW = 30;

    private static final float EMPTY_ALPHA = 0.45f;

    /**
     * Slots are 24 wide on a 26-unit step, leaving 2-unit gaps; index i is used both as the
     * inventory slot and as the key-binding index in drawHotbar.
     */
    private static final int HOTBAR_SLOT = 24;
    private static final int[] HOTBAR_X = {88, 114, 140, 166, 192, 218, 244, 270, 296};
    /**
     * LABEL_Y is the top of each hotbar key name drawn by drawKey.
     */
    private static final int SLOT_Y = 50, LABEL_Y = 76;
    /**
     * HAND_X = 204 is half of WIDTH; it is the pivot for folding the trough, the center of the
     * level diamond and the left/right split for spark direction.
     */
    private static final int HAND_X = 204, HAND_Y = 31, HAND_BOX = 46, WEAPON_ITEM = 24;

    /**
     * The trough texture is drawn one unit larger on every side than this rectangle; the fill
     * stays inside it.
     */
    private static final int XP_X = 85, XP_Y = 4, XP_W = 262, XP_H = 4;
    private static final int PLATE_X = 58, PLATE_W = 28, PLATE_H = 12;
    /**
     * LEVEL_A and LEVEL_B are the diamond's half-diagonals; TRACK is how far the XP track sits
     * outside its edges.
     */
    private static final float LEVEL_A = 30f, LEVEL_B = 30f, TRACK = 3f;
    /**
     * Size of the quad that carries the diamond texture, centered on (HAND_X, LEVEL_CY).
     */
    private static final int LEVEL_BOX_W = 76, LEVEL_BOX_H = 76;
    private static final float LEVEL_CY = 42f;

    /**
     * With 13 icons per row on a 20-unit step, one row spans 260 units starting at the left skill
     * column.
     */
    private static final int EFFECT_SIZE = 18, EFFECT_STEP = 20, EFFECTS_PER_ROW = 13;
    /**
     * Scale for effect amplifier and duration text; drawEffects also multiplies text widths by it
     * to right-align durations.
     */
    private static final float SMALL = 0.75f;

    // -------------------- palette --------------------

    private static final int LABEL = 0xFF9C8A64;
    private static final int LABEL_LIT = 0xFFF2DC9A;
    /**
     * These are plain RGB without alpha; they only reach the screen through withAlpha or
     * setShaderColor, which supply the alpha separately.
     */
    private static final int GOLD_TEXT = 0xE2C27A;
    private static final int LEVEL_TEXT = 0xF2E3B8;
    private static final int HEALTH = 0xD0182A;
    private static final int MANA = 0x3D8BFF;
    private static final int MANA_LOW = 0x8A6BFF;
    private static final int XP = 0x6BDA4F;

    /**
     * Orbs scale by 1 + 0.35 * drop, so they reach 1.35 times their size when fully folded.
     */
    private static final float ORB_GROW = 0.35f;
    /**
     * Smooth times handed to OPEN.follow; about 0.2 s for either direction.
     */
    private static final float UNFOLD_SECONDS = 0.2f;
    private static final float FOLD_SECONDS = 0.2f;
    /**
     * drawSparks mixes from SPARK_COOL to SPARK_HOT by remaining life, so a new spark starts hot
     * and cools as it dies.
     */
    private static final int SPARK_HOT = 0xFFF2C0, SPARK_COOL = 0xE0892A;

    // -------------------- pool tuning --------------------

    private static final int HEALTH_TRAIL = 0xFFD8B0, MANA_TRAIL = 0xBFD8FF;

    /**
     * Smooth time of each pool's fill spring.
     */
    private static final float FILL_SECONDS = 0.15f;
    /**
     * Smooth time of the trail spring once its hold has expired.
     */
    private static final float TRAIL_SECONDS = 0.35f;
    /**
     * After any decrease, the trail is frozen for this long before it starts chasing the fill.
     */
    private static final float TRAIL_HOLD_SECONDS = 0.4f;

    private DungeonHudRenderer() {
    }

    // -------------------- entry point --------------------

    public static void render(class_332 context, class_9779 tickCounter) {
        // Fetches the client each frame rather than caching it.
        class_310 client = class_310.method_1551();
        // Reset the animation state whenever the vanilla HUD is shown instead.
        if (!shouldReplaceVanillaHud(client)) {
            // With initialized false the next shown frame snaps pools, XP and openness (to fully
            // open) and clears sparks; lastFrameNanos 0 makes that frame use a fixed 1/60 s step.
            initialized = false;
            lastFrameNanos = 0;
            return;
        }
        // Flush pending GUI draws and clear the depth buffer so the bar draws
        // on a clean plane.
        context.method_51452();
        // The depth mask must be writable, or the GL depth clear below would leave the buffer
        // untouched.
        RenderSystem.depthMask(true);
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
        class_308.method_24211();
        renderBar(context, client);
    }

    private static void renderBar(class_332 context, class_310 client) {
        class_746 player = client.field_1724;
        DungeonHudConfig config = DungeonHudConfig.get();
        SystemLevelResolver.LevelInfo levelInfo = SystemLevelResolver.resolve(player);
        List<SpellBarLink.Skill> skills = SpellBarLink.take();
        // A null result means no roll slot is drawn at all.
        RollLink.Charges roll = RollLink.read(player);
        // Must run before openness() and every pool read below, since it moves OPEN, both pools,
        // the XP gauge and the sparks for this frame.
        advanceAnimations(player, levelInfo);

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        // The anchor is the horizontal screen center plus the configured offset, and the screen
        // bottom plus the vertical offset.
        int anchorX = screenW / 2 + config.xOffset();
        int anchorY = screenH + config.verticalOffset();

        // ONE transform scales and positions the whole bar. All animation below
        // composes multiples of this scale, so pieces cannot drift apart.
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(anchorX, anchorY, 0f);
        matrices.method_22905(config.hudScale(), config.hudScale(), 1f);
        // After scaling, the origin moves so the bar spans x 0..408 centered on the anchor, with
        // its bottom edge 2 units above it.
        matrices.method_46416(-WIDTH / 2f, -(HEIGHT + 2), 0f);

        float open = openness();
        // The hotbar shrinks in the first half of folding, the top then sinks
        // down onto the base in the second half.
        float slotScale = slotSize(open);
        // Example: open 0.25 gives slotScale easeOut(-0.5) = 0 and drop = sink(0.25) = 0.5, so
        // downY = 18.5; fully open (1) gives slotScale 1 and drop 0.
        float drop = sink(open);
        float downY = BASE_H * drop;
        int visibleSkillRows = Math.max(1,
                (skills.size() + SKILL_LEFT_X.length - 1) / SKILL_LEFT_X.length);
        // Extra skill rows lift the top by ROW each, scaled by drop: 5 skills (2 rows) at drop 0.5
        // lift it by 15; at drop 0 nothing is lifted.
        float overflowY = (visibleSkillRows - 1) * ROW * drop;
        float orbScale = 1f + ORB_GROW * drop;
        // Only this value decides whether the orbs get any contents; drawOrbs returns early when
        // it is false.
        boolean hasHealth = client.field_1761.method_2908();
        ResourceState resource = getResourceState(player, levelInfo);

        RenderSystem.enableBlend();

        // The base covers the whole bar width below the top part.
        blit(context, BAR_BASE, 0, HEIGHT - BASE_H, WIDTH, BASE_H);

        // At drop 0 the top covers 0..49 over the base at 49..86; fully folded with one row it
        // sits at 37..86, flush with the bottom.
        quad(context, BAR_TOP, 0, downY - overflowY, WIDTH, downY - overflowY + TOP_H,
                0, 0, 1, 1);
        // When rows lift the top, this strip bridges its bottom edge to where it would otherwise
        // rest (downY + TOP_H), so no gap opens over the base.
        if (overflowY > 0) {
            quad(context, BAR_TOP, 0, downY - overflowY + TOP_H, WIDTH, downY + TOP_H,
                    0, STRIP_V, 1, 1);
        }

        // --- orbs ---
        drawOrbs(context, client, player, orbScale, hasHealth);

        // --- level display ---
        float levelScale = 0;
        // When hidden, neither trough nor diamond is drawn and levelScale stays 0, so effects
        // ignore the diamond.
        if (resource.visible()) {
            // The trough shows until fully folded and the diamond from the first bit of folding,
            // so both are drawn, cross-fading, during the fold.
            if (drop < 1f) {
                drawTrough(context, client, levelInfo, resource, downY - overflowY, drop);
            }
            if (drop > 0f) {
                // The diamond grows from 0.4 to 1 of its size as drop goes from 0 to 1.
                levelScale = 0.4f + 0.6f * easeOut(drop);
                drawLevelDiamond(context, client, levelInfo, resource, levelScale, drop);
            }
        }

        // --- skills ---
        drawSkills(context, client, skills, downY - overflowY, drop);
        if (roll != null) {
            // With more than one skill row, the roll slot settles under the first right slot
            // instead of left of it.
            drawRolls(context, client.field_1772, roll, downY - overflowY, drop, visibleSkillRows > 1);
        }

        // --- hand and hotbar ---
        drawHand(context, client, player, slotScale);
        drawHotbar(context, client, player, slotScale);
        // Sparks come after the hotbar and are pushed to z 300 in drawSparks, so they draw over
        // the slots.
        drawSparks(context);

        // --- effects stack above the highest visible part of the bar ---
        float belowBarY = Math.min(downY - overflowY, HEIGHT - ORB * orbScale);
        if (levelScale > 0) {
            belowBarY = Math.min(belowBarY, LEVEL_CY - LEVEL_BOX_H / 2f * levelScale);
        }
        drawEffects(context, client, player, belowBarY);

        RenderSystem.disableBlend();
        // Pops the single push from the start; every helper balances its own push and pop.
        matrices.method_22909();
    }

    // -------------------- visibility --------------------

    public static boolean shouldReplaceVanillaHud() {
        // Public overload that fetches the client itself.
        return shouldReplaceVanillaHud(class_310.method_1551());
    }

    private static boolean shouldReplaceVanillaHud(class_310 client) {
        // Any null among the client, player and field_1761 returns false, which is what lets
        // renderBar and advanceAnimations dereference them without checks.
        return client != null
                && client.field_1724 != null
                && client.field_1761 != null
                && !client.field_1690.field_1842
                && !client.field_1724.method_7325();
    }

    // -------------------- animation state --------------------

    private static boolean initialized;
    /**
     * Fill and trail springs that carry health and mana display values across frames.
     */
    private static final Pool HEALTH_POOL = new Pool();
    private static final Pool MANA_POOL = new Pool();
    /**
     * displayedXp is the animated gauge fraction read by the trough and diamond; displayedLevel
     * detects level changes.
     */
    private static float displayedXp;
    private static int displayedLevel;
    /**
     * -1 until the first snap, -2 while the belt tool is held, otherwise the hotbar index.
     */
    private static int lastSelectedSlot = -1;
    /**
     * Set to 1 on a selection change and decayed to 0; easeOut of it drives the highlight bounce.
     */
    private static float selectionPulse;
    /**
     * 0 means no previous frame, which selects fixed first-frame steps.
     */
    private static long lastFrameNanos;

    /**
     * OPEN.value is 1 fully open and 0 fully folded; lastOpen is last frame's openness for spark
     * emission; lastHotbarUse is the nanoTime of the last hotbar interaction.
     */
    private static final Spring OPEN = new Spring();
    private static float lastOpen;
    private static long lastHotbarUse;
    /**
     * Capped at 400 entries by addSpark.
     */
    private static final List<Spark> SPARKS = new ArrayList<>();
    // Fractional spark counts carried over between frames.
    private static float slotSparkCarry;
    private static float seamSparkCarry;

    private static void advanceAnimations(class_746 player, SystemLevelResolver.LevelInfo levelInfo) {
        // frames is elapsed time in 60 Hz frames clamped to 0.25..2 (33 ms gives 2, 8 ms gives
        // 0.48); dt is seconds clamped to 0..0.1, so a long stall advances the springs by at most
        // 0.1 s.
        long nowNanos = System.nanoTime();
        // Physics integrates in real seconds; fill decay runs in ticks.
        float frames = lastFrameNanos == 0
                ? 1f : clamp((nowNanos - lastFrameNanos) / 16_666_667f, 0.25f, 2f);
        float dt = lastFrameNanos == 0 ? 1f / 60f
                : clamp((nowNanos - lastFrameNanos) / 1_000_000_000f, 0f, 0.1f);
        lastFrameNanos = nowNanos;

        // Max health is floored at 1 so a zero maximum cannot divide by zero; 15 of 20 gives 0.75.
        float healthValue = clamp(player.method_6032() / Math.max(1f, player.method_6063()), 0f, 1f);
        // Not clamped here; drawLiquid clamps when drawing.
        float manaValue = (float) ManaLink.ratio(player);
        // Uses the same ResourceState as drawing, so the progress is 0 whenever the gauge is
        // hidden.
        float xpValue = getResourceState(player, levelInfo).progress();
        // -2 marks the belt tool being held instead of a hotbar slot.
        int selectedSlot = SvrInventoryLink.tool(player).method_7960()
                ? player.method_31548().field_7545 : -2;

        // On the first shown frame everything snaps: the bar starts fully open and the hide timer
        // starts now.
        if (!initialized) {
            HEALTH_POOL.snap(healthValue);
            MANA_POOL.snap(manaValue);
            displayedXp = xpValue;
            displayedLevel = levelInfo.level();
            lastSelectedSlot = selectedSlot;
            selectionPulse = 0;
            OPEN.snap(1f);
            lastOpen = 1f;
            lastHotbarUse = nowNanos;
            SPARKS.clear();
            initialized = true;
        }

        // Any hotbar interaction restarts the hide timer.
        class_310 client = class_310.method_1551();
        // Compares against lastSelectedSlot before it is updated further down, so a slot change
        // both restarts the hide timer and triggers the pulse; reordering would lose one of them.
        boolean hotbarUsed = selectedSlot != lastSelectedSlot
                || client.field_1755 instanceof class_465<?>;
        for (class_304 key : client.field_1690.field_1852) {
            hotbarUsed |= key.method_1434();
        }
        if (hotbarUsed) {
            lastHotbarUse = nowNanos;
        }
        int delay = DungeonHudConfig.get().hotbarHideSeconds();
        // A delay of 0 or less disables folding; otherwise the bar stays open for delay seconds
        // after the last use, and the long literal keeps delay * 10^9 from overflowing int.
        boolean targetOpen = delay <= 0
                || nowNanos - lastHotbarUse < delay * 1_000_000_000L;
        OPEN.follow(targetOpen ? 1f : 0f, targetOpen ? UNFOLD_SECONDS : FOLD_SECONDS, dt);
        float openValue = openness();
        // Sparks are emitted from the change between last frame's openness and this one's.
        stepSparks(dt, lastOpen, openValue);
        lastOpen = openValue;

        if (selectedSlot != lastSelectedSlot) {
            lastSelectedSlot = selectedSlot;
            selectionPulse = 1f;
        } else {
            // At one frame per step the pulse goes 1, 0.72, 0.52, and snaps to 0 once within
            // 0.002.
            selectionPulse = approach(selectionPulse, 0f, 0.28f, frames);
        }

        // Pools step in seconds, unlike the XP gauge and pulse, which step in 60 Hz frames.
        HEALTH_POOL.step(healthValue, dt);
        MANA_POOL.step(manaValue, dt);

        // On a level-up the gauge restarts from empty instead of draining back.
        if (levelInfo.level() != displayedLevel && xpValue < displayedXp) {
            // Example: displayed 0.9 and a new level at 0.1 resets to 0 and climbs to 0.1 instead
            // of draining from 0.9; any level change with lower progress does this.
            displayedXp = 0f;
        }
        displayedLevel = levelInfo.level();
        // Strength 0.34 per frame: from 0 toward 0.5 the first step reaches 0.17.
        displayedXp = approach(displayedXp, xpValue, 0.34f, frames);
    }

    // -------------------- components --------------------

    /**
     * Scales an orb about its bottom center at (orbX + ORB / 2, HEIGHT) and
     * moves the origin to the orb's top-left corner.
     */
    private static void orbFrame(class_332 context, float orbX, float grow) {
        class_4587 matrices = context.method_51448();
        // Does not push; callers wrap it in their own push and pop. At grow 1.35 the orb becomes
        // 75.6 units square and its bottom stays on HEIGHT.
        matrices.method_46416(orbX + ORB / 2f, HEIGHT, 0f);
        matrices.method_22905(grow, grow, 1f);
        matrices.method_46416(-ORB / 2f, -ORB, 0f);
    }

    private static void drawOrbs(class_332 context, class_310 client, class_746 player,
                                 float grow, boolean hasHealth) {
        class_327 font = client.field_1772;
        // Floored at 1, matching advanceAnimations, so the text never shows a zero maximum.
        float maxHealth = Math.max(1f, player.method_6063());
        HeartStyle style = HeartStyle.forEntity(player);

        // Left: life.
        class_4587 matrices = context.method_51448();
        // Moves each orb center outward by half its growth: at grow 1.35 pivot is 9.8, so the left
        // center goes from 28 to 18.2 and the right from 380 to 389.8.
        float pivot = ORB * (grow - 1f) / 2f;
        matrices.method_22903();
        orbFrame(context, -pivot, grow);
        blit(context, ORB_BACK, 0, 0, ORB, ORB);
        // Pops the left frame, then draws only the right orb's back and returns, so mana is
        // skipped too.
        if (!hasHealth) {
            matrices.method_22909();
            // Without status bars both orbs stay empty.
            matrices.method_22903();
            orbFrame(context, WIDTH - ORB + pivot, grow);
            blit(context, ORB_BACK, 0, 0, ORB, ORB);
            matrices.method_22909();
            return;
        }
        // Fluid first, then the ring over it, then text on top.
        drawPool(context, 0, HEALTH_POOL, style.fillColor, HEALTH_TRAIL);
        blit(context, ORB_RING, 0, 0, ORB, ORB);
        drawCentered(context, font, formatPool(player.method_6032(), maxHealth),
                ORB / 2, ORB / 2 - 4, style.textColor);

        // Rounded up, so 3.2 shows as +4, drawn 10 units above the health numbers.
        int absorption = (int) Math.ceil(player.method_6067());
        if (absorption > 0) {
            drawCentered(context, font, "+" + absorption, ORB / 2, ORB / 2 - 14, 0xFFFFD36D);
        }
        // The mount's values go above the orb at y -10; its maximum is not floored here, but
        // formatPool floors it at 1.
        if (player.method_5854() instanceof class_1309 mount) {
            drawCentered(context, font, formatPool(mount.method_6032(), mount.method_6063()),
                    ORB / 2, -10, 0xFFFFC48A);
        }

        matrices.method_22909();

        // Right: mana. Same order — fluid, glass, numbers.
        matrices.method_22903();
        orbFrame(context, WIDTH - ORB + pivot, grow);
        blit(context, ORB_BACK, 0, 0, ORB, ORB);
        // With no mana maximum the orb shows only its back and ring.
        if (ManaLink.max() > 0) {
            // Uses the animated fill, not the raw ratio: at 0.2 or below the color is MANA_LOW, at
            // 0.3 or above MANA, and 0.25 is halfway.
            int manaColor = mix(MANA_LOW, MANA,
                    clamp((MANA_POOL.fill.value - 0.2f) / 0.1f, 0f, 1f));
            drawPool(context, 0, MANA_POOL, manaColor, MANA_TRAIL);
        }
        blit(context, ORB_RING, 0, 0, ORB, ORB);
        if (ManaLink.max() > 0) {
            float mana = (float) ManaLink.mana();
            float manaMax = (float) ManaLink.max();
            drawCentered(context, font, formatPool(mana, manaMax),
                    ORB / 2, ORB / 2 - 4, 0xFFE4EEFF);
        }
        matrices.method_22909();
    }

    private static void drawPool(class_332 context, int orbX, Pool pool, int color, int trail) {
        // The trail is drawn first at 0.55 alpha and only when it leads the fill by more than
        // 0.001, so the fill covers its lower part and only the lost portion shows.
        if (pool.trail.value > pool.fill.value + 0.001f) {
            drawLiquid(context, orbX, pool.trail.value, trail, 0.55f);
        }
        drawLiquid(context, orbX, pool.fill.value, color, 1f);
    }

    /**
     * Fills the orb up to the given fraction and marks the surface with a 1px
     * meniscus line.
     */
    private static void drawLiquid(class_332 context, int orbX, float value, int color, float alpha) {
        // Height of the liquid in units: a value of 0.5 gives 22.
        float fill = clamp(value, 0f, 1f) * LIQUID;
        // Skips near-empty fills, which also keeps the meniscus math from running at the very
        // bottom.
        if (fill <= 0.01f) {
            return;
        }
        // The disc starts 6 units in from the orb's left and ends 6 units above its bottom, so
        // bottom is 50.
        float left = orbX + (ORB - LIQUID) / 2f;
        float bottom = ORB - (ORB - LIQUID) / 2f;
        float surface = bottom - fill;
        // Only the lower part of the liquid texture is revealed.
        float v = 1f - fill / LIQUID;

        setShaderColor(color, alpha);
        quad(context, ORB_LIQUID, left, surface, left + LIQUID, bottom, 0, v, 1, 1);
        // Reset so later draws are not tinted.
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // The meniscus is a chord of the disc at the surface height, shifted
        // by the surface's sub-pixel offset.
        if (fill < LIQUID - 0.5f) {
            // Example: fill 11 gives r 22, d -11 and sqrt(484 - 121) ≈ 19.05, so halfChord is 18.
            float r = LIQUID / 2f;
            float d = fill - r;
            int halfChord = (int) Math.sqrt(Math.max(0f, r * r - d * d)) - 1;
            int cx = (int) left + LIQUID / 2;
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            // The fill call takes integer coordinates, so the line is drawn at the floored row and
            // the translation restores the fraction: surface 28.4 draws at row 28 moved down 0.4.
            matrices.method_46416(0, surface - (float) Math.floor(surface), 0f);
            context.method_25294(cx - halfChord, (int) Math.floor(surface),
                    cx + halfChord, (int) Math.floor(surface) + 1, 0x50FFFFFF);
            matrices.method_22909();
        }
    }

    private static void drawTrough(class_332 context, class_310 client,
                                   SystemLevelResolver.LevelInfo levelInfo, ResourceState resource,
                                   float offsetY, float drop) {
        // The trough fades out as the bar folds.
        float fade = 1f - drop;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Fold horizontally about the bar's center.
        matrices.method_46416(HAND_X, offsetY, 0f);
        matrices.method_22905(1f - drop, 1f, 1f);
        matrices.method_46416(-HAND_X, 0f, 0f);
        RenderSystem.setShaderColor(1, 1, 1, fade);
        blit(context, TROUGH, XP_X - 1, XP_Y - 1, XP_W + 2, XP_H + 2);

        float progress = clamp(displayedXp, 0f, 1f);
        if (progress > 0) {
            setShaderColor(resource.fillColor(), fade);
            // Width and U both scale with progress, so the texture is cropped rather than
            // stretched: 0.25 gives a 65.5-unit fill sampling U 0..0.25.
            quad(context, XP_FILL, XP_X, XP_Y, XP_X + XP_W * progress, XP_Y + XP_H,
                    0, 0, progress, 1);
        }

        RenderSystem.setShaderColor(1, 1, 1, fade);
        blit(context, LEVEL_PLATE, PLATE_X, 0, PLATE_W, PLATE_H);
        // Reset before the text, which gets its fade through withAlpha instead.
        RenderSystem.setShaderColor(1, 1, 1, 1);

        String level = Integer.toString(levelInfo.level());
        // Integer halving centers the number on the plate, rounding toward the left.
        context.method_25303(client.field_1772, level,
                PLATE_X + PLATE_W / 2 - client.field_1772.method_1727(level) / 2, PLATE_H / 2 - 4,
                withAlpha(LEVEL_TEXT, fade));
        matrices.method_22909();
    }


    /**
     * The level diamond shown while the bar is folded; the XP fill runs
     * around its four edges.
     */
    private static void drawLevelDiamond(class_332 context, class_310 client,
                                         SystemLevelResolver.LevelInfo levelInfo, ResourceState resource,
                                         float grow, float drop) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Local coordinates are centered on the diamond and scaled by grow, so everything below is
        // drawn about (0, 0).
        matrices.method_46416(HAND_X, LEVEL_CY, 0f);
        matrices.method_22905(grow, grow, 1f);

        // Fades in with drop, opposite to the trough.
        RenderSystem.setShaderColor(1, 1, 1, drop);
        quad(context, LEVEL_DIAMOND, -(LEVEL_BOX_W / 2f), -(LEVEL_BOX_H / 2f),
                LEVEL_BOX_W / 2f, LEVEL_BOX_H / 2f, 0, 0, 1, 1);

        float progress = clamp(displayedXp, 0f, 1f);
        if (progress > 0) {
            // Corners of a track lying TRACK units outside the diamond's edges.
            float sideLength = (float) Math.hypot(LEVEL_A, LEVEL_B);
            // Moving a line d units outward shifts its axis intercept by d * side / A: side =
            // hypot(30, 30) ≈ 42.43, so outerA = 30 + 3 * 42.43 / 30 ≈ 34.24.
            float outerA = LEVEL_A + TRACK * sideLength / LEVEL_A;
            float outerB = LEVEL_B + TRACK * sideLength / LEVEL_B;
            // Vertices run top, right, bottom, left and back to top, clockwise on screen; the
            // repeated top closes the loop.
            float[] vx = {0, outerA, 0, -outerA, 0};
            float[] vy = {-outerB, 0, outerB, 0, -outerB};
            setShaderColor(resource.fillColor(), drop);
            for (int edge = 0; edge < 4; edge++) {
                // Each edge takes a quarter of progress: 0.6 gives 2.4, so edges 0 and 1 are full,
                // edge 2 is 0.4 done and edge 3 stops the loop.
                float part = clamp(progress * 4f - edge, 0f, 1f);
                if (part <= 0) {
                    break;
                }
                float toX = vx[edge] + (vx[edge + 1] - vx[edge]) * part;
                float toY = vy[edge] + (vy[edge + 1] - vy[edge]) * part;
                // Half-width 1.2; U runs from edge / 4 to (edge + part) / 4, so the texture
                // continues around all four edges.
                strip(context, XP_FILL, vx[edge], vy[edge], toX, toY, 1.2f,
                        edge / 4f, (edge + part) / 4f);
            }
        }

        RenderSystem.setShaderColor(1, 1, 1, 1);

        class_327 font = client.field_1772;

        // Tier name above, level number below.
        String tierName = SystemLevelResolver.tierName(levelInfo.level());
        // Without a tier name only the number is drawn, centered at y 0.
        if (tierName != null) {
            drawFitted(context, font, class_2561.method_43470(tierName), -5.5f,
                    1f, withAlpha(GOLD_TEXT, drop));
        }
        drawFitted(context, font, class_2561.method_43470(Integer.toString(levelInfo.level())),
                tierName != null ? 6 : 0, 1.5f, withAlpha(LEVEL_TEXT, drop));

        matrices.method_22909();
    }

    /** Centered text squeezed into the diamond's interior at its height. */
    private static void drawFitted(class_332 context, class_327 font, class_2561 text, float y,
                                   float maxScale, int color) {
        // Example: y 6 at scale 1.5 gives extent max(0, 12) = 12 and room 54 * (1 - 12/27) = 30; a
        // 20-wide label keeps 1.5, a 40-wide one drops to 0.75.
        int width = font.method_27525(text);
        // The text reaches ±4 px around its center; the room inside the
        // diamond narrows to nothing 27 px from the center.
        float scale = maxScale;
        // The extent uses maxScale, not the final smaller scale, so the fit is measured at the
        // largest size.
        float extent = Math.max(Math.abs(y - 4f * scale), Math.abs(y + 4f * scale));
        float inner = 54f * Math.max(0f, 1f - extent / 27f);
        scale = Math.min(scale, inner / Math.max(1, width));
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0, y, 0f);
        matrices.method_22905(scale, scale, 1f);
        // Text is centered horizontally on -width / 2 and vertically on -4 before the scale
        // applies.
        context.method_27535(font, text, -width / 2, -4, color);
        matrices.method_22909();
    }

    // -------------------- skills and hotbar --------------------

    private static void drawSkills(class_332 context, class_310 client,
                                   List<SpellBarLink.Skill> skills, float offsetY, float drop) {
        class_327 font = client.field_1772;
        // Same row count as renderBar, so the lift of the top and the rows drawn here agree.
        int displayRows = Math.max(1, (skills.size() + SKILL_LEFT_X.length - 1) / SKILL_LEFT_X.length);
        // Rows are filled out with empty frames: 5 skills give capacity 8 with 3 empty slots.
        int capacity = displayRows * SKILL_LEFT_X.length;
        float leftPitch = Math.min(TINY_PITCH, TINY_ROOM / capacity);
        for (int index = 0; index < capacity; index++) {
            // Compact and stationary follow the same list order.
            // Additional rows wrap back to the left column after the first row.
            float resting = SKILL_LEFT_X[0] + index * leftPitch;
            // At drop 0 the slots lie in one compact line from x 64 at leftPitch; at drop 1 they
            // wrap by index % 4 and rows by index / 4. Index 5 at pitch 12 goes from x 124 to 86
            // on row 1 at y 48.
            float drawnX = lerp(resting, SKILL_LEFT_X[index % SKILL_LEFT_X.length], drop);
            // The compact slot is scaled by (leftPitch - 1) / SLOT; at pitch 12 that is 0.55, an
            // 11-unit frame centered at y 25.5 by this offset.
            float restingY = 31f - (leftPitch - 1f) / 2f;
            float drawnY = lerp(restingY, SKILL_Y + (index / SKILL_LEFT_X.length) * ROW, drop);
            drawSkill(context, font, index < skills.size() ? skills.get(index) : null,
                    drawnX, offsetY + drawnY, lerp((leftPitch - 1f) / SLOT, 1f, drop), drop);
        }

        // Right column: skills from SvrSkillLink.
        List<SpellBarLink.Skill> customSkills = SvrSkillLink.take(SKILL_RIGHT_X.length);
        // Every index 0..3 is read with get, so the list must hold at least four entries; null
        // entries draw as empty frames.
        for (int slot = 0; slot < SKILL_RIGHT_X.length; slot++) {
            // Compact right slots end at TINY_RIGHT_END: slot 0 sits at 344 - 48 + 1 = 297 and
            // slot 3 at 333.
            float compactSlot = SKILL_RIGHT_X.length - slot;
            float compactX = TINY_RIGHT_END - compactSlot * TINY_PITCH + 1;
            float drawnX = lerp(compactX, SKILL_RIGHT_X[slot], drop);
            float compactY = SKILL_Y + 7.5f;
            float drawnY = lerp(compactY, SKILL_Y, drop);
            drawSkill(context, font, customSkills.get(slot), drawnX, offsetY + drawnY,
                    lerp(0.55f, 1f, drop), drop);
        }
    }

    /** Combat Roll charges: the arrow fills bottom-up as a charge recovers. */
    private static void drawRolls(class_332 context, class_327 font, RollLink.Charges roll,
                                  float offsetY, float drop, boolean below) {
        // 344 - 5 * 12 - 3 = 281, just left of the compact right column.
        float compactX = TINY_RIGHT_END - (SKILL_RIGHT_X.length + 1) * TINY_PITCH - 3f;
        // 258 when below the right column, otherwise ROLL_X = 236.
        float stableX = below ? SKILL_RIGHT_X[0] : ROLL_X;
        float drawnX = lerp(compactX, stableX, drop);
        float drawnY = lerp(SKILL_Y + 7.5f, below ? SKILL_Y + ROW : SKILL_Y, drop);
        // A ready charge shows the arrow full; otherwise it fills with the recharge.
        float recharge = roll.available() > 0 ? 1f : roll.recharge();
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(drawnX, offsetY + drawnY, 0f);
        float scale = lerp(0.55f, 1f, drop);
        matrices.method_22905(scale, scale, 1f);
        // The frame dims while no charge is ready.
        RenderSystem.enableBlend();
        // The frame is full alpha only when recharge is complete or a charge is available.
        RenderSystem.setShaderColor(1, 1, 1, recharge >= 1f ? 1f : 0.65f);
        blit(context, SLOT_FRAME, 0, 0, SLOT, SLOT);
        matrices.method_22903();
        matrices.method_46416(3.5f, 3.5f, 0f);
        // Splits the packed RGB accent into 0..1 channels for the shader color.
        float[] accent = {
                (roll.color() >> 16 & 0xFF) / 255f,
                (roll.color() >> 8 & 0xFF) / 255f,
                (roll.color() & 0xFF) / 255f};
        // A dim copy of the arrow in the accent color, then the recovered part bright.
        RenderSystem.setShaderColor(accent[0] * 0.45f, accent[1] * 0.45f,
                accent[2] * 0.45f, 0.55f);
        context.method_25290(ROLL_ARROW, 0, 0,
                0f, 0f, ROLL_ARROW_SIZE, ROLL_ARROW_SIZE, ROLL_ARROW_SIZE, ROLL_ARROW_SIZE);
        // Rows revealed from the bottom: recharge 0.5 rounds 6.5 up to 7 rows, drawn at y 6 with V
        // starting at 6.
        int fill = Math.round(ROLL_ARROW_SIZE * recharge);
        if (fill > 0) {
            RenderSystem.setShaderColor(accent[0], accent[1], accent[2], 1f);
            context.method_25290(ROLL_ARROW, 0, ROLL_ARROW_SIZE - fill,
                    0f, ROLL_ARROW_SIZE - fill, ROLL_ARROW_SIZE, fill, ROLL_ARROW_SIZE, ROLL_ARROW_SIZE);
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
        matrices.method_22909();
        // The count shows only when more than one charge exists, right-aligned inside the frame at
        // y 12.
        if (roll.max() > 1) {
            String count = String.valueOf(roll.available());
            context.method_25303(font, count, SLOT - 1 - font.method_1727(count), SKILL_LABEL_Y - 27,
                    roll.available() > 0 ? 0xFFFFFFFF : LABEL);
        }

        // The key name sits under the slot like a skill's key.
        class_304 key = roll.key();
        // The push from the start is still open, so the label sits in the slot's scaled frame; the
        // final pop closes that push.
        if (drop > 0.05f && key != null && !key.method_1415()) {
            class_2561 label = key.method_16007();
            int textWidth = font.method_27525(label);
            // Fits the name into 22 units, capped at 0.8: a 44-wide name scales to 0.5 and shifts
            // down (0.8 - 0.5) * 4 = 1.2 to stay centered.
            float textScale = Math.min(0.8f, 22f / textWidth);
            matrices.method_46416(SLOT / 2f, 21f + (0.8f - textScale) * 4f, 0f);
            matrices.method_22905(textScale, textScale, 1f);
            context.method_27535(font, label, -textWidth / 2, 0,
                    withAlpha(roll.available() > 0 ? LABEL_LIT : LABEL, drop));
        }
        matrices.method_22909();
    }

    private static void drawSkill(class_332 context, class_327 font, SpellBarLink.Skill skill,
                                  float x, float y, float scale, float drop) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(scale, scale, 1f);
        // An empty slot is just the frame at EMPTY_ALPHA.
        RenderSystem.setShaderColor(1, 1, 1, skill == null ? EMPTY_ALPHA : 1f);
        blit(context, SLOT_FRAME, 0, 0, SLOT, SLOT);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        if (skill != null) {
            if (skill.icon() != null) {
                RenderSystem.enableBlend();
                // Icons fill the 16 × 16 interior inset 2 units, with a texture sampled at that
                // same size.
                context.method_25290(skill.icon(), 2, 2, 0f, 0f, SLOT - 4, SLOT - 4, SLOT - 4, SLOT - 4);
            } else if (skill.item() != null) {
                drawItem(context, font, skill.item(), 2, 2, 1f);
            }
            // Cooldown: a translucent overlay over the lower, still-cooling
            // fraction of the icon.
            float cooldown = clamp(skill.cooldown(), 0f, 1f);
            if (cooldown > 0) {
                matrices.method_22903();
                // Lifted above the item icon.
                matrices.method_46416(0, 0, 200);
                // Example: cooldown 0.25 gives from = 2 + 12 = 14 and height 4, covering rows
                // 14..18; the color Integer.MAX_VALUE is 0x7FFFFFFF, translucent white.
                int from = 2 + (int) Math.floor(16f * (1 - cooldown));
                context.method_51739(class_1921.method_51785(), 2, from, SLOT - 2,
                        from + (int) Math.ceil(16f * cooldown), Integer.MAX_VALUE);
                matrices.method_22909();
            }
            // Labels appear only once drop passes 0.05 and fade in with drop; they dim to LABEL
            // while cooling.
            if (drop > 0.05f && !skill.key().isEmpty()) {
                class_2561 label = class_2561.method_43470(skill.key());
                int textWidth = font.method_27525(label);
                float textScale = Math.min(0.8f, 22f / textWidth);
                matrices.method_22903();
                matrices.method_46416(SLOT / 2f, 21f + (0.8f - textScale) * 4f, 0f);
                matrices.method_22905(textScale, textScale, 1f);
                context.method_27535(font, label, -textWidth / 2, 0,
                        withAlpha(cooldown > 0 ? LABEL : LABEL_LIT, drop));
                matrices.method_22909();
            }
        }
        matrices.method_22909();
    }

    private static void drawHand(class_332 context, class_310 client, class_746 player, float grow) {
        // grow is slotScale; the hand is skipped while the hotbar is nearly gone.
        if (grow <= 0.02f) {
            return;
        }
        class_327 font = client.field_1772;
        class_4587 matrices = context.method_51448();
        boolean holdingWeapon = !SvrInventoryLink.tool(player).method_7960();
        float bounce = easeOut(selectionPulse);

        matrices.method_22903();
        matrices.method_46416(HAND_X, HAND_Y, 0f);
        matrices.method_22905(grow, grow, 1f);
        // Scales about the hand's center so it shrinks in place.
        matrices.method_46416(-HAND_X, -HAND_Y, 0f);
        RenderSystem.setShaderColor(1, 1, 1, grow);
        quad(context, HAND, HAND_X - HAND_BOX / 2f, HAND_Y - HAND_BOX / 2f,
                HAND_X + HAND_BOX / 2f, HAND_Y + HAND_BOX / 2f, 0, 0, 1, 1);
        if (holdingWeapon) {
            // While the belt tool is held, its highlight brightens and lifts by up to 2 units with
            // the selection pulse.
            RenderSystem.setShaderColor(1, 1, 1, (0.8f + 0.2f * bounce) * grow);
            float liftedY = HAND_Y - 2 * bounce;
            quad(context, SELECT_WEAPON, HAND_X - HAND_BOX / 2f, liftedY - HAND_BOX / 2f,
                    HAND_X + HAND_BOX / 2f, liftedY + HAND_BOX / 2f, 0, 0, 1, 1);
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // A 16-unit item at scale 1.5 fills the 24-unit WEAPON_ITEM box centered on the hand.
        matrices.method_46416(HAND_X - WEAPON_ITEM / 2f, HAND_Y - WEAPON_ITEM / 2f, 0f);
        drawItem(context, font, player.method_6047(), 0, 0, 1.5f);
        matrices.method_22909();
    }

    private static void drawHotbar(class_332 context, class_310 client, class_746 player, float grow) {
        if (grow <= 0.02f) {
            return;
        }
        int selectedIndex = player.method_31548().field_7545;
        boolean holdingWeapon = !SvrInventoryLink.tool(player).method_7960();
        float bounce = easeOut(selectionPulse);
        // Rounded to whole units, so the highlight lifts 2, 1 or 0.
        int lift = Math.round(2 * bounce);
        class_327 font = client.field_1772;
        class_4587 matrices = context.method_51448();
        // Frames first, then highlights, items and keys on top of all frames.
        for (int pass = 0; pass < 2; pass++) {
            for (int index = 0; index < HOTBAR_X.length; index++) {
                float centerX = HOTBAR_X[index] + HOTBAR_SLOT / 2f;

                matrices.method_22903();
                matrices.method_46416(centerX, SLOT_Y + HOTBAR_SLOT / 2f, 0f);
                matrices.method_22905(grow, grow, 1f);
                matrices.method_46416(-centerX, -(SLOT_Y + HOTBAR_SLOT / 2f), 0f);

                // While the belt tool is held, no hotbar slot is highlighted.
                boolean isSelected = !holdingWeapon && index == selectedIndex;
                if (pass == 0) {
                    RenderSystem.setShaderColor(1, 1, 1, grow);
                    blit(context, SLOT_FRAME, HOTBAR_X[index], SLOT_Y, HOTBAR_SLOT, HOTBAR_SLOT);
                } else {
                    if (isSelected) {
                        RenderSystem.setShaderColor(1, 1, 1, (0.8f + 0.2f * bounce) * grow);
                        // The highlight is 3 units larger than the slot on each side.
                        blit(context, SELECT, HOTBAR_X[index] - 3, SLOT_Y - 3 - lift,
                                HOTBAR_SLOT + 6, HOTBAR_SLOT + 6);
                    }
                    RenderSystem.setShaderColor(1, 1, 1, 1);
                    // Items at scale 1.25 are 20 units, inset 2 in the 24-unit slot.
                    drawItem(context, font, player.method_31548().method_5438(index),
                            HOTBAR_X[index] + 2, SLOT_Y + 2, 1.25f);
                    // Indexes field_1852 with the slot index, so that array needs at least nine
                    // entries.
                    drawKey(context, font, client.field_1690.field_1852[index],
                            HOTBAR_X[index] + HOTBAR_SLOT / 2,
                            withAlpha(isSelected ? LABEL_LIT : LABEL, grow));
                }
                matrices.method_22909();
            }
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    private static void drawItem(class_332 context, class_327 font, class_1799 stack, int x, int y, float scale) {
        // Empty stacks draw nothing.
        if (stack.method_7960()) {
            return;
        }
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(scale, scale, 1f);
        context.method_51427(stack, 0, 0);
        // Flushed between the item and its overlay text so the text draws after the item.
        context.method_51452();
        context.method_51431(font, stack, 0, 0);
        matrices.method_22909();
    }

    private static void drawKey(class_332 context, class_327 font, class_304 key,
                                int centerX, int tint) {
        // Returns without drawing when method_1415 is true.
        if (key.method_1415()) {
            return;
        }
        class_2561 name = key.method_16007();
        int width = font.method_27525(name);
        // Fits the name into 26 units, never enlarging: a 52-wide name scales to 0.5 and shifts
        // down 2 to stay centered.
        float scale = Math.min(1f, 26f / width);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(centerX, LABEL_Y + (1 - scale) * 4, 0f);
        matrices.method_22905(scale, scale, 1f);
        context.method_27535(font, name, -width / 2, 0, tint);
        matrices.method_22909();
    }

    // -------------------- effects --------------------

    private static void drawEffects(class_332 context, class_310 client, class_746 player, float upperLimit) {
        List<class_1293> effects = new ArrayList<>();
        // Only effects for which method_5592 returns true are shown.
        for (class_1293 effect : player.method_6026()) {
            if (effect.method_5592()) {
                effects.add(effect);
            }
        }
        if (effects.isEmpty()) {
            return;
        }
        // Beneficial effects first.
        effects.sort(Comparator.comparing((class_1293 effect) -> !effect.method_5579().comp_349().method_5573())
                .thenComparing(Comparator.naturalOrder()));

        class_327 font = client.field_1772;
        for (int i = 0; i < effects.size(); i++) {
            class_1293 effect = effects.get(i);
            // Example: index 14 lands in column 1 of row 1, at x 84 and y = upperLimit - 22 - 20.
            int x = SKILL_LEFT_X[0] + (i % EFFECTS_PER_ROW) * EFFECT_STEP;
            // Additional effect rows grow upward.
            int y = Math.round(upperLimit - EFFECT_SIZE - 4
                    - (i / EFFECTS_PER_ROW) * EFFECT_STEP);
            float alpha = effect.method_5591() ? 0.6f : 1f;
            if (effect.method_48557(10 * 20)) {
                // The cosine has a 20-tick period, so alpha pulses between 0.1 and 1 of its base.
                alpha *= 0.55f + 0.45f * (float) Math.cos(effect.method_5584() * Math.PI / 10);
            }
            class_4081 category = effect.method_5579().comp_349().method_18792();
            int frame = category == class_4081.field_18271 ? 0x5FCF5A
                    : category == class_4081.field_18272 ? 0xE0463C : 0xD8B56A;
            // The frame's alpha is floored at 0.35 so it stays visible at the bottom of a pulse.
            setShaderColor(frame, Math.max(0.35f, alpha));
            blit(context, EFFECT, x, y, EFFECT_SIZE, EFFECT_SIZE);
            RenderSystem.setShaderColor(1, 1, 1, 1);

            RenderSystem.enableBlend();
            context.method_48465(x + 1, y + 1, 0, EFFECT_SIZE - 2, EFFECT_SIZE - 2,
                    client.method_18505().method_18663(effect.method_5579()), 1f, 1f, 1f, alpha);

            if (effect.method_5578() > 0) {
                // Shown only for amplifier above 0; amplifier 1 looks up enchantment.level.2.
                drawSmall(context, font, class_2561.method_43471("enchantment.level." + (effect.method_5578() + 1)),
                        x + 1.5f, y + 1, LABEL_LIT);
            }
            class_2561 duration = class_2561.method_43470(shortDuration(effect));
            // Right-aligned by multiplying the text width by SMALL, since drawSmall scales after
            // positioning.
            drawSmall(context, font, duration,
                    x + EFFECT_SIZE - 1 - font.method_27525(duration) * SMALL,
                    y + EFFECT_SIZE - 6.5f, 0xFFFFFFFF);
        }
    }

    private static void drawSmall(class_332 context, class_327 font, class_2561 text,
                                  float x, float y, int color) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(SMALL, SMALL, 1f);
        context.method_27535(font, text, 0, 0, color);
        matrices.method_22909();
    }

    private static String shortDuration(class_1293 effect) {
        // Returns an empty string when method_48559 is true, so no duration is drawn.
        if (effect.method_48559()) {
            return "";
        }
        // Ticks to whole seconds, truncated: 1500 ticks is 75 s, shown as 1m; 7200 s shows as 2h.
        int seconds = effect.method_5584() / 20;
        if (seconds < 60) {
            return Integer.toString(seconds);
        }
        if (seconds < 3600) {
            return seconds / 60 + "m";
        }
        return seconds / 3600 + "h";
    }

    private static float openness() {
        // Clamped so every consumer sees a value within 0..1.
        return clamp(OPEN.value, 0f, 1f);
    }

    private static float slotSize(float open) {
        // Empty until open passes 0.5, then eased up to full size.
        return easeOut((open - 0.5f) * 2f);
    }

    /**
     * Smoothstep from 0 at half open to 1 when fully folded.
     */
    private static float sink(float open) {
        // open 0.25 gives 0.5; open 0.1 gives falling 0.8 and 0.64 * 1.4 = 0.896.
        float falling = clamp(1f - open * 2f, 0f, 1f);
        return falling * falling * (3f - 2f * falling);
    }

    private static void stepSparks(float dt, float open0, float open1) {
        float gravity = 140f;
        // Counts life down and removes dead sparks in one pass, before integrating the survivors.
        SPARKS.removeIf(spark -> (spark.life -= dt) <= 0);
        // Horizontal speed keeps 15% per second regardless of frame length.
        float fade = (float) Math.pow(0.15, dt);
        for (Spark spark : SPARKS) {
            spark.vx *= fade;
            // Positive y is down on screen, so gravity increases vy.
            spark.vy += gravity * dt;
            spark.x += spark.vx * dt;
            spark.y += spark.vy * dt;
        }
        // No emission while openness is unchanged.
        if (open0 == open1) {
            return;
        }
        boolean opening = open1 > open0;
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Takes the larger size so the scatter radius matches the bigger of the two frames.
        float slot = Math.max(slotSize(open0), slotSize(open1));

        // Spark bursts are counted off the progress of the transition.
        slotSparkCarry += Math.abs(slotSize(open1) - slotSize(open0)) * 10f;
        // A full 0 to 1 change of slotSize gives 10 bursts of 9 sparks, 90 in total; fractions
        // carry into later frames.
        while (slotSparkCarry >= 1f) {
            for (int i = 0; i < HOTBAR_X.length; i++) {
                float cx = HOTBAR_X[i] + HOTBAR_SLOT / 2f + between(random, -11, 11) * slot;
                float cy = SLOT_Y + HOTBAR_SLOT / 2f + between(random, -11, 11) * slot;
                // When opening, sparks left of center fly left and right ones fly right; when
                // folding the directions flip toward the center.
                float out = (cx < HAND_X) == opening ? -1f : 1f;
                addSpark(cx, cy, out * between(random, 10, 45),
                        between(random, -60, -15), between(random, 0.3f, 0.7f));
            }
            slotSparkCarry -= 1f;
        }
        // The seam is the bottom edge of the top piece, at TOP_H plus the sunk distance.
        float bottom = TOP_H + (HEIGHT - TOP_H) * sink(open1);
        // A full sink gives 20 bursts of 4 sparks, spread across x 34..374.
        seamSparkCarry += Math.abs(sink(open1) - sink(open0)) * 20f;
        while (seamSparkCarry >= 1f) {
            for (int i = 0; i < 4; i++) {
                addSpark(between(random, 34f, 374f),
                        bottom + between(random, -1, 1),
                        between(random, -35, 35), between(random, -70, -25),
                        between(random, 0.25f, 0.55f));
            }
            seamSparkCarry -= 1f;
        }
    }

    private static void addSpark(float x, float y, float vx, float vy, float life) {
        // Beyond 400 new sparks are dropped without notice.
        if (SPARKS.size() < 400) {
            SPARKS.add(new Spark(x, y, vx, vy, life));
        }
    }

    private static float between(ThreadLocalRandom random, float from, float to) {
        return from + random.nextFloat() * (to - from);
    }

    private static void drawSparks(class_332 context) {
        if (SPARKS.isEmpty()) {
            return;
        }
        class_4587 matrices = context.method_51448();
        for (Spark spark : SPARKS) {
            // Remaining life fraction: 1 for a new spark, falling to 0.
            float progress = spark.life / spark.lifetime;
            int color = mix(SPARK_COOL, SPARK_HOT, progress);
            // Stays fully opaque until progress drops below about 0.56, then fades.
            float alpha = Math.min(1f, progress * 1.8f);
            // Size shrinks from 2.4 to 1 over the spark's life.
            float size = 1f + 1.4f * progress;

            // Each spark is a faint glow square with a brighter core.
            matrices.method_22903();
            matrices.method_46416(spark.x, spark.y, 300f);

            matrices.method_22903();
            matrices.method_22905(size * 3, size * 3, 1f);
            // The glow spans 0..3 * size at alpha * 70; the core drawn next spans size..2 * size,
            // so it sits in the glow's middle.
            context.method_25294(0, 0, 1, 1, (Math.round(alpha * 70) << 24) | color);
            matrices.method_22909();

            matrices.method_46416(size, size, 0f);
            matrices.method_22905(size, size, 1f);
            context.method_25294(0, 0, 1, 1, (Math.round(alpha * 255) << 24) | color);
            matrices.method_22909();
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Discards any alpha in color and floors the new alpha byte at 4: alpha 0 gives 4, alpha
        // 0.5 gives 128.
        return Math.max(4, Math.round(alpha * 255)) << 24 | (color & 0xFFFFFF);
    }

    // -------------------- primitives --------------------

    private static void quad(class_332 context, class_2960 texture,
                             float x0, float y0, float x1, float y1,
                             float u0, float v0, float u1, float v1) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, texture);
        // Draws immediately with position and texture coordinates; corners go top-left,
        // bottom-left, bottom-right, top-right.
        RenderSystem.setShader(class_757::method_34542);
        Matrix4f pose = context.method_51448().method_23760().method_23761();
        class_287 quad = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
                class_290.field_1585);
        quad.method_22918(pose, x0, y0, 0).method_22913(u0, v0);
        quad.method_22918(pose, x0, y1, 0).method_22913(u0, v1);
        quad.method_22918(pose, x1, y1, 0).method_22913(u1, v1);
        quad.method_22918(pose, x1, y0, 0).method_22913(u1, v0);
        class_286.method_43433(quad.method_60800());
    }

    /**
     * One segment of a gauge path: a quad along (x0,y0)-(x1,y1), widened by
     * {@code half} on both sides of the axis, with U running along the path so
     * neighbors tile into one continuous beam.
     */
    private static void strip(class_332 context, class_2960 texture, float x0, float y0,
                              float x1, float y1, float half, float u0, float u1) {
        // The offset (dy, -dx) / length * half is perpendicular to the segment: a horizontal
        // segment with dx 10 gets px 0 and py -1.2.
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.hypot(dx, dy);
        // Zero-length segments return before dividing by length.
        if (length < 0.01f) {
            return;
        }
        float px = dy / length * half;
        float py = -dx / length * half;
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(class_757::method_34542);
        Matrix4f pose = context.method_51448().method_23760().method_23761();
        class_287 quad = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
                class_290.field_1585);
        quad.method_22918(pose, x0 + px, y0 + py, 0).method_22913(u0, 0);
        quad.method_22918(pose, x0 - px, y0 - py, 0).method_22913(u0, 1);
        quad.method_22918(pose, x1 - px, y1 - py, 0).method_22913(u1, 1);
        quad.method_22918(pose, x1 + px, y1 + py, 0).method_22913(u1, 0);
        class_286.method_43433(quad.method_60800());
    }

    private static void blit(class_332 context, class_2960 texture, int x, int y,
                             int width, int height) {
        RenderSystem.enableBlend();
        // The texture is read at TEXTURE_SCALE times the drawn size, so a 20 × 20 slot samples a
        // full 80 × 80 image.
        context.method_25293(texture, x, y, width, height, 0f, 0f,
                width * TEXTURE_SCALE, height * TEXTURE_SCALE,
                width * TEXTURE_SCALE, height * TEXTURE_SCALE);
    }

    private static void drawCentered(class_332 context, class_327 font, String text,
                                     int centerX, int y, int color) {
        // Integer halving of the width, so odd widths land half a unit left.
        context.method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    // -------------------- resource selection --------------------

    private static ResourceState getResourceState(class_746 player, SystemLevelResolver.LevelInfo levelInfo) {
        class_1316 mount = player.method_45773();
        // When the vehicle's method_6153 is true its progress replaces XP, in orange.
        if (mount != null && mount.method_6153()) {
            return new ResourceState(true, clamp(player.method_3151(), 0f, 1f), 0xFFA85B);
        }
        class_310 client = class_310.method_1551();
        // Otherwise XP shows only when field_1761's method_2913 is true; else the gauge is hidden.
        if (client.field_1761 != null && client.field_1761.method_2913()) {
            return new ResourceState(true, clamp(levelInfo.progress(), 0f, 1f), XP);
        }
        return ResourceState.HIDDEN;
    }

    private static String formatPool(float current, float maximum) {
        // Rounds up and floors: 7.2 of 20 shows 8/20, negatives show 0 and a zero maximum shows 1.
        return (int) Math.ceil(Math.max(0f, current)) + "/" + (int) Math.ceil(Math.max(1f, maximum));
    }

    private record ResourceState(boolean visible, float progress, int fillColor) {
        /**
         * Its fill color is never drawn, since visible is false.
         */
        private static final ResourceState HIDDEN = new ResourceState(false, 0f, 0xFFFFFF);
    }

    private record HeartStyle(int fillColor, int textColor) {
        /**
         * The first matching check wins: method_32314, then the three effects in order, then
         * health at or below 25%, else the default; fill colors are RGB and text colors ARGB.
         */
        private static HeartStyle forEntity(class_1309 entity) {
            float healthRatio = entity.method_6032() / Math.max(1f, entity.method_6063());
            if (entity.method_32314()) {
                return new HeartStyle(0x9FE6FF, 0xFFE9FDFF);
            }
            if (entity.method_6059(class_1294.field_5920)) {
                return new HeartStyle(0x5A4E48, 0xFFD8D0C8);
            }
            if (entity.method_6059(class_1294.field_5899)) {
                return new HeartStyle(0x6FC24A, 0xFFE9FFD5);
            }
            if (entity.method_6059(class_1294.field_5924)) {
                return new HeartStyle(0xF0407A, 0xFFFFE1F0);
            }
            if (healthRatio <= 0.25f) {
                return new HeartStyle(0xFF2A1A, 0xFFFFB2A0);
            }
            return new HeartStyle(HEALTH, 0xFFF4EDF0);
        }
    }

    // -------------------- tiny utilities --------------------

    private static final class Spark {
        /**
         * life counts down in seconds; lifetime keeps the starting value for drawSparks' progress.
         */
        float x, y, vx, vy, life;
        final float lifetime;

        Spark(float x, float y, float vx, float vy, float life) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = life;
            this.lifetime = life;
        }
    }

    /**
     * The top byte of color is ignored; alpha comes from the argument.
     */
    private static void setShaderColor(int color, float alpha) {
        RenderSystem.setShaderColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f, alpha);
    }

    /** Moves current toward target by a frame-rate independent fraction, snapping when close. */
    private static float approach(float current, float target, float strength, float frameTicks) {
        // Frame-rate independent: strength 0.34 over 2 frames gives 1 - 0.66² ≈ 0.564, the same as
        // two one-frame steps.
        float factor = 1f - (float) Math.pow(1f - strength, frameTicks);
        float next = current + (target - current) * clamp(factor, 0f, 1f);
        return Math.abs(next - target) < 0.002f ? target : next;
    }

    private static int mix(int from, int to, float t) {
        // Per-channel lerp of packed RGB; alpha is dropped, and callers pass t within 0..1.
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return r << 16 | g << 8 | b;
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    private static float easeOut(float value) {
        float clamped = clamp(value, 0f, 1f);
        // Quadratic ease: 0.5 gives 0.75; inputs outside 0..1 are clamped first.
        return 1f - (1f - clamped) * (1f - clamped);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static class_2960 texture(String name) {
        // Builds MOD_ID:textures/gui/<name>.png.
        return class_2960.method_60655(MOD_ID, "textures/gui/" + name + ".png");
    }

    /**
     * A critically damped spring, stable at any frame time.
     */
    static final class Spring {
        /**
         * value is the smoothed position and velocity its rate per second; snap sets value and
         * zeroes velocity.
         */
        float value, velocity;

        void snap(float to) {
            value = to;
            velocity = 0f;
        }

        void follow(float target, float smoothTime, float dt) {
            // Closed-form approximation of critically damped smoothing;
            // smoothTime roughly sets how long the motion takes.
            float w = 2f / smoothTime;
            float x = w * dt;
            // The polynomial approximates exp(-x): at w 10 and dt 1/60, x ≈ 0.167 and e ≈ 0.847.
            float e = 1f / (1f + x + 0.48f * x * x + 0.235f * x * x * x);
            float delta = value - target;
            float temp = (velocity + w * delta) * dt;
            velocity = (velocity - w * temp) * e;
            value = target + (delta + temp) * e;
        }
    }

    /**
     * Fill and trail for one pool. After a drop the trail holds for a moment,
     * then chases the fill.
     */
    static final class Pool {
        final Spring fill = new Spring();
        final Spring trail = new Spring();
        /**
         * target is the last value given to step, used to detect drops; hold is the trail's
         * remaining freeze in seconds.
         */
        private float target, hold;

        void snap(float to) {
            fill.snap(to);
            trail.snap(to);
            target = to;
            hold = 0;
        }

        void step(float value, float dt) {
            // Any decrease from the previous value restarts the hold, so repeated hits keep the
            // trail frozen.
            if (value < target) {
                hold = TRAIL_HOLD_SECONDS;
            }
            target = value;
            fill.follow(value, FILL_SECONDS, dt);
            hold = Math.max(0, hold - dt);
            // While held, the trail stays still.
            if (hold > 0) {
                // Only velocity is zeroed; follow is not called, so the trail's value stays put.
                trail.velocity = 0;
            } else {
                trail.follow(fill.value, TRAIL_SECONDS, dt);
            }
            // When the fill rises past the trail, as in healing, the trail jumps to it, so the
            // trail never shows below the fill.
            if (trail.value < fill.value) {
                // The trail never sits below the fill.
                trail.snap(fill.value);
            }
        }
    }
}

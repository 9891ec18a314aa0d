/*
 * Calls each mixin handler by reflection with the arguments and CallbackInfo its woven target
 * would pass, then checks what it cancelled, handed over or drew. Setting field_1755 on the client
 * singleton to a Combat Roll or Spell Engine screen, or setting field_1842, shows when the bar
 * stands down. The last test reads the mixin config and its refmap and checks that each Inject and
 * Redirect selector maps to a method the named class declares.
 */
package com.garnovel.dungeonhud.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.dungeonhud.StandInGame;
import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.garnovel.dungeonhud.client.mixin.InGameHudMixin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.combat_roll.client.gui.RollOptionsScreen;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.spell_engine.client.gui.HudRenderHelper.SpellHotBarWidget;
import net.spell_engine.client.gui.SpellBindingScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** J13 to J15: each mixin handler called as the woven target calls it, and the refmap that lets Mixin find them. */
class MixinTest {
    private static final String MIXINS = "com.garnovel.dungeonhud.client.mixin.";
    private static final class_2960 ICON = class_2960.method_60655("spell_engine", "textures/spell/fire_bolt.png");
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() {
        StandInGame.setUp("");
        StandInGame.start();
    }

    /**
     * Tests leave field_1755 and field_1842 set, yet later tests again expect the bar to replace
     * the HUD, so they rely on enterWorld to reset the client before each one.
     */
    @BeforeEach
    void enterWorld() {
        StandInGame.enterWorld();
    }

    /**
     * A handler is found by its prefixed name, so "hideRollArrows" invokes
     * garnovelDungeonHud$hideRollArrows and the first match is taken. A missing handler throws
     * NoSuchElementException. setAccessible reaches private handlers, and a null target serves
     * static ones.
     */
    private static Object call(String mixin, String handler, Object target, Object... args) throws Exception {
        Method method = Arrays.stream(Class.forName(MIXINS + mixin).getDeclaredMethods())
                .filter(m -> m.getName().equals("garnovelDungeonHud$" + handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static boolean rollHudCancelled() throws Exception {
        // The callback is marked cancellable, since Mixin rejects cancel on one that is not.
        CallbackInfo ci = new CallbackInfo("render", true);
        call("CombatRollHudMixin", "hideRollArrows", null, new class_332(), 0f, ci);
        return ci.isCancelled();
    }

    @Test
    void combatRollHudIsCancelledOnlyWhileTheBarReplacesTheHudOutsideItsOwnScreens() throws Exception {
        // With the bar in place Combat Roll's arrows are cancelled. Opening its own options
        // screen, or setting field_1842, lets them draw.
        assertTrue(rollHudCancelled());
        client.field_1755 = new RollOptionsScreen();
        assertFalse(rollHudCancelled());
        client.field_1755 = null;
        client.field_1690.field_1842 = true;
        assertFalse(rollHudCancelled());
    }

    private static SpellHotBarWidget.SpellViewModel spell(class_2960 icon, String key, String modifier) {
        // A null key leaves out the key view model, while the modifier is wrapped even when it is
        // null.
        return new SpellHotBarWidget.SpellViewModel(icon, new class_1799("minecraft:potion", 1), 0.5f,
                key == null ? null : new SpellHotBarWidget.KeyBindingViewModel(key),
                new SpellHotBarWidget.KeyBindingViewModel(modifier));
    }

    private static void handOver(SpellHotBarWidget.ViewModel model) throws Exception {
        call("SpellHotbarMixin", "takeSpellBar", null, new class_332(), 10, 20, model);
    }

    @Test
    void spellBarIsHandedToTheNextFrameWithModifierKeysOrDrawnByItsWidget() throws Exception {
        // The handed-over bar is drawn by the next frame, and after that frame SpellBarLink has
        // nothing left to take.
        handOver(new SpellHotBarWidget.ViewModel(List.of(spell(ICON, "R", "Shift"), spell(null, "F", null))));
        var frame = StandInGame.frame();
        StandInGame.only(frame, ICON.toString());
        StandInGame.only(frame, "minecraft:potion");
        assertTrue(SpellBarLink.take().isEmpty());

        handOver(new SpellHotBarWidget.ViewModel(List.of(spell(ICON, "R", "Shift"), spell(null, "F", null),
                spell(null, null, "Alt"))));
        // Keys join as modifier+key: Shift with R gives Shift+R, no modifier gives a plain F, and
        // Alt with no key gives Alt+.
        assertEquals(List.of("Shift+R", "F", "Alt+"), SpellBarLink.take().stream().map(SpellBarLink.Skill::key).toList());
        SpellBarLink.offer(List.of(new SpellBarLink.Skill(ICON, null, 0f, "R")));
        // A null model clears the offer made just before it.
        handOver(null);
        assertTrue(SpellBarLink.take().isEmpty());

        client.field_1755 = new SpellBindingScreen();
        RenderSystem.RECORD.clear();
        // With Spell Engine's own screen open, the widget draws itself from the given x of 10, its
        // icon landing at 12, and nothing is handed over.
        handOver(new SpellHotBarWidget.ViewModel(List.of(spell(ICON, "R", null))));
        assertEquals(12, StandInGame.only(RenderSystem.RECORD, ICON.toString()).x0());
        assertTrue(SpellBarLink.take().isEmpty());
    }

    @Test
    void vanillaPartsAreCancelledAndTheHeldItemNameIsLiftedWhileTheBarReplacesThem() throws Exception {
        // These handlers are instance methods, so an empty anonymous instance serves as their
        // receiver.
        InGameHudMixin hud = new InGameHudMixin() { };
        DungeonHudConfig.get().heldItemNameLift = 30;
        CallbackInfo hotbar = new CallbackInfo("renderHotbar", true);
        call("InGameHudMixin", "hideReplacedParts", hud, hotbar);
        assertTrue(hotbar.isCancelled());
        class_332 context = new class_332();
        class_4587 matrices = context.method_51448();
        call("InGameHudMixin", "liftHeldItemName", hud, context, new CallbackInfo("renderHeldItemTooltip", false));
        // The configured lift of 30 shows as a y translation m31 of -30. The restore handler
        // undoes it back to depth 0, so the two calls come as a pair.
        assertEquals(-30f, matrices.method_23760().method_23761().m31());
        call("InGameHudMixin", "restoreHeldItemName", hud, context, new CallbackInfo("renderHeldItemTooltip", false));
        assertEquals(0, matrices.depth());

        // With field_1842 set, the hotbar is left alone and the lift adds nothing, so m31 stays at
        // 0.
        client.field_1690.field_1842 = true;
        hotbar = new CallbackInfo("renderHotbar", true);
        call("InGameHudMixin", "hideReplacedParts", hud, hotbar);
        assertFalse(hotbar.isCancelled());
        call("InGameHudMixin", "liftHeldItemName", hud, context, new CallbackInfo("renderHeldItemTooltip", false));
        assertEquals(0f, matrices.method_23760().method_23761().m31());
    }

    private static JsonObject resource(String name) throws Exception {
        try (var reader = new InputStreamReader(MixinTest.class.getClassLoader().getResourceAsStream(name))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void refmapMapsEverySelectorOfTheListedMixinsToItsIntermediaryForm() throws Exception {
        JsonObject config = resource("garnovel_dungeon_hud.mixins.json");
        JsonObject refmap = resource(config.get("refmap").getAsString());
        // The top-level mappings must equal the named:intermediary block, so both give the same
        // lookup.
        assertEquals(refmap.get("mappings"), refmap.getAsJsonObject("data").get("named:intermediary"));
        // Selectors mapped without an owner are checked against these classes, which are the
        // targets of the two mixins that may use them.
        Map<String, String> pseudoTargets = Map.of(
                "CombatRollHudMixin", "net.combat_roll.client.gui.HudRenderHelper",
                "SpellHotbarMixin", "net.spell_engine.client.gui.HudRenderHelper");
        for (JsonElement name : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            // Refmap keys are internal names with slashes, hence Type.getInternalName.
            JsonObject mappings = refmap.getAsJsonObject("mappings").getAsJsonObject(Type.getInternalName(mixin));
            List<String> selectors = new ArrayList<>();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                Redirect redirect = handler.getAnnotation(Redirect.class);
                // An Inject gives its method selectors. A Redirect also gives its At target, the
                // call it replaces.
                if (inject != null) {
                    selectors.addAll(List.of(inject.method()));
                } else if (redirect != null) {
                    selectors.addAll(List.of(redirect.method()));
                    selectors.add(redirect.at().target());
                }
            }
            assertFalse(selectors.isEmpty());
            for (String selector : selectors) {
                // A form with no parenthesis must be a bare method_ name followed by digits.
                // Otherwise "Lpkg/Owner;name(I)V" splits into owner pkg.Owner and member name(I)V,
                // and the owner must declare a method whose name plus ASM descriptor equals that
                // member.
                String mapped = mappings.get(selector).getAsString();
                if (!mapped.contains("(")) {
                    assertTrue(mapped.matches("method_\\d+"), mapped);
                    continue;
                }
                boolean owned = mapped.startsWith("L");
                String owner = owned ? mapped.substring(1, mapped.indexOf(';')).replace('/', '.')
                        : pseudoTargets.get(name.getAsString());
                String member = owned ? mapped.substring(mapped.indexOf(';') + 1) : mapped;
                assertTrue(Arrays.stream(Class.forName(owner).getDeclaredMethods())
                        .anyMatch(m -> (m.getName() + Type.getMethodDescriptor(m)).equals(member)), mapped);
            }
        }
    }
}

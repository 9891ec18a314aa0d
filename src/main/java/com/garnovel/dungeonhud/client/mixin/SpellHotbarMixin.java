/*
 * Redirects the single call that draws Spell Engine's spell hotbar widget. When the dungeon HUD
 * replaces the vanilla HUD and currentScreen is not a Spell Engine screen, the widget's spells are
 * converted into SpellBarLink.Skill records and handed to SpellBarLink.offer instead of being
 * drawn. In every other case the original widget render runs with the same arguments. @Pseudo and
 * require = 0 keep loading tolerant of the mod being missing.
 */
package com.garnovel.dungeonhud.client.mixin;

import com.garnovel.dungeonhud.client.hud.DungeonHudRenderer;
import com.garnovel.dungeonhud.client.hud.SpellBarLink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.spell_engine.client.gui.HudRenderHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "net.spell_engine.client.gui.HudRenderHelper")
public abstract class SpellHotbarMixin {

    /**
     * A redirect swaps only this one INVOKE inside render, so the rest of the helper still runs.
     * The handler therefore takes the same arguments as the redirected static call: context, x, y
     * and model.
     */
    @Redirect(
            method = "render(Lnet/minecraft/client/gui/DrawContext;FZ)V",
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/spell_engine/client/gui/HudRenderHelper$SpellHotBarWidget;render(Lnet/minecraft/client/gui/DrawContext;IILnet/spell_engine/client/gui/HudRenderHelper$SpellHotBarWidget$ViewModel;)V"
            )
    )
    private static void garnovelDungeonHud$takeSpellBar(class_332 context,
                                                      int x,
                                                      int y,
                                                      HudRenderHelper.SpellHotBarWidget.ViewModel model) {
        class_437 currentScreen = class_310.method_1551().field_1755;
        // Hand the spell bar to the dungeon HUD, except on Spell Engine's own screens.
        if (DungeonHudRenderer.shouldReplaceVanillaHud()
                && (currentScreen == null || !currentScreen.getClass().getName().startsWith("net.spell_engine"))) {
            List<SpellBarLink.Skill> skills = new ArrayList<>();
            // A null model still produces an empty list, and that empty list is still offered.
            if (model != null) {
                for (HudRenderHelper.SpellHotBarWidget.SpellViewModel spell : model.spells()) {
                    String key = label(spell.keybinding());
                    String modifier = label(spell.modifier());
                    if (!modifier.isEmpty()) {
                        // For example, modifier "Shift" and key "R" give "Shift+R". An empty
                        // modifier leaves the key label unchanged.
                        key = modifier + "+" + key;
                    }
                    skills.add(new SpellBarLink.Skill(spell.iconId(), spell.itemStack(), spell.cooldown(), key));
                }
            }

            SpellBarLink.offer(skills);
            // Returning here skips the original widget draw, so the bar is not rendered by both
            // HUDs.
            return;
        }

        HudRenderHelper.SpellHotBarWidget.render(context, x, y, model);
    }

    /**
     * A null binding and a null label both become "", which is what the isEmpty check on the
     * modifier relies on.
     */
    private static String label(HudRenderHelper.SpellHotBarWidget.KeyBindingViewModel key) {
        return key != null && key.label() != null ? key.label() : "";
    }
}

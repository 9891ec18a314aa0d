/*
 * Suppresses the Combat Roll helper's whole render call whenever the dungeon HUD replaces the
 * vanilla HUD, unless currentScreen belongs to that mod. @Pseudo and require = 0 let this mixin
 * load without failing when that mod or its render method is absent.
 */
package com.garnovel.dungeonhud.client.mixin;

import com.garnovel.dungeonhud.client.hud.DungeonHudRenderer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.combat_roll.client.gui.HudRenderHelper")
public abstract class CombatRollHudMixin {
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;F)V", at = @At("HEAD"), cancellable = true, require = 0)
    private static void garnovelDungeonHud$hideRollArrows(class_332 context, float tickDelta, CallbackInfo ci) {
        class_437 currentScreen = class_310.method_1551().field_1755;
        // Screens of the Combat Roll mod itself keep its own HUD.
        if (DungeonHudRenderer.shouldReplaceVanillaHud()
                && (currentScreen == null || !currentScreen.getClass().getName().startsWith("net.combat_roll"))) {
            // Cancelling at HEAD skips the entire render body, so nothing from that helper is
            // drawn for this frame.
            ci.cancel();
        }
    }
}

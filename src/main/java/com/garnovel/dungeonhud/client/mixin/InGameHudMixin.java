package com.garnovel.dungeonhud.client.mixin;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;
import com.garnovel.dungeonhud.client.hud.DungeonHudRenderer;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * The vanilla parts that the dungeon bar draws itself are skipped whole while it replaces them.
     */
    @Inject(
            method = {"renderHotbar", "renderStatusBars", "renderExperienceBar", "renderExperienceLevel",
                    "renderMountHealth", "renderMountJumpBar", "renderStatusEffectOverlay"},
            at = @At("HEAD"),
            cancellable = true
    )
    private void garnovelDungeonHud$hideReplacedParts(CallbackInfo ci) {
        if (DungeonHudRenderer.shouldReplaceVanillaHud()) {
            ci.cancel();
        }
    }

    /**
     * Lifts the held item's name by heldItemNameLift so it stays above the bar. The push always
     * runs, so the pop at RETURN always has one to undo.
     */
    @Inject(method = "renderHeldItemTooltip", at = @At("HEAD"))
    private void garnovelDungeonHud$liftHeldItemName(class_332 context, CallbackInfo ci) {
        context.method_51448().method_22903();
        if (DungeonHudRenderer.shouldReplaceVanillaHud()) {
            context.method_51448().method_46416(0f, -DungeonHudConfig.get().heldItemNameLift(), 0f);
        }
    }

    @Inject(method = "renderHeldItemTooltip", at = @At("RETURN"))
    private void garnovelDungeonHud$restoreHeldItemName(class_332 context, CallbackInfo ci) {
        context.method_51448().method_22909();
    }
}

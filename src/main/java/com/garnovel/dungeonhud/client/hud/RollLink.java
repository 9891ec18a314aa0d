package com.garnovel.dungeonhud.client.hud;

import net.combat_roll.client.CombatRollClient;
import net.combat_roll.client.Keybindings;
import net.combat_roll.internals.RollManager;
import net.combat_roll.internals.RollingEntity;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_746;

/**
 * Quarantined read of Combat Roll's charge state, so our pip row renders the
 * mod's own data rather than inventing any.
 *
 * <p>Combat Roll's classes are only touched behind both the soft-dep check AND a
 * {@code LinkageError} guard.
 */
final class RollLink {
    /**
     * recharge is in 0..1, and available is at most max.
     */
    record Charges(int available, int max, float recharge, int color, class_304 key) {
    }

    private static final boolean LOADED = FabricLoader.getInstance().isModLoaded("combat_roll");

    private RollLink() {
    }

    static Charges read(class_746 player) {
        // Null means no roll row is drawn.
        if (!LOADED || player == null) {
            return null;
        }
        try {
            return Impl.read(player);
        } catch (LinkageError | RuntimeException ignored) {
            // Missing or incompatible mod classes: quietly fall back to no roll row.
            return null;
        }
    }

    /** Isolated so the JVM never loads this class file unless the mod is present. */
    private static final class Impl {
        static Charges read(class_746 player) {
            if (!(player instanceof RollingEntity rolling) || rolling.getRollManager() == null) {
                return null;
            }
            RollManager.CooldownInfo info = rolling.getRollManager().getCooldown();
            // A mod reporting no roll slots gets no row.
            if (info.maxRolls() <= 0) {
                return null;
            }
            // Elapsed 30 of total 60 gives 0.5. A zero total gives 0 rather than an infinite or
            // NaN ratio.
            float recharge = info.total() <= 0
                    ? 0f
                    : Math.max(0f, Math.min(1f, (float) info.elapsed() / info.total()));
            // Fallback color while the mod's config is not loaded.
            int color = CombatRollClient.config == null ? 0x5488E3 : CombatRollClient.config.hudArrowColor;
            // Clamped so the filled pips never outnumber the row.
            return new Charges(Math.min(info.availableRolls(), info.maxRolls()), info.maxRolls(), recharge, color,
                    Keybindings.roll);
        }
    }
}

// Stand-in for Combat Roll's HUD pass: one arrow per ready roll, beside the crosshair.
package net.combat_roll.client.gui;

import net.combat_roll.internals.RollingEntity;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class HudRenderHelper {
    private static final class_2960 ARROW = class_2960.method_60655("combat_roll", "textures/hud/arrow.png");

    private HudRenderHelper() {
    }

    public static void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 instanceof RollingEntity rolling && rolling.getRollManager() != null) {
            int x = client.method_22683().method_4486() / 2 + 10;
            for (int i = 0; i < rolling.getRollManager().getCooldown().availableRolls(); i++) {
                context.method_25290(ARROW, x + i * 14, client.method_22683().method_4502() / 2, 0, 0, 13, 13, 13, 13);
            }
        }
    }
}

// Stand-in for Spell Engine's HUD: render draws the spell hotbar widget for the spells the host sets in `spells`.
package net.spell_engine.client.gui;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class HudRenderHelper {
    public static SpellHotBarWidget.ViewModel spells;

    private HudRenderHelper() {
    }

    public static void render(class_332 context, float tickDelta, boolean config) {
        class_310 client = class_310.method_1551();
        SpellHotBarWidget.render(context, client.method_22683().method_4486() / 2 + 100,
                client.method_22683().method_4502() - 22, spells);
    }

    public static final class SpellHotBarWidget {
        public record ViewModel(List<SpellViewModel> spells) {
        }

        public record SpellViewModel(class_2960 iconId, class_1799 itemStack, float cooldown,
                                     KeyBindingViewModel keybinding, KeyBindingViewModel modifier) {
        }

        public record KeyBindingViewModel(String label) {
        }

        private SpellHotBarWidget() {
        }

        /** Each spell's icon in a row of 20-pixel slots, its key label under it. */
        public static void render(class_332 context, int x, int y, ViewModel model) {
            if (model == null) {
                return;
            }
            for (int i = 0; i < model.spells().size(); i++) {
                SpellViewModel spell = model.spells().get(i);
                context.method_25290(spell.iconId(), x + i * 20 + 2, y + 2, 0, 0, 16, 16, 16, 16);
                if (spell.keybinding() != null) {
                    context.method_25303(class_310.method_1551().field_1772, spell.keybinding().label(),
                            x + i * 20 + 2, y + 12, 0xFFFFFFFF);
                }
            }
        }
    }
}

/*
 * Builds a settings screen with four sliders, each bound to one DungeonHudConfig field. Every
 * slider change writes its field, calls sanitize and marks the screen dirty. Reset restores the
 * defaults and moves the sliders to match. Done, closing and removal all go through saveIfDirty,
 * so the config is written only when something changed. HudSlider converts between the real value
 * ranges and the widget's 0..1 position.
 */
package com.garnovel.dungeonhud.client.screen;

import com.garnovel.dungeonhud.client.config.DungeonHudConfig;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public final class DungeonHudConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * Set by every slider change and by reset, and cleared after a save, so repeated close paths
     * write the config at most once per set of edits.
     */
    private boolean dirty;

    private HudSlider scaleSlider;
    private HudSlider xOffsetSlider;
    private HudSlider verticalOffsetSlider;
    private HudSlider hotbarHideSlider;

    public DungeonHudConfigScreen(class_437 parent) {
        super(class_2561.method_43471("garnovel_dungeon_hud.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        DungeonHudConfig config = DungeonHudConfig.get();
        // The panel is at most 340 wide and keeps a 16 px margin on each side of narrow windows.
        // For example, a width of 300 gives 268, centred at x = 150 - 134 = 16.
        int panelWidth = Math.min(340, field_22789 - 32);
        int x = field_22789 / 2 - panelWidth / 2;
        // The stack starts 58 above centre but never above 34, which keeps it below the title at y
        // 16. For example, a height of 240 gives max(34, 62) = 62.
        int y = Math.max(34, field_22790 / 2 - 58);

        scaleSlider = new HudSlider(
                x, y, panelWidth, 20,
                "garnovel_dungeon_hud.config.hud_scale",
                config.hudScale(),
                DungeonHudConfig.MIN_HUD_SCALE,
                DungeonHudConfig.MAX_HUD_SCALE,
                value -> {
                    // The double from the slider is narrowed to the config's float field. sanitize
                    // runs right after each direct field write, before anything is saved.
                    config.hudScale = (float) value;
                    config.sanitize();
                    dirty = true;
                },
                value -> String.format(Locale.ROOT, "%.2fx", value),
                class_2561.method_43471("garnovel_dungeon_hud.config.hud_scale.tooltip")
        );
        method_37063(scaleSlider);

        xOffsetSlider = new HudSlider(
                x, y + 26, panelWidth, 20,
                "garnovel_dungeon_hud.config.x_offset",
                config.xOffset(),
                DungeonHudConfig.MIN_X_OFFSET,
                DungeonHudConfig.MAX_X_OFFSET,
                value -> {
                    // Rounding before the int cast stores 13 for 12.6 instead of truncating to 12.
                    // The label formatter rounds the same way, so the text always matches the
                    // stored value.
                    config.xOffset = (int) Math.round(value);
                    config.sanitize();
                    dirty = true;
                },
                value -> Integer.toString((int) Math.round(value)),
                class_2561.method_43471("garnovel_dungeon_hud.config.x_offset.tooltip")
        );
        method_37063(xOffsetSlider);

        verticalOffsetSlider = new HudSlider(
                x, y + 52, panelWidth, 20,
                "garnovel_dungeon_hud.config.vertical_offset",
                config.verticalOffset(),
                DungeonHudConfig.MIN_VERTICAL_OFFSET,
                DungeonHudConfig.MAX_VERTICAL_OFFSET,
                value -> {
                    config.verticalOffset = (int) Math.round(value);
                    config.sanitize();
                    dirty = true;
                },
                value -> Integer.toString((int) Math.round(value)),
                class_2561.method_43471("garnovel_dungeon_hud.config.vertical_offset.tooltip")
        );
        method_37063(verticalOffsetSlider);

        // This range starts at a literal 0. A value that rounds to 0 is labelled with the
        // translated "options.off" text. For example, 0.4 reads as off and 7.6 reads "8s".
        hotbarHideSlider = new HudSlider(
                x, y + 78, panelWidth, 20,
                "garnovel_dungeon_hud.config.hotbar_hide",
                config.hotbarHideSeconds(),
                0D,
                DungeonHudConfig.MAX_HOTBAR_HIDE_SECONDS,
                value -> {
                    config.hotbarHideSeconds = (int) Math.round(value);
                    config.sanitize();
                    dirty = true;
                },
                value -> Math.round(value) == 0L
                        ? class_1074.method_4662("options.off")
                        : Math.round(value) + "s",
                class_2561.method_43471("garnovel_dungeon_hud.config.hotbar_hide.tooltip")
        );
        method_37063(hotbarHideSlider);

        method_37063(class_4185.method_46430(class_2561.method_43471("garnovel_dungeon_hud.config.reset"), button -> {
                    config.resetDefaults();
                    config.sanitize();
                    // setActualValue moves each slider and rebuilds its text without calling its
                    // consumer. That is why the config is sanitized first and dirty is set by hand
                    // here.
                    scaleSlider.setActualValue(config.hudScale());
                    xOffsetSlider.setActualValue(config.xOffset());
                    verticalOffsetSlider.setActualValue(config.verticalOffset());
                    hotbarHideSlider.setActualValue(config.hotbarHideSeconds());
                    dirty = true;
                })
                .method_46434(field_22789 / 2 - 102, y + 116, 100, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43471("garnovel_dungeon_hud.config.reset.tooltip")))
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> {
                    // Saves before returning to parent. Because saveIfDirty clears the flag, a
                    // later removal callback writes nothing more.
                    saveIfDirty();
                    class_310.method_1551().method_1507(parent);
                })
                .method_46434(field_22789 / 2 + 2, y + 116, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is drawn after super's rendering so it sits on top, centred horizontally at y
        // 16 in white.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 16, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Escape-style closing shares the Done path, saving first and then showing parent.
        saveIfDirty();
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25432() {
        // Catches every other way the screen goes away. The dirty check prevents a second write
        // after Done or close.
        saveIfDirty();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void saveIfDirty() {
        if (dirty) {
            DungeonHudConfig.get().save();
            dirty = false;
        }
    }

    /**
     * The inherited position field_22753 is a 0..1 fraction. min and max map it to real values,
     * the consumer receives each user change, and the formatter supplies the text inserted into
     * the translated label.
     */
    private static final class HudSlider extends class_357 {
        private final String translationKey;
        private final double min;
        private final double max;
        private final DoubleConsumer consumer;
        private final DoubleFunction<String> formatter;

        private HudSlider(int x, int y, int width, int height,
                          String translationKey,
                          double currentValue,
                          double min,
                          double max,
                          DoubleConsumer consumer,
                          DoubleFunction<String> formatter,
                          class_2561 tooltip) {
            // The super call gets empty text because the instance fields are not yet assigned at
            // that point. The real label is built by method_25346 at the end of the constructor,
            // once translationKey and formatter exist.
            super(x, y, width, height, class_2561.method_43473(), normalize(currentValue, min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            this.formatter = formatter;
            this.method_47400(class_7919.method_47407(tooltip));
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43469(translationKey, formatter.apply(getActualValue())));
        }

        @Override
        protected void method_25344() {
            // The real value reaches the config before the label refreshes, so the text reflects
            // the value just applied.
            consumer.accept(getActualValue());
            method_25346();
        }

        private void setActualValue(double actualValue) {
            // For example, the value 1.25 on a 0.5..2 range gives a position of 0.5. Out-of-range
            // values are clamped by normalize.
            this.field_22753 = normalize(actualValue, min, max);
            method_25346();
        }

        private double getActualValue() {
            // This is the inverse of normalize. For example, position 0.5 on a -100..100 range
            // gives 0.
            return min + field_22753 * (max - min);
        }

        // Maps a value in [min, max] to the slider's 0..1 range.
        private static double normalize(double currentValue, double min, double max) {
            // An empty or inverted range pins the slider at 0 rather than dividing by zero or by a
            // negative span.
            if (max <= min) {
                return 0D;
            }
            // Inputs are clamped, so 3 on a 0.5..2 range gives 1 and 0 gives 0.
            return Math.max(0D, Math.min(1D, (currentValue - min) / (max - min)));
        }
    }
}

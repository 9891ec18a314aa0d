package com.garnovel.dungeonhud.client.hud;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Reads the skill-bar view from {@code com.garnovel.svrengine.client.SkillBar}
 * at runtime via reflection, consuming its {@code Object[]}
 * {icon, itemStack, cooldown, keyLabel} row contract.
 */
final class SvrSkillLink {
    private static Method slots;
    private static boolean tried;

    private SvrSkillLink() {
    }

    static List<SpellBarLink.Skill> take(int count) {
        List<SpellBarLink.Skill> out = new ArrayList<>(count);
        List<?> raw = List.of();
        // The lookup is tried once. If the class or method is absent, every later call returns
        // only null slots.
        if (!tried) {
            tried = true;
            try {
                Class<?> skillBar = Class.forName("com.garnovel.svrengine.client.SkillBar");
                slots = skillBar.getMethod("slots");
            } catch (ReflectiveOperationException | LinkageError absent) {
                slots = null;
            }
        }
        if (slots != null) {
            try {
                // Invoked with a null target, so slots() must be static. A non-List result fails
                // the cast and is treated as empty.
                raw = (List<?>) slots.invoke(null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                raw = List.of();
            }
        }
        // Map each row to the skill contract by type: anything that is not an
        // Object[] of at least four parts becomes an empty slot.
        for (int i = 0; i < count; i++) {
            // Always returns exactly count entries; rows past the end of raw become null.
            Object entry = i < raw.size() ? raw.get(i) : null;
            // Shorter arrays and other types become null slots rather than partial skills.
            if (entry instanceof Object[] parts && parts.length >= 4) {
                out.add(new SpellBarLink.Skill(
                        parts[0] instanceof class_2960 id ? id : null,
                        parts[1] instanceof class_1799 stack ? stack : null,
                        parts[2] instanceof Float f ? f : 0f,
                        parts[3] instanceof String key ? key : ""));
            } else {
                out.add(null);
            }
        }
        return out;
    }
}

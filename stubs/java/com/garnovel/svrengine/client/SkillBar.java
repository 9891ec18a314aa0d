// Stand-in for SVR Engine's client skill bar: the rows the host shows, Object[]{icon id, stack, Float cooldown, key}.
package com.garnovel.svrengine.client;

import java.util.List;

public final class SkillBar {
    private static List<?> rows = List.of();

    private SkillBar() {
    }

    public static void show(List<?> rows) {
        SkillBar.rows = rows;
    }

    public static List<?> slots() {
        return rows;
    }
}

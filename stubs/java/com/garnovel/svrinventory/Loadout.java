// Stand-in for SVR Inventory's loadout: the tool a player holds from its tool slot, which it puts in the main hand.
package com.garnovel.svrinventory;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class Loadout {
    private static final Map<class_1657, class_1799> TOOLS = new WeakHashMap<>();

    private Loadout() {
    }

    public static void hold(class_1657 player, class_1799 tool) {
        TOOLS.put(player, tool);
        player.mainHand = tool;
    }

    public static class_1799 tool(class_1657 player) {
        return TOOLS.getOrDefault(player, class_1799.field_8037);
    }
}

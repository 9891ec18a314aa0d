// Stand-in for Combat Roll's key bindings: the roll key, as the host binds it.
package net.combat_roll.client;

import net.minecraft.class_304;

public final class Keybindings {
    public static class_304 roll;

    private Keybindings() {
    }
}

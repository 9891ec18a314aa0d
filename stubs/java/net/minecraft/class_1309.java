// Stand-in for Minecraft's LivingEntity (class_1309): health, absorption, status effects, freezing and the main hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_1309 extends class_1297 {
    public float health = 20;
    public float maxHealth = 20;
    public float absorption;
    public boolean frozen;
    public class_1799 mainHand = class_1799.field_8037;
    /**
     * A list, so an effect can appear twice; the game keeps one instance per effect type.
     */
    public final List<class_1293> effects = new ArrayList<>();

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public float method_6067() {
        return absorption;
    }

    public Collection<class_1293> method_6026() {
        return effects;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.stream().anyMatch(instance -> instance.method_5579().equals(effect));
    }

    public boolean method_32314() {
        return frozen;
    }

    public class_1799 method_6047() {
        return mainHand;
    }
}

// Stand-in for the client player as Combat Roll's mixin leaves it: a RollingEntity with its roll manager.
package net.combat_roll.internals;

import net.minecraft.class_746;

public class RollingClientPlayer extends class_746 implements RollingEntity {
    private final RollManager rollManager = new RollManager();

    @Override
    public RollManager getRollManager() {
        return rollManager;
    }
}

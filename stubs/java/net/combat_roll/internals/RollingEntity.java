// Stand-in for Combat Roll's RollingEntity, which its mixin adds to the client player.
package net.combat_roll.internals;

public interface RollingEntity {
    RollManager getRollManager();
}

// Stand-in for Combat Roll's RollManager: the roll charges and the recharge, as the host sets them.
package net.combat_roll.internals;

public class RollManager {
    public record CooldownInfo(int elapsed, int total, int availableRolls, int maxRolls) {
    }

    public int elapsed;
    public int total;
    public int availableRolls;
    public int maxRolls;

    public CooldownInfo getCooldown() {
        return new CooldownInfo(elapsed, total, availableRolls, maxRolls);
    }
}

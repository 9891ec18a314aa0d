// Stand-in for Combat Roll's client: its config, null until loaded.
package net.combat_roll.client;

public final class CombatRollClient {
    public static final class Config {
        public int hudArrowColor;
    }

    public static Config config;

    private CombatRollClient() {
    }
}

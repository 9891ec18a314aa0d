// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): the game mode decides the status and XP bars.
package net.minecraft;

public class class_636 {
    /** survival, adventure, creative or spectator. */
    public String gameMode = "survival";

    public boolean method_2908() {
        return gameMode.equals("survival") || gameMode.equals("adventure");
    }

    public boolean method_2913() {
        return method_2908();
    }
}

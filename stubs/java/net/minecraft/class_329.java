// Stand-in for Minecraft's InGameHud (class_329): only the target of the vanilla-HUD mixin.
package net.minecraft;

public class class_329 {
}

// Stand-in for Minecraft's RenderTickCounter (class_9779); the HUD only passes it on.
package net.minecraft;

public interface class_9779 {
}

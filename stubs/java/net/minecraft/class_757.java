// Stand-in for Minecraft's GameRenderer (class_757): names the position-texture shader.
package net.minecraft;

public final class class_757 {
    private class_757() {
    }

    public static String method_34542() {
        return "position_tex";
    }
}

// Stand-in for Minecraft's DiffuseLighting (class_308): no lighting without a renderer.
package net.minecraft;

public final class class_308 {
    private class_308() {
    }

    public static void method_24211() {
    }
}

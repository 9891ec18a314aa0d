// Stand-in for Blaze3D's RenderSystem: keeps the shader colour, texture and shader, and records each draw of a
// frame with its rectangle on screen. It draws no pixels; tests and the example read RECORD.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class RenderSystem {
    /** One draw: a texture, text, fill, item or sprite, its id or string, its screen rectangle and ARGB colour. */
    public record Drawn(String kind, String what, float x0, float y0, float x1, float y1, int color, boolean found) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%-7s %s at (%.1f, %.1f)-(%.1f, %.1f) color %08X%s", kind, what,
                    x0, y0, x1, y1, color, kind.equals("texture") ? (found ? " found" : " MISSING") : "");
        }
    }

    public static final List<Drawn> RECORD = new ArrayList<>();
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};
    private static class_2960 shaderTexture;

    private RenderSystem() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** The shader colour as ARGB. */
    public static int shaderColor() {
        int argb = 0;
        for (int i : new int[] {3, 0, 1, 2}) {
            argb = argb << 8 | Math.round(Math.max(0, Math.min(1, SHADER_COLOR[i])) * 255);
        }
        return argb;
    }

    public static void setShaderTexture(int slot, class_2960 texture) {
        shaderTexture = texture;
    }

    public static class_2960 shaderTexture() {
        return shaderTexture;
    }

    public static void setShader(Supplier<?> shader) {
        shader.get();
    }

    /** Whether assets/namespace/path is on the classpath. */
    public static boolean exists(class_2960 texture) {
        return RenderSystem.class.getClassLoader()
                .getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
    }
}

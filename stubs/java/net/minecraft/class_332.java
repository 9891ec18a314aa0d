// Stand-in for Minecraft's DrawContext (class_332): draws no pixels, but adds each draw to RenderSystem.RECORD with
// its rectangle after the matrix stack.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Vector3f;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Does nothing; the game's draw flushes the buffered geometry to the screen.
     */
    public void method_51452() {
    }

    /**
     * Records only the destination box and ignores u, v and the region and texture sizes that pick
     * the area the game samples.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        texture(texture, x, y, x + width, y + height);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        texture(texture, x, y, x + width, y + height);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        int right = x + font.method_1727(text);
        record("text", text, x, y, right, y + font.field_2000, color, true);
        return right;
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_25303(font, text.getString(), x, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", "", x1, y1, x2, y2, color, true);
    }

    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
        record("fill", layer.name(), x1, y1, x2, y2, color, true);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", stack.item, x, y, x + 16, y + 16, RenderSystem.shaderColor(), true);
    }

    /** The count in the slot's corner, as the game draws it, when it is not 1. */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        // Unlike the game, no durability bar or cooldown overlay is drawn.
        if (stack.count != 1) {
            String count = Integer.toString(stack.count);
            method_25303(font, count, x + 17 - font.method_1727(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void method_48465(int x, int y, int z, int width, int height, class_1058 sprite,
                             float red, float green, float blue, float alpha) {
        record("sprite", sprite.id().toString(), x, y, x + width, y + height,
                Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8
                        | Math.round(blue * 255), true);
    }

    private void texture(class_2960 texture, float x0, float y0, float x1, float y1) {
        record("texture", texture.toString(), x0, y0, x1, y1, RenderSystem.shaderColor(), RenderSystem.exists(texture));
    }

    private void record(String kind, String what, float x0, float y0, float x1, float y1, int color, boolean found) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(new Vector3f(x0, y0, 0));
        Vector3f b = matrices.method_23760().method_23761().transformPosition(new Vector3f(x1, y1, 0));
        RenderSystem.RECORD.add(new RenderSystem.Drawn(kind, what, Math.min(a.x, b.x), Math.min(a.y, b.y),
                Math.max(a.x, b.x), Math.max(a.y, b.y), color, found));
    }
}

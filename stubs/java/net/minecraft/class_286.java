// Stand-in for Minecraft's BufferRenderer (class_286): records a built shape as a texture draw with the shader's
// texture and colour, over the rectangle its vertices span.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Vector3f;

public final class class_286 {
    private class_286() {
    }

    public static void method_43433(class_9801 buffer) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (Vector3f vertex : buffer.vertices()) {
            x0 = Math.min(x0, vertex.x);
            y0 = Math.min(y0, vertex.y);
            x1 = Math.max(x1, vertex.x);
            y1 = Math.max(y1, vertex.y);
        }
        class_2960 texture = RenderSystem.shaderTexture();
        RenderSystem.RECORD.add(new RenderSystem.Drawn("texture", texture.toString(), x0, y0, x1, y1,
                RenderSystem.shaderColor(), RenderSystem.exists(texture)));
    }
}

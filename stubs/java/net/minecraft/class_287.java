// Stand-in for Minecraft's BufferBuilder (class_287): collects vertices, already transformed to the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 {
    private final List<Vector3f> vertices = new ArrayList<>();

    public class_287 method_22918(Matrix4f pose, float x, float y, float z) {
        vertices.add(pose.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    /**
     * Drops u and v, which the game writes into the vertex.
     */
    public class_287 method_22913(float u, float v) {
        return this;
    }

    public class_9801 method_60800() {
        return new class_9801(List.copyOf(vertices));
    }
}

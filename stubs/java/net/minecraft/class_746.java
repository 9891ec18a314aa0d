// Stand-in for Minecraft's ClientPlayerEntity (class_746): the jumping mount it rides and its jump strength.
package net.minecraft;

public class class_746 extends class_1657 {
    public float mountJumpStrength;

    public class_1316 method_45773() {
        return vehicle instanceof class_1316 mount ? mount : null;
    }

    public float method_3151() {
        return mountJumpStrength;
    }
}

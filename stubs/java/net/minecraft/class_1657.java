// Stand-in for Minecraft's PlayerEntity (class_1657): experience, spectator mode and the inventory.
package net.minecraft;

public class class_1657 extends class_1309 {
    public int field_7520;
    public float field_7510;
    public boolean spectator;
    private final class_1661 inventory = new class_1661();

    public boolean method_7325() {
        return spectator;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}

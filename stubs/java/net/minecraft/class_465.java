// Stand-in for Minecraft's HandledScreen (class_465), the screen of an inventory.
package net.minecraft;

public abstract class class_465<T> extends class_437 {
    protected class_465(class_2561 title) {
        super(title);
    }
}

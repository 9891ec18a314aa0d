// Stand-in for Minecraft's ItemStack (class_1799): an item id and a count; empty at a count of 0.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);

    public final String item;
    public final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0 || item.equals("minecraft:air");
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}

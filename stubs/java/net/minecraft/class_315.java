// Stand-in for Minecraft's GameOptions (class_315): F1's hudHidden and the nine hotbar keys, bound to 1 to 9.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_304[] field_1852 = new class_304[9];

    public class_315() {
        for (int i = 0; i < field_1852.length; i++) {
            field_1852[i] = new class_304(Integer.toString(i + 1));
        }
    }
}

// Stand-in for Minecraft's TextRenderer (class_327): every character advances 6 pixels; lines are 9 high.
package net.minecraft;

public class class_327 {
    public static final int ADVANCE = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * ADVANCE;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}

// Stand-in for Minecraft's StatusEffect (class_1291): its category.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;

    /**
     * Category only; Minecraft's StatusEffect also takes a colour.
     */
    public class_1291(class_4081 category) {
        this.category = category;
    }

    public boolean method_5573() {
        return category == class_4081.field_18271;
    }

    public class_4081 method_18792() {
        return category;
    }
}

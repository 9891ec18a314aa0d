// Stand-in for Minecraft's StatusEffects (class_1294): the effects the HUD asks for.
package net.minecraft;

public final class class_1294 {
    /**
     * Only three effects exist here, unregistered; the game defines every effect.
     */
    public static final class_6880<class_1291> field_5920 = effect("wither", class_4081.field_18272);
    public static final class_6880<class_1291> field_5899 = effect("poison", class_4081.field_18272);
    public static final class_6880<class_1291> field_5924 = effect("regeneration", class_4081.field_18271);

    private class_1294() {
    }

    private static class_6880<class_1291> effect(String name, class_4081 category) {
        return new class_6880<>(class_2960.method_60655("minecraft", name), new class_1291(category));
    }
}

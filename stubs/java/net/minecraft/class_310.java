// Stand-in for Minecraft's MinecraftClient (class_310): the one client, holding what the host sets up (player,
// interaction manager, options, window) and the open screen. setScreen does the game's part: removed() on the old
// screen, init with the window's scaled size on the new one.
package net.minecraft;

public class class_310 {
    public static final boolean field_1703 = System.getProperty("os.name", "").startsWith("Mac");
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_636 field_1761;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public class_1041 window = new class_1041(1920, 1080);
    private final class_4074 statusEffectSprites = new class_4074();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4074 method_18505() {
        return statusEffectSprites;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}

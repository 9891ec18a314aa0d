// Stand-in for Minecraft's KeyBinding (class_304): the label of the key it is bound to (null when unbound) and
// whether it is held.
package net.minecraft;

public class class_304 {
    private final String boundKey;
    private boolean pressed;

    public class_304(String boundKey) {
        this.boundKey = boundKey;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1415() {
        return boundKey == null;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(boundKey == null ? "" : boundKey);
    }
}

// Stand-in for Minecraft's Text (class_2561): a literal string, or a translation key with its arguments.
package net.minecraft;

public final class class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    /** The text as shown, translated through the lang files. */
    public String getString() {
        return key == null ? literal : class_1074.method_4662(key, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}

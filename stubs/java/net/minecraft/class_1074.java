// Stand-in for Minecraft's I18n (class_1074): resolves keys through assets/<namespace>/lang/en_us.json on the
// classpath, the key's first part naming the namespace, and assets/minecraft/lang/en_us.json for the game's own keys.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class class_1074 {
    private static final Map<String, Map<String, String>> LANGS = new HashMap<>();

    private class_1074() {
    }

    public static String method_4662(String key, Object... args) {
        // Looks in one lang file, named by the text before the key's first dot, then in
        // minecraft's; the game merges the files of all namespaces for the chosen language into
        // one table.
        String pattern = lang(key.substring(0, Math.max(0, key.indexOf('.')))).get(key);
        if (pattern == null) {
            pattern = lang("minecraft").getOrDefault(key, key);
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return String.format(pattern, plain);
    }

    private static Map<String, String> lang(String namespace) {
        return LANGS.computeIfAbsent(namespace, ns -> {
            try (InputStream in = class_1074.class.getClassLoader()
                    .getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) {
                    return Map.of();
                }
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}

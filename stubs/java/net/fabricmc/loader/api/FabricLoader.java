// Stand-in for Fabric Loader. Its settings are system properties: standin.gameDir (the game dir, "run" by default)
// and standin.mods (the ids of the other mods loaded, comma separated). Entrypoints are read from every
// fabric.mod.json on the classpath, as Fabric does.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return Arrays.asList(System.getProperty("standin.mods", "").split(",")).contains(id);
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (points != null && points.has(key)) {
                        for (JsonElement name : points.getAsJsonArray(key)) {
                            // Only plain class names are read here, unlike Fabric Loader, which
                            // also accepts entries as objects with an adapter and a value, and
                            // Class::member references.
                            entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entrypoint " + key + " cannot be created", e);
        }
        return entrypoints;
    }
}

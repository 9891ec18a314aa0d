package com.garnovel.dungeonhud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.combat_roll.internals.RollingClientPlayer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_636;
import net.minecraft.class_9779;

/** The host's part in tests: a stand-in game in a fresh game dir, the mod started as Fabric starts it. */
public final class StandInGame {
    private StandInGame() {
    }

    /** Sets the game dir and the loaded mods; call before any class of the mod is loaded. */
    public static Path setUp(String mods) {
        try {
            Path gameDir = Files.createTempDirectory("game");
            System.setProperty("standin.gameDir", gameDir.toString());
            System.setProperty("standin.mods", mods);
            class_310.method_1551().method_22683().setScaleFactor(2);
            return gameDir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void start() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** A new survival player in the world, HUD shown, no screen open. */
    public static RollingClientPlayer enterWorld() {
        class_310 client = class_310.method_1551();
        client.field_1724 = new RollingClientPlayer();
        client.field_1761 = new class_636();
        client.field_1690.field_1842 = false;
        client.field_1755 = null;
        return (RollingClientPlayer) client.field_1724;
    }

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("garnovel_dungeon_hud.json");
    }

    /** Renders one frame through HudRenderCallback as Fabric fires it and returns what it drew. */
    public static List<Drawn> frame() {
        RenderSystem.RECORD.clear();
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), new class_9779() { });
        return List.copyOf(RenderSystem.RECORD);
    }

    /** A frame after a hidden one, so every animation starts from the current values. */
    public static List<Drawn> snappedFrame() {
        class_310.method_1551().field_1690.field_1842 = true;
        frame();
        class_310.method_1551().field_1690.field_1842 = false;
        return frame();
    }

    public static List<Drawn> drawn(List<Drawn> frame, String what) {
        return frame.stream().filter(d -> d.what().equals(what) || d.what().endsWith("/" + what + ".png")).toList();
    }

    /** The draws of a piece on the right half of the screen, where the mana orb stands. */
    public static List<Drawn> rightOfCenter(List<Drawn> frame, String what) {
        return drawn(frame, what).stream().filter(d -> d.x0() > 480).toList();
    }

    public static Drawn only(List<Drawn> frame, String what) {
        List<Drawn> found = drawn(frame, what);
        if (found.size() != 1) {
            throw new AssertionError(what + " drawn " + found.size() + " times in " + frame);
        }
        return found.get(0);
    }

    public static List<String> texts(List<Drawn> frame) {
        return frame.stream().filter(d -> d.kind().equals("text")).map(Drawn::what).toList();
    }

    /** Frames for the given real time, as a running game renders them. */
    public static List<Drawn> framesFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        List<Drawn> last = frame();
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            last = frame();
        }
        return last;
    }
}

// Does the hosts' part for the mod, on the stand-in game from stubs/: Fabric starts it from fabric.mod.json, a HUD
// frame is rendered, the Spell Engine mixin's handler is called as the woven code would, and Mod Menu opens the
// config screen. Prints what each step drew or wrote.
import com.garnovel.mana.client.ManaHud;
import com.mojang.blaze3d.systems.RenderSystem;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import net.combat_roll.internals.RollingClientPlayer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_636;
import net.spell_engine.client.gui.HudRenderHelper.SpellHotBarWidget;

public final class DungeonHudExample {
    public static void main(String[] args) throws Exception {
        // 1. The stand-in game: a game dir, the other mods, a 1920x1080 window at GUI scale 3, a survival player.
        System.setProperty("standin.gameDir", "run");
        System.setProperty("standin.mods", "garnovel_mana,combat_roll,svr_inventory");
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("garnovel_dungeon_hud.json"));
        class_310 client = class_310.method_1551();
        client.method_22683().setScaleFactor(3);
        RollingClientPlayer player = new RollingClientPlayer();
        player.health = 14.2f;
        player.absorption = 4;
        player.method_31548().method_5447(0, new class_1799("minecraft:iron_sword", 1));
        player.method_31548().method_5447(1, new class_1799("minecraft:bread", 12));
        player.method_31548().field_7545 = 1;
        player.mainHand = player.method_31548().method_5438(1);
        player.field_7520 = 7;
        player.field_7510 = 0.4f;
        player.effects.add(new class_1293(class_1294.field_5924, 900, 1, false, true));
        player.effects.add(new class_1293(class_1294.field_5899, 150, 0, false, true));
        player.getRollManager().maxRolls = 3;
        player.getRollManager().availableRolls = 2;
        player.getRollManager().total = 80;
        player.getRollManager().elapsed = 20;
        ManaHud.sync(35, 120);
        client.field_1724 = player;
        client.field_1761 = new class_636();

        // 2. Fabric starts the mod through the `client` entrypoint of its fabric.mod.json.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }

        // 3. A HUD frame.
        frame("HUD frame");

        // 4. Spell Engine's woven HudRenderHelper.render hands its spell bar to the mixin's redirect handler.
        SpellHotBarWidget.ViewModel spells = new SpellHotBarWidget.ViewModel(List.of(
                new SpellHotBarWidget.SpellViewModel(class_2960.method_60655("spell_engine", "textures/spell/fire_bolt.png"),
                        class_1799.field_8037, 0.5f, new SpellHotBarWidget.KeyBindingViewModel("R"), null),
                new SpellHotBarWidget.SpellViewModel(null, new class_1799("minecraft:potion", 1), 0f,
                        new SpellHotBarWidget.KeyBindingViewModel("R"), new SpellHotBarWidget.KeyBindingViewModel("Shift"))));
        Method redirect = Class.forName("com.garnovel.dungeonhud.client.mixin.SpellHotbarMixin").getDeclaredMethod(
                "garnovelDungeonHud$takeSpellBar", class_332.class, int.class, int.class, SpellHotBarWidget.ViewModel.class);
        redirect.setAccessible(true);
        redirect.invoke(null, new class_332(), 0, 0, spells);
        frame("HUD frame after the spell bar was handed over");

        // 5. Mod Menu opens the config screen over its own screen; a click on the scale slider, then Done.
        ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        class_437 modMenu = new class_437(class_2561.method_43470("Mods")) { };
        client.method_1507(menu.getModConfigScreenFactory().create(modMenu));
        class_437 screen = client.field_1755;
        RenderSystem.RECORD.clear();
        screen.method_25394(new class_332(), 0, 0, 0);
        System.out.println("== Config screen labels");
        RenderSystem.RECORD.stream().filter(d -> d.kind().equals("text")).forEach(d -> System.out.println("  " + d.what()));
        class_339 scale = screen.children().get(0);
        screen.method_25402(scale.centerX() + 60, scale.centerY(), 0);
        System.out.println("== Scale slider after a click: " + scale.method_25369().getString());
        class_339 done = screen.children().get(5);
        screen.method_25402(done.centerX(), done.centerY(), 0);
        System.out.println("== Back on Mod Menu's screen after Done: " + (client.field_1755 == modMenu));
        System.out.println("== Saved run/config/garnovel_dungeon_hud.json");
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("garnovel_dungeon_hud.json")));
    }

    private static void frame(String title) {
        RenderSystem.RECORD.clear();
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), new net.minecraft.class_9779() { });
        System.out.println("== " + title + " (" + RenderSystem.RECORD.size() + " draws)");
        RenderSystem.RECORD.forEach(drawn -> System.out.println("  " + drawn));
    }
}

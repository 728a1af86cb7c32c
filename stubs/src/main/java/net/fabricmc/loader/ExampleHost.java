package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3468;
import net.minecraft.class_4048;
import net.minecraft.class_5617;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Example host, standing in for the game with the Fabric loader: it loads the mod through
 * fabric.mod.json, builds the creative tabs, makes the dart's renderer, then fires, hits, zaps,
 * clicks and recharges on a server world at 20 ticks a second and prints what each gave, read from
 * the game's state.
 */
public final class ExampleHost {
    public static final class_1299<class_1657> PLAYER = new class_1299<>(class_1657::new,
            class_1311.field_17715, class_4048.method_18385(0.6f, 1.8f), 32, 2);
    public static final class_1299<class_1309> MOB = new class_1299<>(class_1309::new,
            class_1311.field_17715, class_4048.method_18385(0.6f, 1.95f), 8, 3);
    private static boolean loaded;

    private ExampleHost() {
    }

    /** Reads fabric.mod.json and calls its main, then its client entrypoints, once a run. */
    public static synchronized void load() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** Builds a creative tab: the items its event's listeners add. */
    public static List<class_1792> tab(class_2960 key) {
        return tab(key, new FabricItemGroupEntries());
    }

    /** Builds a creative tab on entries that may already hold items. */
    public static List<class_1792> tab(class_2960 key, FabricItemGroupEntries entries) {
        ItemGroupEvents.modifyEntriesEvent(key).listeners().forEach(listener -> listener.modifyEntries(entries));
        return entries.items;
    }

    /** The texture that the renderer registered for a type draws one of its entities with. */
    public static <E extends class_1297> class_2960 texture(class_1299<E> type, class_1937 world) {
        return EntityRendererRegistry.get(type).create(new class_5617.class_5618()).method_3931(type.create(world));
    }

    /**
     * A player at 0 64 0 facing south (+z) with a taser in the main hand, a mob 6 blocks ahead,
     * and a solid block 5 blocks to the west at eye level.
     */
    public static Scene scene(class_1937 world) throws Exception {
        load();
        class_1657 player = PLAYER.create(world);
        class_1799 taser = new class_1799(class_7923.field_41178.get(new class_2960("realistic_taser", "taser")));
        player.setStackInHand(class_1268.field_5808, taser);
        player.method_5814(0, 64, 0);
        class_1309 target = MOB.create(world);
        target.method_5814(0, 64, 6);
        world.method_8649(player);
        world.method_8649(target);
        world.solidBlocks.add(new class_2338(-5, 65, 0));
        return new Scene(world, player, target, taser);
    }

    public record Scene(class_1937 world, class_1657 player, class_1309 target, class_1799 taser) {
        public class_1271<class_1799> use() {
            return taser.getItem().method_7836(world, player, class_1268.field_5808);
        }

        /** Ticks the world n times, 50 ms apart as the game does. */
        public void tick(int n) throws InterruptedException {
            for (int i = 0; i < n; i++) {
                Thread.sleep(50);
                world.tick();
            }
        }

        public List<class_3218.Spawn> particles() {
            return ((class_3218) world).particles;
        }
    }

    public static void main(String[] args) throws Exception {
        load();
        class_1792 taser = class_7923.field_41178.get(new class_2960("realistic_taser", "taser"));
        class_1299<?> dart = class_7923.field_41177.get(new class_2960("realistic_taser", "electric_dart"));
        System.out.printf("Item %s: max count %d, max damage %d%n",
                class_7923.field_41178.getId(taser), taser.maxCount, taser.maxDamage);
        System.out.printf("Entity type %s: %s, %s x %s, track range %d, update rate %d%n",
                class_7923.field_41177.getId(dart), dart.spawnGroup(), dart.dimensions().width(),
                dart.dimensions().height(), dart.trackRange(), dart.updateRate());
        System.out.println("Combat tab: " + names(tab(class_7706.COMBAT)) + "; Tools tab: " + names(tab(class_7706.TOOLS)));
        System.out.println("Dart texture: " + texture(dart, new class_3218()));

        Scene s = scene(new class_3218());
        s.taser.method_7974(30);
        List<class_2561> lines = new ArrayList<>();
        taser.method_7851(s.taser, s.world, lines, null);
        lines.forEach(line -> System.out.println("Tooltip: " + line.getString()));
        s.taser.method_7974(0);

        class_1271<class_1799> shot = s.use();
        class_1297 flying = s.world.entities.get(2);
        System.out.printf("Fire: success %s, dart at %.2f %.2f %.2f (player eye %.2f), owner is player %s,"
                        + " velocity %.2f %.2f %.2f, taser damage %d, sounds %s, used stat %s%n",
                shot.success(), flying.method_23317(), flying.method_23318(), flying.method_23321(),
                s.player.method_23320(), ((class_1665) flying).method_24921() == s.player,
                flying.velocityX, flying.velocityY, flying.velocityZ, s.taser.method_7919(), sounds(s), used(s));
        int ticks = 0;
        while (flying.method_5805() && ticks++ < 20) {
            s.tick(1);
            if (flying.method_5805()) {
                System.out.println("In flight, tick " + ticks + ": " + counts(s));
            }
        }
        System.out.println("Hit at tick " + ticks + ": dart removed " + !flying.method_5805() + ", target effects "
                + s.target.effects.stream().map(e -> e.effect().id() + " amplifier " + e.amplifier() + " for "
                + e.duration() + " ticks").collect(Collectors.joining(", ")));
        List<String> bursts = bursts(s);
        System.out.printf("Target velocity %.1f %.1f %.1f, velocity modified %s; particles %s; bursts %s%n",
                s.target.velocityX, s.target.velocityY, s.target.velocityZ, s.target.field_6037, counts(s), bursts);

        int pulses = 0;
        int sparks = 0;
        for (int i = 0; i < 35; i++) {
            s.particles().clear();
            s.tick(1);
            pulses += s.particles().isEmpty() ? 0 : 1;
            sparks += (int) s.particles().stream().filter(p -> p.count() == 6).count();
        }
        System.out.println("Zap: " + pulses + " pulses, sparks on " + sparks + " of them");

        s.player.yaw = 90;
        s.use();
        flying = s.world.entities.get(2);
        s.particles().clear();
        s.tick(2);
        System.out.println("Shot at the block " + s.world.solidBlocks + ": dart removed " + !flying.method_5805()
                + " at " + flying.method_24515() + ", particles " + counts(s) + ", sounds " + sounds(s));

        s.taser.method_7974(90);
        class_1271<class_1799> click = s.use();
        System.out.println("Dry click at damage 90: success " + click.success() + ", sounds " + sounds(s)
                + ", darts " + (s.world.entities.size() - 2) + ", damage " + s.taser.method_7919() + ", used stat " + used(s));

        class_1799 redstone = new class_1799(class_1802.field_8725, 3);
        s.player.setStackInHand(class_1268.field_5810, redstone);
        s.player.sneaking = true;
        class_1271<class_1799> recharge = s.use();
        System.out.println("Recharge: success " + recharge.success() + ", damage 90 -> " + s.taser.method_7919()
                + ", redstone 3 -> " + redstone.getCount() + ", sounds " + sounds(s) + ", darts " + (s.world.entities.size() - 2));
    }

    private static String names(List<class_1792> items) {
        return items.stream().map(item -> item.getName().getString()).toList().toString();
    }

    /** How often the player has used the taser, by the item-used stat. */
    public static int used(Scene s) {
        return s.player.stats.getOrDefault(class_3468.field_15372.method_14956(s.taser.getItem()), 0);
    }

    /** The particle spawns of more than one particle, each as its count and id. */
    public static List<String> bursts(Scene s) {
        return s.particles().stream().filter(p -> p.count() > 1).map(p -> p.count() + " " + p.id()).toList();
    }

    private static String counts(Scene s) {
        String counts = ((class_3218) s.world).particleCounts().toString();
        s.particles().clear();
        return counts;
    }

    private static List<String> sounds(Scene s) {
        List<String> ids = s.world.sounds.stream().map(sound -> sound.id().toString()).toList();
        s.world.sounds.clear();
        return ids;
    }
}

package net.minecraft;

/** Stand-in for the game's particle types: the ones the mod looks up by id. */
public final class class_2398 {
    public static final class_2394 ELECTRIC_SPARK = () -> "minecraft:electric_spark";
    public static final class_2394 SOUL_FIRE_FLAME = () -> "minecraft:soul_fire_flame";
    public static final class_2394 END_ROD = () -> "minecraft:end_rod";

    private class_2398() {
    }
}

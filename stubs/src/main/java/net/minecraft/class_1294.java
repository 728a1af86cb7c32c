package net.minecraft;

/** Stand-in for the game's status effects. */
public final class class_1294 {
    public static final class_1291 field_5909 = new class_1291("minecraft:slowness");
    public static final class_1291 field_5911 = new class_1291("minecraft:weakness");
    public static final class_1291 field_5912 = new class_1291("minecraft:glowing");

    private class_1294() {
    }
}

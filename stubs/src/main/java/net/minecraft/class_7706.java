package net.minecraft;

/** Stand-in for the game's creative tabs: the keys of the combat and tools tabs. */
public final class class_7706 {
    public static final class_2960 COMBAT = new class_2960("minecraft", "combat");
    public static final class_2960 TOOLS = new class_2960("minecraft", "tools");

    private class_7706() {
    }
}

package net.minecraft;

/** Stand-in for the game's stats: the item-used stat type. */
public final class class_3468 {
    public static final class_3448<class_1792> field_15372 = new class_3448<>();

    private class_3468() {
    }
}

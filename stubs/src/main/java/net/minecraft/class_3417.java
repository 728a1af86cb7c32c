package net.minecraft;

/** Stand-in for the game's sound events: the three the mod plays. */
public final class class_3417 {
    public static final class_3414 field_23116 = new class_3414(new class_2960("minecraft", "recharge"));
    public static final class_3414 field_14701 = new class_3414(new class_2960("minecraft", "dry_click"));
    public static final class_3414 field_20606 = new class_3414(new class_2960("minecraft", "shot"));

    private class_3417() {
    }
}

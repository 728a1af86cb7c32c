package net.minecraft;

/** Stand-in for the game's items: the two that the mod names. */
public final class class_1802 {
    public static final class_1792 field_8725 = register("redstone");
    public static final class_1792 field_8107 = register("arrow");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path),
                new class_1792(new class_1792.class_1793()));
    }
}

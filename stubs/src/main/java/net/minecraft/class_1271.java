package net.minecraft;

/** Stand-in for the game's action result: success or fail, with the value it holds. */
public record class_1271<T>(boolean success, T value) {
    public static <T> class_1271<T> method_29237(T value, boolean swing) {
        return new class_1271<>(true, value);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(false, value);
    }
}

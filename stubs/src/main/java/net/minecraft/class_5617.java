package net.minecraft;

/** Stand-in for the game's entity renderer factory and the context it is given. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
    }
}

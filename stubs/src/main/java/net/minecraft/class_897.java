package net.minecraft;

/** Stand-in for the game's entity renderer: it names the texture an entity is drawn with. */
public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 context) {
    }

    public abstract class_2960 method_3931(T entity);
}

package net.minecraft;

/** Stand-in for the game's entity type: factory, spawn group, dimensions, tracking. */
public record class_1299<T extends class_1297>(class_4049<T> factory, class_1311 spawnGroup,
                                               class_4048 dimensions, int trackRange, int updateRate) {

    public T create(class_1937 world) {
        return factory.create(this, world);
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}

package net.minecraft;

/** Stand-in for the game's stat: a stat type and the value it counts, equal by both. */
public record class_3445<T>(class_3448<T> type, T value) {
}

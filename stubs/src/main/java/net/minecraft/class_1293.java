package net.minecraft;

/** Stand-in for the game's status effect instance. */
public record class_1293(class_1291 effect, int duration, int amplifier) {
}

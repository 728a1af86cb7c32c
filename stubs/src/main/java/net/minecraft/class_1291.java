package net.minecraft;

/** Stand-in for the game's status effect. */
public record class_1291(String id) {
}

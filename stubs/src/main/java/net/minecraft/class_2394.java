package net.minecraft;

/** Stand-in for the game's particle effect: it has an id. */
public interface class_2394 {
    String id();
}

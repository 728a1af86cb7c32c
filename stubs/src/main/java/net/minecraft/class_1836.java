package net.minecraft;

/** Stand-in for the game's tooltip context, which the mod only passes on. */
public interface class_1836 {
}

package net.minecraft;

import org.joml.Vector3f;

/** Stand-in for the game's dust particle: a colour and a scale. */
public record class_2390(Vector3f color, float scale) implements class_2394 {
    @Override
    public String id() {
        return "minecraft:dust";
    }
}

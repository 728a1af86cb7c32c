package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the game's server world: it records each particle spawn by id and count. */
public class class_3218 extends class_1937 {
    public final List<Spawn> particles = new ArrayList<>();

    public class_3218() {
        super(false);
    }

    public int spawnParticles(class_2394 type, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
        particles.add(new Spawn(type.id(), x, y, z, count));
        return count;
    }

    /** Particles spawned so far, summed by id. */
    public Map<String, Integer> particleCounts() {
        Map<String, Integer> counts = new TreeMap<>();
        particles.forEach(p -> counts.merge(p.id(), p.count(), Integer::sum));
        return counts;
    }

    public record Spawn(String id, double x, double y, double z, int count) {
    }
}

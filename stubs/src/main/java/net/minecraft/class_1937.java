package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game's world: client or server side, its entities and solid blocks, and the
 * sounds played in it. A plain one is a client world, which draws no particles.
 */
public class class_1937 {
    public final boolean field_9236;
    public final List<class_1297> entities = new ArrayList<>();
    public final Set<class_2338> solidBlocks = new HashSet<>();
    public final List<class_3414> sounds = new ArrayList<>();

    public class_1937(boolean client) {
        field_9236 = client;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
                            float volume, float pitch) {
        sounds.add(sound);
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    /** One game tick: each entity ticks, then removed ones are dropped. */
    public void tick() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.method_5805()) {
                entity.method_5773();
            }
        }
        entities.removeIf(entity -> !entity.method_5805());
    }
}

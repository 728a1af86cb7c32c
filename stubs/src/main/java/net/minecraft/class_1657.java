package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's player: two hands, sneaking, creative mode, stats, and a tick that
 * gives each held stack's item its inventory tick.
 */
public class class_1657 extends class_1309 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    public final Map<class_3445<?>, Integer> stats = new HashMap<>();
    private final Abilities abilities = new Abilities();
    public boolean sneaking;

    public class_1657(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.EMPTY);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public Abilities method_31549() {
        return abilities;
    }

    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /**
     * Eye height stays 1.62 while sneaking; in the game, crouching lowers it.
     */
    @Override
    public double method_23320() {
        return method_23318() + 1.62;
    }

    @Override
    public void method_5773() {
        // Only held stacks tick here; the game ticks every inventory slot.
        hands.forEach((hand, stack) -> {
            if (!stack.isEmpty()) {
                stack.getItem().method_7888(stack, getWorld(), this, hand.ordinal(), hand == class_1268.field_5808);
            }
        });
    }

    public static class Abilities {
        public boolean field_7477;
    }
}

package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's item stack: an item, a count and the damage it has taken. */
public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public boolean method_7986() {
        return damage > 0;
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = damage;
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    /** Adds wear; at the maximum the stack breaks: one fewer, and the callback runs. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> onBreak) {
        damage += amount;
        if (damage >= method_7936()) {
            count--;
            damage = 0;
            onBreak.accept(entity);
        }
    }
}

package net.minecraft;

import java.util.List;

/** Stand-in for the game's item: its settings, use, tooltip, inventory tick and name. */
public class class_1792 {
    public final int maxCount;
    public final int maxDamage;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22431(user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** The name's key, item.namespace.path, from the item's registry id. */
    public class_2561 getName() {
        class_2960 id = class_7923.field_41178.getId(this);
        return class_2561.method_43469("item." + id.namespace() + "." + id.path());
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Unlike the game, this leaves maxCount unchanged; the game's settings also set it to 1.
         */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}

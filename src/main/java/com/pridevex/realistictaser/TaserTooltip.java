/*
 * Appends up to three translatable lines to the hovered taser's tooltip list: a fixed recharge
 * line, a line naming the recharge item, and a charge line with remaining and maximum durability.
 * The text factory on class_2561 is found by its signature, and the stack's values are read by
 * reflection. An error stops every line not yet added and prints at most one warning, guarded by
 * the warned flag.
 */
package com.pridevex.realistictaser;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Shows the taser's stats when hovering the item: its charge (durability) and which item
 * refills it. Everything is reached through reflection and fails soft.
 */
public final class TaserTooltip {

    /**
     * Set on the first failure so that later failures, which would repeat on every hover, stay
     * silent; volatile so other threads see the change.
     */
    private static volatile boolean warned;

    private TaserTooltip() {
    }

    public static void add(Object stack, Object tooltipObject) {
        try {
            // Any object that is not a java.util.List, null included, leaves the tooltip
            // untouched.
            if (!(tooltipObject instanceof List list)) {
                return;
            }
            Class<?> text = Class.forName("net.minecraft.class_2561");
            Method translatable = null;
            for (Method m : text.getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                // Matched by shape, not by name: the first static method taking (String, Object[])
                // that returns a class_2561 type; if none exists, no line is added.
                if (Modifier.isStatic(m.getModifiers()) && p.length == 2
                        && p[0] == String.class && p[1] == Object[].class
                        && text.isAssignableFrom(m.getReturnType())) {
                    translatable = m;
                    break;
                }
            }
            if (translatable == null) {
                return;
            }
            try {
                translatable.setAccessible(true);
            } catch (Throwable ignored) {
            }

            // The empty array is passed as its own element, so invoke receives exactly two
            // arguments: the key and an empty argument array.
            list.add(translatable.invoke(null, "tooltip.realistic_taser.recharge", new Object[0]));

            Object itemName = rechargeItemName(text);
            if (itemName != null) {
                list.add(translatable.invoke(null, "tooltip.realistic_taser.recharge_item", new Object[]{itemName}));
            }

            // class_1799.method_7936 == getMaxDamage(), method_7919 == getDamage()
            Object max = stack == null ? null : invoke(stack, "method_7936");
            Object used = stack == null ? null : invoke(stack, "method_7919");
            // Both values must come back as Integer; for example, max 100 and used 30 give
            // arguments 70 and 100.
            if (max instanceof Integer && used instanceof Integer) {
                list.add(translatable.invoke(null, "tooltip.realistic_taser.charge",
                        new Object[]{(Integer) max - (Integer) used, max}));
            }
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                System.err.println("[RealisticTaser] tooltip skipped: " + t);
            }
        }
    }

    /**
     * getMethod only finds public no-argument methods; a missing one throws, and add catches it.
     */
    private static Object invoke(Object stack, String method) throws Throwable {
        Method m = stack.getClass().getMethod(method);
        try {
            m.setAccessible(true);
        } catch (Throwable ignored) {
        }
        return m.invoke(stack);
    }

    /** The recharge item's display name: the text returned by class_1802.field_8725. */
    private static Object rechargeItemName(Class<?> text) {
        try {
            // Returns the first public no-argument instance method's result typed as class_2561;
            // any error or no such method gives null, so only the recharge_item line is dropped.
            Object rechargeItem = Class.forName("net.minecraft.class_1802").getField("field_8725").get(null);
            for (Method m : rechargeItem.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())
                        && text.isAssignableFrom(m.getReturnType())) {
                    try {
                        m.setAccessible(true);
                    } catch (Throwable ignored) {
                    }
                    return m.invoke(rechargeItem);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}

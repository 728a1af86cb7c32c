package com.pridevex.realistictaser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Adds the taser to a creative tab (the combat tab, or else the tools tab). Everything is
 * reached through reflection: the Fabric creative-tab event and the tab's entries, which expose
 * an add(ItemConvertible) method. Fails soft on any error: the item simply never shows in the tab.
 */
public final class TaserCreative {

    private TaserCreative() {
    }

    public static void register(Object item) {
        try {
            if (item == null) {
                return;
            }
            // Fabric classes are looked up by name, so a missing class throws here and the outer
            // catch turns it into a warning.
            Class<?> itemGroupEvents = Class.forName("net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents");
            Class<?> modifyEntries = Class.forName(
                    "net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents$ModifyEntries");
            Class<?> eventClass = Class.forName("net.fabricmc.fabric.api.event.Event");

            // the event for modifying a tab's contents
            Method modifyEntriesEvent = null;
            // Takes the first public static one-argument method of that name. Its parameter type
            // becomes the key type that groupKey filters on.
            for (Method m : itemGroupEvents.getMethods()) {
                if (m.getName().equals("modifyEntriesEvent") && m.getParameterCount() == 1
                        && Modifier.isStatic(m.getModifiers())) {
                    modifyEntriesEvent = m;
                    break;
                }
            }
            if (modifyEntriesEvent == null) {
                throw new NoSuchMethodException("ItemGroupEvents.modifyEntriesEvent");
            }

            // the combat tab, falling back to the tools tab
            Object tabKey = groupKey(modifyEntriesEvent.getParameterTypes()[0], "combat");
            // The tools tab is tried only when no combat key is found, so the item is registered
            // in at most one tab.
            if (tabKey == null) {
                tabKey = groupKey(modifyEntriesEvent.getParameterTypes()[0], "tools");
            }
            if (tabKey == null) {
                throw new IllegalStateException("no creative tab key found");
            }

            // the listener: one dynamic proxy filling whatever tab is being modified
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // hashCode, equals and toString also reach the handler. toString arrives with
                    // null args, so passing it to addTo would fail. Answering these here keeps the
                    // proxy usable as a key in hash-based collections.
                    if (m.getDeclaringClass() == Object.class) {
                        switch (m.getName()) {
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            default:
                                return "TaserCreativeListener";
                        }
                    }
                    // A failure while adding is only warned about, so nothing thrown here reaches
                    // the code that fires the event.
                    try {
                        addTo(args[0], item);
                    } catch (Throwable t) {
                        warn(t);
                    }
                    return null;
                }
            };
            Object listener = Proxy.newProxyInstance(
                    modifyEntries.getClassLoader(), new Class<?>[]{modifyEntries}, handler);
            // Static method, so the receiver is null.
            Object event = modifyEntriesEvent.invoke(null, tabKey);
            Method listen = eventClass.getMethod("register", Object.class);
            try {
                // setAccessible may be refused. A public method still invokes without it.
                listen.setAccessible(true);
            } catch (Throwable ignored) {
            }
            listen.invoke(event, listener);
        } catch (Throwable t) {
            warn(t);
        }
    }

    /** Looks for the key of a tab: any static field whose value's text contains "minecraft:&lt;suffix&gt;". */
    private static Object groupKey(Class<?> keyType, String suffix) {
        // Both holder names are tried in order. A holder class that is absent is skipped by the
        // outer catch.
        for (String holder : new String[]{"net.minecraft.class_7706", "net.minecraft.item.ItemGroups"}) {
            try {
                for (Field f : Class.forName(holder).getDeclaredFields()) {
                    // Fields are filtered by type before being read, so unrelated statics are
                    // never fetched.
                    if (!Modifier.isStatic(f.getModifiers()) || !keyType.isAssignableFrom(f.getType())) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        Object value = f.get(null);
                        if (value != null && keyType.isInstance(value)
                                && value.toString().contains("minecraft:" + suffix)) {
                            return value;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Reached when neither holder yields a match.
        return null;
    }

    /** Calls entries.add(entry) on whatever instance implements the entries, via reflection. */
    private static void addTo(Object entries, Object entry) throws Throwable {
        for (Method m : entries.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            // Only add is taken, so the item is appended, never prepended. A parameter of type
            // Object is excluded so no add(Object) is picked.
            if (m.getName().equals("add") && params.length == 1 && params[0] != Object.class
                    && params[0].isInstance(entry) && !Modifier.isStatic(m.getModifiers())) {
                try {
                    m.setAccessible(true);
                } catch (Throwable ignored) {
                }
                m.invoke(entries, entry);
                return;
            }
        }
        // The caller catches this and warns.
        throw new NoSuchMethodException("entries.add(ItemConvertible)");
    }

    // best-effort console warning; never throws
    private static void warn(Throwable t) {
        System.err.println("[RealisticTaser] could not add the taser to the creative menu: " + t);
    }
}

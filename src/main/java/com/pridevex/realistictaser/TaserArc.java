/*
 * Draws electric arc particles from a shooter's muzzle to a flying dart, a struck block or a
 * struck entity, and reaches the game only through reflection, by signature or by one of two
 * method names. tickStart stores a fallback muzzle point, tickEnd draws a light arc each tick, and
 * hitBlock or hitEntity mark the dart done and draw three heavy arcs plus a burst. hitEntity also
 * queues a Zap that taserTick redraws for its owner for up to 30 steps. Per-dart state sits in
 * weak collections, and each public method catches any Throwable and passes it to warn.
 */
package com.pridevex.realistictaser;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class TaserArc {

    /**
     * Shared source of the random side offsets in every arc.
     */
    private static final Random RNG = new Random();
    private static volatile boolean warned = false;
    /**
     * Stored in place of a missing spawn method, since ConcurrentHashMap cannot hold null values;
     * a class without one is then not scanned again.
     */
    private static final Object NONE = new Object();
    private static final Map<Class<?>, Object> SPAWN_CACHE = new ConcurrentHashMap<>();
    /**
     * The particle objects handed to the spawn method; any of them may be null, and put skips null
     * ones.
     */
    private static final class Fx {
        final Object spark, soul, dust, dustThin;
        Fx(Object spark, Object soul, Object dust, Object dustThin) {
            this.spark = spark; this.soul = soul; this.dust = dust; this.dustThin = dustThin;
        }
    }
    /**
     * Built once by loadFx and reused for every world afterwards, even if some or all members
     * stayed null.
     */
    private static volatile Fx FX;

    /**
     * Last known muzzle point per dart, used when the owner can no longer be read; weak keys let
     * entries lapse once a dart is otherwise unreachable.
     */
    private static final Map<Object, double[]> ORIGINS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Darts that already hit something; tickStart and tickEnd ignore them from then on.
     */
    private static final Set<Object> DONE = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * A lingering link from a shooter to the entity it hit; weak references keep it from holding
     * either one alive, ticks counts the remaining redraws and lastNanos throttles them.
     */
    private static final class Zap {
        final WeakReference<Object> owner;
        final WeakReference<Object> target;
        int ticks = ZAP_TICKS;
        long lastNanos = 0L;
        Zap(Object o, Object t) { owner = new WeakReference<>(o); target = new WeakReference<>(t); }
    }
    /**
     * Only ever iterated through a copy taken under the list's own lock, so removing entries
     * inside the loop does not disturb the iteration.
     */
    private static final List<Zap> ZAPS = Collections.synchronizedList(new ArrayList<>());
    private static final int ZAP_TICKS = 30;

    private TaserArc() {}

    /**
     * Records a fallback origin once per dart; later calls try again only while no point is
     * stored, because a null result leaves ORIGINS untouched.
     */
    public static void tickStart(Object dart) {
        try {
            if (ORIGINS.containsKey(dart) || DONE.contains(dart)) return;
            Object world = world(dart);
            // Without a spawn method no arc can be drawn, so no origin is kept either.
            if (world == null || findSpawn(world.getClass()) == null) return;
            double[] m = muzzleOf(owner(dart));
            if (m == null) {
                // With no readable owner, the muzzle is estimated from the dart's own position and
                // rotation, raised 0.1, with eye height used when plain Y is unreadable.
                double x = readDouble(dart, "method_23317", "getX");
                double z = readDouble(dart, "method_23321", "getZ");
                double y = readDouble(dart, "method_23318", "getY");
                if (Double.isNaN(y)) y = readDouble(dart, "method_23320", "getEyeY");
                double yaw = readDouble(dart, "method_36454", "getYaw");
                double pitch = readDouble(dart, "method_36455", "getPitch");
                m = muzzle(x, y + 0.1, z, yaw, pitch);
            }
            if (m != null) ORIGINS.put(dart, m);
        } catch (Throwable t) { warn(t); }
    }

    /**
     * Draws one light arc (side offsets up to 0.16, jitter 0.55) from the current muzzle to the
     * dart on each call, until the dart is marked done.
     */
    public static void tickEnd(Object dart) {
        try {
            if (DONE.contains(dart)) return;
            Object world = world(dart);
            if (world == null) return;
            Method spawn = findSpawn(world.getClass());
            if (spawn == null) return;
            Fx fx = loadFx(spawn);
            double[] tip = pos(dart);
            double[] from = muzzleNow(dart);
            if (tip == null || from == null) return;
            arc(world, spawn, fx, from, tip, 0.16, 0.55);
        } catch (Throwable t) { warn(t); }
    }

    public static void hitBlock(Object dart) {
        try {
            // Marking the dart done first keeps tickStart and tickEnd quiet even if a later step
            // throws.
            DONE.add(dart);
            Object world = world(dart);
            if (world == null) return;
            Method spawn = findSpawn(world.getClass());
            if (spawn == null) return;
            Fx fx = loadFx(spawn);
            double[] tip = pos(dart);
            double[] from = muzzleNow(dart);
            // The stored origin is dropped only after muzzleNow has had its chance to fall back on
            // it.
            ORIGINS.remove(dart);
            if (tip == null) return;
            // Three arcs with fresh random offsets fan out along the same path; the burst at the
            // tip still appears when no muzzle point is known.
            if (from != null) for (int i = 0; i < 3; i++)
                arc(world, spawn, fx, from, tip, 0.32, 0.8);
            burst(world, spawn, fx, tip[0], tip[1], tip[2]);
        } catch (Throwable t) { warn(t); }
    }

    /**
     * Same flow as hitBlock, but aimed at the hit entity's body rather than the dart tip, and it
     * queues a Zap so taserTick keeps arcing to that entity.
     */
    public static void hitEntity(Object dart, Object hit) {
        try {
            DONE.add(dart);
            Object world = world(dart);
            if (world == null) return;
            Method spawn = findSpawn(world.getClass());
            if (spawn == null) return;
            Fx fx = loadFx(spawn);
            double[] from = muzzleNow(dart);
            // With no hit entity the dart's own centre is the target.
            double[] target = center(hit != null ? hit : dart);
            Object owner = owner(dart);
            ORIGINS.remove(dart);
            if (target == null) return;
            if (from != null) for (int i = 0; i < 3; i++)
                arc(world, spawn, fx, from, target, 0.32, 0.8);
            burst(world, spawn, fx, target[0], target[1], target[2]);
            // A Zap needs both ends, so a hit without a known owner or entity gets only the
            // one-off effect.
            if (owner != null && hit != null) ZAPS.add(new Zap(owner, hit));
        } catch (Throwable t) { warn(t); }
    }

    /**
     * Replays queued zaps for one player: only zaps whose owner is this exact object are drawn,
     * while stale zaps of any owner are pruned along the way.
     */
    public static void taserTick(Object player) {
        try {
            if (player == null || ZAPS.isEmpty()) return;
            List<Zap> snapshot;
            synchronized (ZAPS) { snapshot = new ArrayList<>(ZAPS); }
            long now = System.nanoTime();
            for (Zap z : snapshot) {
                Object owner = z.owner.get();
                Object target = z.target.get();
                // A zap is dropped once either reference is cleared or its 30 steps are used up.
                if (owner == null || target == null || z.ticks <= 0) { ZAPS.remove(z); continue; }
                if (owner != player) continue;
                // Draws at most once per 25 ms per zap, however often this is called.
                if (now - z.lastNanos < 25_000_000L) continue;
                z.lastNanos = now;
                // The step is spent before the checks below, so a skipped draw still counts toward
                // the 30.
                z.ticks--;
                Object alive = invokeFirst(target, "method_5805", "isAlive");
                // Only an explicit false removes the zap; if the alive state cannot be read, the
                // zap stays.
                if (alive instanceof Boolean && !((Boolean) alive)) { ZAPS.remove(z); continue; }
                Object world = world(target);
                if (world == null) { ZAPS.remove(z); continue; }
                Method spawn = findSpawn(world.getClass());
                // A missing spawn method skips this step but keeps the zap.
                if (spawn == null) continue;
                Fx fx = loadFx(spawn);
                // The origin is recomputed from the owner each time, so the arc follows the
                // shooter's aim.
                double[] from = muzzleOf(owner);
                double[] to = center(target);
                if (from == null || to == null) continue;
                arc(world, spawn, fx, from, to, 0.2, 0.7);
                // After the decrement, ticks runs from 29 down to 0, so a spark puff fires at 28,
                // 24, and so on down to 0: eight times per zap.
                if ((z.ticks & 3) == 0)
                    put(world, spawn, fx.spark, to[0], to[1], to[2], 6, 0.25, 0.4, 0.25, 0.08);
            }
        } catch (Throwable t) { warn(t); }
    }

    /**
     * Layered impact effect at one point: 30 sparks, 25 dust and 6 soul particles, each with its
     * own offsets and speed.
     */
    private static void burst(Object world, Method spawn, Fx fx, double x, double y, double z) throws Throwable {
        put(world, spawn, fx.spark, x, y, z, 30, 0.3, 0.3, 0.3, 0.25);
        put(world, spawn, fx.dust,  x, y, z, 25, 0.35, 0.35, 0.35, 0.0);
        put(world, spawn, fx.soul,  x, y, z, 6, 0.15, 0.15, 0.15, 0.03);
    }

    /**
     * Draws a jagged line of particles between two points: smooth random side offsets of up to
     * time at evenly spaced knots, plus per-point jitter scaled by amp.
     */
    private static void arc(Object world, Method spawn, Fx fx,
                            double[] from, double[] to, double time, double amp) throws Throwable {
        double dx = to[0] - from[0], dy = to[1] - from[1], dz = to[2] - from[2];
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Points closer than 0.25 get no arc, which also keeps len away from zero in the divisions
        // below.
        if (len < 0.25) return;
        double ux = dx / len, uy = dy / len, uz = dz / len;
        // Two axes perpendicular to the arc direction, used to displace the particles sideways
        double ax, ay, az;
        // Away from vertical, (uz, 0, -ux) is horizontal and perpendicular to the direction, and
        // with |uy| below 0.95 its length is at least about 0.31, so the normalising never divides
        // by zero; near vertical it shrinks, so the x axis is used instead.
        if (Math.abs(uy) < 0.95) { ax = uz; ay = 0; az = -ux; } else { ax = 1; ay = 0; az = 0; }
        double al = Math.sqrt(ax * ax + ay * ay + az * az);
        ax /= al; ay /= al; az /= al;
        // The cross product of the direction with the first axis gives a second axis perpendicular
        // to both.
        double bx = uy * az - uz * ay, by = uz * ax - ux * az, bz = ux * ay - uy * ax;
        // Points sit 0.45 apart up to a length of 27; beyond that the spacing grows so the count
        // stays at 60. Length 3 gives 7 steps, and length 30 gives 60.
        int steps = (int) Math.ceil(len / Math.max(0.45, len / 60.0));
        // One knot every 1.5 units, at least two: length 3 gives 2 knots.
        int knots = Math.max(2, (int) Math.ceil(len / 1.5));
        double[] offA = new double[knots + 1], offB = new double[knots + 1];
        // The offsets at both end knots stay 0, pinning the arc to its endpoints; only interior
        // knots get a random value in [-time, time).
        for (int i = 1; i < knots; i++) {
            offA[i] = (RNG.nextDouble() * 2 - 1) * time;
            offB[i] = (RNG.nextDouble() * 2 - 1) * time;
        }
        // The thinner dust is preferred for the trail, with the full dust as a fallback.
        Object coreTrail = fx.dustThin != null ? fx.dustThin : fx.dust;
        for (int j = 0; j <= steps; j++) {
            double t = (double) j / steps;
            double knot = t * knots;
            // Clamping k to knots-1 keeps k+1 inside the array at t = 1, where f becomes 1.
            // Example: length 3, 2 knots, 7 steps and j = 5 give knot about 1.43, k = 1 and f
            // about 0.43, so a = 0.57 × offA[1], since offA[2] is 0.
            int k = Math.min(knots - 1, (int) knot);
            double f = knot - k;
            double a = offA[k] * (1 - f) + offA[k + 1] * f;
            double b = offB[k] * (1 - f) + offB[k + 1] * f;
            // Jitter fades out towards both ends so the arc stays attached to its endpoints
            double env = Math.min(1.0, Math.min(t, 1.0 - t) * 8.0);
            // env reaches 1 by t = 0.125 and holds until t = 0.875; at t = 0.0625 it is 0.5.
            a += (RNG.nextDouble() * 2 - 1) * amp * 0.25 * env;
            b += (RNG.nextDouble() * 2 - 1) * amp * 0.25 * env;
            // a and b push the point along the two perpendicular axes, away from the straight
            // line.
            double px = from[0] + dx * t + (ax * a + bx * b);
            double py = from[1] + dy * t + (ay * a + by * b);
            double pz = from[2] + dz * t + (az * a + bz * b);
            put(world, spawn, coreTrail, px, py, pz, 1, 0, 0, 0, 0);
            // Sparks go on every other point, so a 7-step arc gets 8 trail particles and 4 sparks
            // (j = 0, 2, 4, 6).
            if ((j & 1) == 0)
                put(world, spawn, fx.spark, px, py, pz, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Arguments follow the order findSpawn requires of the spawn method: the type, three doubles,
     * an int, then four doubles.
     */
    private static void put(Object world, Method spawn, Object type,
                            double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) throws Throwable {
        // Particle kinds that could not be resolved are skipped without error.
        if (type == null) return;
        spawn.invoke(world, type, x, y, z, count, dx, dy, dz, speed);
    }

    /**
     * Prefers the owner's live muzzle and stores it as the dart's fallback; when the owner is gone
     * or unreadable, it returns the last stored point, or null.
     */
    private static double[] muzzleNow(Object dart) {
        double[] m = muzzleOf(owner(dart));
        if (m != null) { ORIGINS.put(dart, m); return m; }
        return ORIGINS.get(dart);
    }

    /**
     * Muzzle point from an entity's eye height and facing; null when any value cannot be read.
     */
    private static double[] muzzleOf(Object owner) {
        if (owner == null) return null;
        return muzzle(readDouble(owner, "method_23317", "getX"),
                readDouble(owner, "method_23320", "getEyeY"),
                readDouble(owner, "method_23321", "getZ"),
                readDouble(owner, "method_36454", "getYaw"),
                readDouble(owner, "method_36455", "getPitch"));
    }

    /**
     * Offsets the eye point 0.75 forward, 0.30 to one side and 0.22 against the up axis, with yaw
     * and pitch taken in degrees. Example: yaw 0 and pitch 0 give forward (0, 0, 1), side (-1, 0,
     * 0) and up (0, 1, 0), so the muzzle is (x - 0.30, eyeY - 0.22, z + 0.75).
     */
    private static double[] muzzle(double x, double eyeY, double z, double yaw, double pitch) {
        if (Double.isNaN(x) || Double.isNaN(eyeY) || Double.isNaN(z)
                || Double.isNaN(yaw) || Double.isNaN(pitch)) return null;
        double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
        double fx = -Math.sin(yr) * Math.cos(pr), fy = -Math.sin(pr), fz = Math.cos(yr) * Math.cos(pr);
        double rx = -Math.cos(yr), ry = 0, rz = -Math.sin(yr);
        double ux = ry * fz - rz * fy, uy = rz * fx - rx * fz, uz = rx * fy - ry * fx;
        return new double[]{
                x + fx * 0.75 + rx * 0.30 - ux * 0.22,
                eyeY + fy * 0.75 + ry * 0.30 - uy * 0.22,
                z + fz * 0.75 + rz * 0.30 - uz * 0.22
        };
    }

    /**
     * Entity position as x, y, z, using eye height when plain Y cannot be read; null if any
     * coordinate is missing.
     */
    private static double[] pos(Object e) {
        double x = readDouble(e, "method_23317", "getX");
        double z = readDouble(e, "method_23321", "getZ");
        double y = readDouble(e, "method_23318", "getY");
        if (Double.isNaN(y)) y = readDouble(e, "method_23320", "getEyeY");
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) return null;
        return new double[]{x, y, z};
    }

    /**
     * Aims 60 percent of the way from feet to eyes: feet 64 and eyes 65.62 give y = 64.972. With
     * only the eye height it uses eye minus 0.4; otherwise it uses the feet value.
     */
    private static double[] center(Object e) {
        double x = readDouble(e, "method_23317", "getX");
        double z = readDouble(e, "method_23321", "getZ");
        double feet = readDouble(e, "method_23318", "getY");
        double eye  = readDouble(e, "method_23320", "getEyeY");
        double y;
        if (!Double.isNaN(feet) && !Double.isNaN(eye)) y = feet + (eye - feet) * 0.6;
        else if (!Double.isNaN(eye)) y = eye - 0.4;
        else y = feet;
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) return null;
        return new double[]{x, y, z};
    }

    /**
     * Treats the owner as absent unless it answers an X coordinate, so callers never build a
     * muzzle from an object without a position.
     */
    private static Object owner(Object dart) {
        Object o = invokeFirst(dart, "method_24921", "getOwner");
        return (o == null || Double.isNaN(readDouble(o, "method_23317", "getX"))) ? null : o;
    }

    // Finds the world's particle-spawning method by its parameter signature
    private static Method findSpawn(Class<?> worldClass) {
        // Hits and misses are both cached per runtime class, with a miss stored as NONE.
        Object cached = SPAWN_CACHE.get(worldClass);
        if (cached != null) return cached == NONE ? null : (Method) cached;
        Method found = null;
        // Scans public methods, inherited ones included, and takes the first that returns int and
        // takes an object, three doubles, an int and four doubles; getMethods has no fixed order,
        // so if several match, any one may win.
        for (Method m : worldClass.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 9
                    || m.getReturnType() != int.class
                    || p[0].isPrimitive()
                    || p[1] != double.class || p[2] != double.class || p[3] != double.class
                    || p[4] != int.class
                    || p[5] != double.class || p[6] != double.class
                    || p[7] != double.class || p[8] != double.class) continue;
            found = m;
            break;
        }
        // A failure to make the method accessible is ignored, and the public method is used
        // anyway.
        if (found != null) { try { found.setAccessible(true); } catch (Throwable ignored) {} }
        SPAWN_CACHE.put(worldClass, found == null ? NONE : found);
        return found;
    }

    /**
     * The lock and the null check together build the particle set once per run from the first
     * spawn method seen; later calls return it unchanged.
     */
    private static synchronized Fx loadFx(Method spawn) {
        if (FX != null) return FX;
        Object spark = null, soul = null, dust = null, dustThin = null;
        Class<?> pcls = spawn.getParameterTypes()[0];
        Method toStr = null;
        // The first public no-arg instance method returning String on the particle parameter type
        // serves as the id reader.
        for (Method m : pcls.getMethods()) {
            if (m.getParameterCount() == 0
                    && m.getReturnType() == String.class
                    && !Modifier.isStatic(m.getModifiers())) { toStr = m; break; }
        }
        if (toStr != null) {
            Map<String, Object> byId = new HashMap<>();
            // Collects the static fields of the first holder class that yields any particle of the
            // right type, keyed by the id string read from each.
            for (String holder : new String[]{"net.minecraft.class_2398",
                    "net.minecraft.particle.ParticleTypes"}) {
                try {
                    for (Field f : Class.forName(holder).getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers())) continue;
                        try {
                            f.setAccessible(true);
                            Object pt = f.get(null);
                            if (pt == null || !pcls.isInstance(pt)) continue;
                            Object id = toStr.invoke(pt);
                            if (id instanceof String) byId.put((String) id, pt);
                        } catch (Throwable ignored) {}
                    }
                    if (!byId.isEmpty()) break;
                } catch (Throwable ignored) {}
            }
            spark = byId.get("minecraft:electric_spark");
            soul  = byId.get("minecraft:soul_fire_flame");
            // end_rod stands in for the spark when electric_spark is absent; soul has no fallback.
            if (spark == null) spark = byId.get("minecraft:end_rod");
        }
        // Looks for a constructor taking an org.joml.Vector3f and a float, and builds two
        // instances: (0.15, 0.45, 1.0) with 1.0, and (0.25, 0.6, 1.0) with 0.6.
        for (String name : new String[]{"net.minecraft.class_2390",
                "net.minecraft.particle.DustParticleEffect"}) {
            try {
                for (Constructor<?> c : Class.forName(name).getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    if (p.length == 2 && p[0].getName().equals("org.joml.Vector3f")
                            && p[1] == float.class) {
                        Constructor<?> v3 = p[0].getConstructor(float.class, float.class, float.class);
                        Object deep = c.newInstance(v3.newInstance(0.15f, 0.45f, 1.0f), 1.0f);
                        Object thin = c.newInstance(v3.newInstance(0.25f, 0.6f, 1.0f), 0.6f);
                        // Both are kept only if the first is accepted by the spawn method's
                        // parameter type; otherwise dust stays null and the next class name is
                        // tried.
                        if (pcls.isInstance(deep)) { dust = deep; dustThin = thin; }
                        break;
                    }
                }
                if (dust != null) break;
            } catch (Throwable ignored) {}
        }
        // Built even when the lookups failed, so missing particles stay missing for the rest of
        // the run.
        FX = new Fx(spark, soul, dust, dustThin);
        return FX;
    }

    /**
     * Finds an entity's world: first a public no-arg method whose declared return type is the
     * world class, then the first non-static field of that type up the class hierarchy; null if
     * neither exists.
     */
    private static Object world(Object entity) throws Throwable {
        for (Method m : entity.getClass().getMethods())
            if (m.getParameterCount() == 0 && isWorld(m.getReturnType())
                    && !Modifier.isStatic(m.getModifiers())) {
                try { m.setAccessible(true); } catch (Throwable ignored) {}
                return m.invoke(entity);
            }
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && isWorld(f.getType())) {
                    f.setAccessible(true);
                    return f.get(entity);
                }
        return null;
    }

    /**
     * Matches the exact class name only, so a method or field declared with a subclass type is not
     * picked up.
     */
    private static boolean isWorld(Class<?> t) {
        String n = t.getName();
        return n.equals("net.minecraft.class_1937") || n.equals("net.minecraft.world.World");
    }

    /**
     * Calls the first named public no-arg method that can be looked up and invoked; a failure
     * moves on to the next name, and a method that returns null ends the search with null.
     */
    private static Object invokeFirst(Object target, String... methodNames) {
        if (target == null) return null;
        for (String name : methodNames) {
            try {
                Method m = target.getClass().getMethod(name);
                try { m.setAccessible(true); } catch (Throwable ignored) {}
                return m.invoke(target);
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Unreadable or non-numeric results become NaN, which the callers treat as unknown.
     */
    private static double readDouble(Object target, String... methodNames) {
        Object v = invokeFirst(target, methodNames);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    /**
     * Reports only the first failure; later calls return at once, so repeated per-tick errors
     * print a single line.
     */
    private static void warn(Throwable t) {
        if (warned) return;
        warned = true;
        System.err.println("[RealisticTaser] blue arc effect skipped: " + t);
    }
}

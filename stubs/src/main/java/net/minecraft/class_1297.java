package net.minecraft;

/** Stand-in for the game's entity: type, world, position, velocity, facing, removal. */
public class class_1297 {
    public final class_1299<?> type;
    private final class_1937 world;
    private double x, y, z;
    public double velocityX, velocityY, velocityZ;
    public float yaw, pitch;
    public boolean field_6037;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 getWorld() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23320() {
        return y + 0.85 * type.dimensions().height();
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_18800(double x, double y, double z) {
        velocityX = x;
        velocityY = y;
        velocityZ = z;
    }

    public class_2338 method_24515() {
        return class_2338.of(x, y, z);
    }

    /** Whether a point lies in this entity's box, which stands on its position. */
    public boolean contains(double px, double py, double pz) {
        class_4048 size = type.dimensions();
        return Math.abs(px - x) <= size.width() / 2 && Math.abs(pz - z) <= size.width() / 2
                && py >= y && py <= y + size.height();
    }

    public void method_5773() {
    }
}

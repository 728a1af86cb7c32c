package net.minecraft;

/**
 * Stand-in for the game's persistent projectile: an owner, and a tick that moves it in small
 * steps and hits the first living entity (not its owner) or solid block on its way, else slows
 * it by drag and gravity.
 */
public abstract class class_1665 extends class_1297 {
    public class_1666 field_7572;
    private double damage;
    private class_1297 owner;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    public void method_7438(double damage) {
        this.damage = damage;
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    public class_1297 method_24921() {
        return owner;
    }

    /** Flies along the given facing at the given speed, and faces that way. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        method_18800(-Math.sin(y) * Math.cos(p) * speed, -Math.sin(p + Math.toRadians(roll)) * speed,
                Math.cos(y) * Math.cos(p) * speed);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    protected abstract class_1799 method_7445();

    /** Pushes the entity hit along the projectile's flight. */
    protected void method_7454(class_3966 hit) {
        double horizontal = Math.hypot(velocityX, velocityZ);
        if (horizontal > 0) {
            hit.method_17782().method_18800(velocityX / horizontal * 0.6, 0.1, velocityZ / horizontal * 0.6);
            hit.method_17782().field_6037 = true;
        }
    }

    /** Stops in the block hit. */
    protected void method_24920(class_3965 hit) {
        method_18800(0, 0, 0);
    }

    @Override
    public void method_5773() {
        double speed = Math.sqrt(velocityX * velocityX + velocityY * velocityY + velocityZ * velocityZ);
        int steps = (int) Math.ceil(speed / 0.1);
        for (int i = 0; i < steps; i++) {
            method_5814(method_23317() + velocityX / steps, method_23318() + velocityY / steps,
                    method_23321() + velocityZ / steps);
            for (class_1297 entity : getWorld().entities) {
                if (entity != owner && entity instanceof class_1309 && entity.method_5805()
                        && entity.contains(method_23317(), method_23318(), method_23321())) {
                    method_7454(new class_3966(entity));
                    return;
                }
            }
            if (getWorld().solidBlocks.contains(method_24515())) {
                method_24920(new class_3965(method_24515()));
                return;
            }
        }
        method_18800(velocityX * 0.99, velocityY * 0.99 - 0.05, velocityZ * 0.99);
    }

    public enum class_1666 {
        field_7592
    }
}

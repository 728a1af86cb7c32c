/*
 * Dart projectile fired by the taser. On an entity hit it zeroes a living target's velocity and
 * applies three effects, then removes itself and reports to TaserArc; a block hit also removes it
 * and reports. Every tick is bracketed by TaserArc.tickStart and tickEnd.
 */
package com.pridevex.realistictaser.entity;

import com.pridevex.realistictaser.TaserArc;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class ElectricDartEntity extends class_1665 {

    public ElectricDartEntity(class_1299<? extends ElectricDartEntity> type, class_1937 world) {
        super(type, world);
        method_7438(1.0);
        field_7572 = class_1665.class_1666.field_7592;
    }

    @Override
    protected class_1799 method_7445() {
        return new class_1799(class_1802.field_8107); // drop: arrow
    }

    @Override
    protected void method_7454(class_3966 result) {
        // Base hit handling runs first, so the zeroing below overrides any velocity it gave the
        // target.
        super.method_7454(result);

        class_1297 target = result.method_17782();
        if (target instanceof class_1309 living) {
            // cancel the knockback of the hit
            living.method_18800(0.0, 0.0, 0.0);
            living.field_6037 = true;
            // three 4-second effects
            living.method_6092(new class_1293(class_1294.field_5909, 80, 3));
            living.method_6092(new class_1293(class_1294.field_5911, 80, 1));
            living.method_6092(new class_1293(class_1294.field_5912, 80, 0));
        }
        method_31472(); // remove the dart
        // Called for any entity target, living or not, after the dart has already been removed.
        TaserArc.hitEntity(this, target);
    }

    @Override
    protected void method_24920(class_3965 blockHitResult) {
        super.method_24920(blockHitResult);
        method_31472(); // remove the dart
        TaserArc.hitBlock(this);
    }

    // lets TaserArc see the start and the end of each tick
    @Override
    public void method_5773() {
        // Wrapping the super call gives TaserArc the dart's state both before and after its
        // movement for the tick.
        TaserArc.tickStart(this);
        super.method_5773();
        TaserArc.tickEnd(this);
    }
}

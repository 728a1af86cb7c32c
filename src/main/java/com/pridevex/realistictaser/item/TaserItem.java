/*
 * Taser item whose use has three outcomes, checked in order: recharge from the other hand, a dry
 * click when too worn, or firing an ElectricDartEntity that costs SHOT_COST durability. Charge is
 * stored as item damage, so less damage means more charge. Tooltip and per-tick inventory calls
 * pass straight to TaserTooltip and TaserArc.
 */
package com.pridevex.realistictaser.item;

import com.pridevex.realistictaser.RealisticTaser;
import com.pridevex.realistictaser.TaserArc;
import com.pridevex.realistictaser.TaserTooltip;
import com.pridevex.realistictaser.entity.ElectricDartEntity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

public class TaserItem extends class_1792 {

    private static final int SHOT_COST = 10;   // durability consumed per shot
    private static final int RECHARGE_AMOUNT = 25; // durability restored per recharge

    public TaserItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /*
     * Right-click            -> shoots (or "clicks" if empty).
     * Crouch + right-click +
     * the recharge item in
     * the other hand          -> feeds 1 of it to reduce the damage.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 taser = user.method_5998(hand);
        // Whichever of the two hand constants was not used picks the other stack.
        class_1799 otherHand = user.method_5998(hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808);

        // Checked before the empty test, so an empty taser can still be recharged.
        if (user.method_5715() && otherHand.method_31574(class_1802.field_8725) && taser.method_7986()) {
            if (!world.field_9236) {
                // Clamped at zero: damage 18 minus 25 gives 0, not -7.
                int newDamage = Math.max(0, taser.method_7919() - RECHARGE_AMOUNT);
                taser.method_7974(newDamage);
                // The recharge item is kept when the player's abilities have field_7477 set.
                if (!user.method_31549().field_7477) {
                    otherHand.method_7934(1); // consume one recharge item
                }
                world.method_8396(null, user.method_24515(), class_3417.field_23116,
                        class_3419.field_15248, 0.7F, 1.5F);
            }
            // Both sides return this result, but damage, item use and sound change only where
            // world.field_9236 is false.
            return class_1271.method_29237(taser, world.method_8608());
        }

        // Refuses any shot that would reach max damage: with max 100, damage 90 clicks, while
        // damage 89 fires and ends at 99.
        if (taser.method_7919() >= taser.method_7936() - SHOT_COST) {
            world.method_8396(null, user.method_24515(), class_3417.field_14701,
                    class_3419.field_15248, 0.7F, 0.9F); // dry "click"
            return class_1271.method_22431(taser);
        }

        if (!world.field_9236) {
            // Created only where world.field_9236 is false, owned by the user and placed 0.1 below
            // the height given by method_23320.
            ElectricDartEntity dart = new ElectricDartEntity(RealisticTaser.ELECTRIC_DART, world);
            dart.method_7432(user);
            dart.method_5814(user.method_23317(), user.method_23320() - 0.1, user.method_23321());
            dart.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 3.4F, 0.35F);
            world.method_8649(dart);
            taser.method_7956(SHOT_COST, user, p -> p.method_20236(hand)); // wear, with the break animation
        }

        // The sound and the statistic run on both sides, unlike the dart and the wear.
        world.method_8396(null, user.method_24515(), class_3417.field_20606,
                class_3419.field_15248, 0.8F, 0.65F);
        user.method_7259(class_3468.field_15372.method_14956(this)); // increments the item's use statistic
        return class_1271.method_29237(taser, world.method_8608());
    }

    // Hover description
    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        TaserTooltip.add(stack, tooltip);
    }

    // Keeps TaserArc updated while the taser is in an inventory
    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs for the stack in any slot, selected or not, and for any kind of holding entity.
        TaserArc.taserTick(entity);
    }
}

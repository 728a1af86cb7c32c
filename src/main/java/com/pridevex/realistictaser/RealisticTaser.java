/*
 * Registers the mod's content as soon as the class is initialized: the static initializers add a
 * TaserItem under realistic_taser:taser and an ElectricDartEntity type under
 * realistic_taser:electric_dart, with a 0.25 by 0.25 box, a 64-block tracking range and an update
 * rate of 20. Static fields are set before any instance exists, so both are registered before
 * onInitialize hands the item to TaserCreative.
 */
package com.pridevex.realistictaser;

import com.pridevex.realistictaser.entity.ElectricDartEntity;
import com.pridevex.realistictaser.item.TaserItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class RealisticTaser implements ModInitializer {

    public static final String MOD_ID = "realistic_taser";

    public static final class_1792 TASER = class_2378.method_10230(
            class_7923.field_41178,
            id("taser"),
            new TaserItem(new class_1792.class_1793().method_7889(1).method_7895(100))
    );

    public static final class_1299<ElectricDartEntity> ELECTRIC_DART = class_2378.method_10230(
            class_7923.field_41177,
            id("electric_dart"),
            FabricEntityTypeBuilder.<ElectricDartEntity>create(class_1311.field_17715, ElectricDartEntity::new)
                    .dimensions(class_4048.method_18385(0.25f, 0.25f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(20)
                    .build()
    );

    /**
     * Joins MOD_ID and the given path into one id, so id("taser") gives realistic_taser:taser.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        TaserCreative.register(TASER);
    }
}

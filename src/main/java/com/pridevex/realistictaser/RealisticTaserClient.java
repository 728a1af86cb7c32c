/*
 * Client-side setup that binds a renderer to the electric dart entity type registered by
 * RealisticTaser; that renderer adds nothing beyond a texture choice.
 */
package com.pridevex.realistictaser;

import com.pridevex.realistictaser.entity.ElectricDartEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class RealisticTaserClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(RealisticTaser.ELECTRIC_DART, DartRenderer::new);
    }

    private static class DartRenderer extends class_897<ElectricDartEntity> {
        private DartRenderer(class_5617.class_5618 ctx) {
            super(ctx);
        }

        @Override
        public class_2960 method_3931(ElectricDartEntity entity) {
            return new class_2960("minecraft", "textures/entity/projectiles/arrow.png");
        }
    }
}

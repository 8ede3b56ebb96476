/*
 * Client-only registrations on the MOD bus for the artwork entity renderer, the tooltip component
 * factory for ArtworkTooltipData, and the album menu screen.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.client.screen.AlbumStorageScreen;
import com.bratefen.drawingboard.data.ArtworkTooltipData;
import com.bratefen.drawingboard.registry.ModEntities;
import com.bratefen.drawingboard.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "drawing_board", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each artwork entity gets an ArtworkEntityRenderer built from the renderer context.
        event.registerEntityRenderer(ModEntities.ARTWORK.get(), ArtworkEntityRenderer::new);
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        // Tooltips that carry ArtworkTooltipData are turned into ArtworkTooltipComponent previews.
        event.register(ArtworkTooltipData.class, ArtworkTooltipComponent::new);
    }

    @SubscribeEvent
    public static void registerScreens(FMLClientSetupEvent event) {
        // The screen registration is passed to enqueueWork so that it runs on the main thread
        // rather than during parallel mod setup.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.ALBUM.get(), AlbumStorageScreen::new));
    }

}

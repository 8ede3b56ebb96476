/*
 * Entry point the mod loader constructs. It takes the mod event bus and hands it the item,
 * creative tab, entity and menu registers so their entries are created during loading. It then
 * sets up the network channel and subscribes CommonEvents to the game-wide event bus.
 */
package com.bratefen.drawingboard;

import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.registry.ModEntities;
import com.bratefen.drawingboard.registry.ModItems;
import com.bratefen.drawingboard.registry.ModMenus;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("drawing_board")
public final class DrawingBoardMod {
    public DrawingBoardMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModItems.TABS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(new CommonEvents());
    }
}

/*
 * Checks in one pass that starting the game loads the mod and that everything the constructor
 * registers can be seen: registry entries in order, creative tab contents and title, entity and
 * menu lookups, the channel's message count and version, the client renderer, tooltip and screen
 * factories, and the drawing data capability on players.
 */
package com.bratefen.drawingboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratefen.drawingboard.data.ArtworkTooltipData;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.registry.ModEntities;
import com.bratefen.drawingboard.registry.ModItems;
import com.bratefen.drawingboard.registry.ModMenus;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** The loader finds and constructs the mod, which registers everything, and players carry its capability. */
class LoadTest {
    @Test
    void loaderRegistersTheModAndPlayersCarryDrawingData() {
        Minecraft game = TestGame.start();

        assertTrue(ModLoader.mod() instanceof DrawingBoardMod);
        // The item registry lists exactly the three mod items in registration order, while the
        // creative tab shows only two of them and leaves out the artwork item.
        assertEquals(List.of("drawing_board:drawing_board", "drawing_board:artwork", "drawing_board:album"),
                Registry.of(Registries.f_256913_).entries().keySet().stream().map(ResourceLocation::toString).toList());
        assertEquals(List.of(ModItems.DRAWING_BOARD.get(), ModItems.ALBUM.get()),
                ModItems.MAIN_TAB.get().displayItems().stream().map(ItemStack::m_41720_).toList());
        assertEquals("Drawing Board", ModItems.MAIN_TAB.get().m_40786_().getString());
        assertEquals(ModEntities.ARTWORK.get(), Registry.of(Registries.f_256939_).m_7745_(new ResourceLocation("drawing_board:artwork")));
        assertEquals(ModMenus.ALBUM.get(), Registry.of(Registries.f_256798_).m_7745_(new ResourceLocation("drawing_board:album")));
        // Eight message types must be registered and the protocol version string must be "6", so
        // adding a packet or changing the version means updating these numbers.
        assertEquals(8, ModNetwork.CHANNEL.messageCount());
        assertEquals("6", ModNetwork.CHANNEL.version());

        assertNotNull(EntityRenderers.PROVIDERS.get(ModEntities.ARTWORK.get()));
        assertNotNull(ClientTooltipComponent.FACTORIES.get(ArtworkTooltipData.class));
        assertNotNull(MenuScreens.SCREENS.get(ModMenus.ALBUM.get()));

        // The capability must resolve both for the server player and for the player in the game's
        // own player field, so the provider has to be attached to each of them.
        assertNotNull(TestGame.data(game));
        assertNotNull(TestGame.data(game.f_91074_));
    }
}

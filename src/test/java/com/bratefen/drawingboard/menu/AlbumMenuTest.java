/*
 * Opens an album's storage by sneaking and using it, then moves artworks in and out by clicking on
 * the screen. click() turns a menu slot index into screen coordinates, the slot's position plus
 * the (232, 69) offset plus 1 so the point falls inside it, and holds shift only for that click.
 * Menu slots 0 to 53 are the album and 54 onward the player's inventory, so 54, 55 and 56 are
 * inventory slots 9, 10 and 11, and 81 is hotbar slot 0, where the album sits.
 */
package com.bratefen.drawingboard.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.client.screen.AlbumStorageScreen;
import com.bratefen.drawingboard.data.AlbumData;
import com.bratefen.drawingboard.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Sneak-using an album opens its 54-slot storage, which keeps finished artworks in the album. */
class AlbumMenuTest {
    @Test
    void sneakUsingAnAlbumStoresArtworksInIt() {
        Minecraft game = TestGame.start();
        ItemStack album = new ItemStack(ModItems.ALBUM.get());
        TestGame.give(game, 0, album);
        TestGame.give(game, 9, TestGame.artwork((byte) 2, "Sun"));
        TestGame.give(game, 10, TestGame.artwork((byte) 3, "Moon"));
        TestGame.give(game, 11, new ItemStack(ModItems.DRAWING_BOARD.get()));
        game.sneak(true);
        game.useItem();
        AlbumMenu menu = ((AlbumStorageScreen) game.f_91080_).m_6262_();
        assertFalse(menu.gallery());
        assertTrue(game.serverPlayer().f_36096_ instanceof AlbumMenu);

        click(game, 54, true);
        click(game, 55, true);
        assertEquals("Sun", name(album, 0));
        assertEquals("Moon", name(album, 1));
        // Shift-clicking album slot 1 sends Moon to inventory slot 8 and leaves that album slot
        // empty.
        click(game, 1, true);
        assertEquals("Moon", inventory(game).m_8020_(8).m_41786_().getString());
        assertTrue(AlbumData.read(album)[1].m_41619_());

        // A blank board goes neither by shift-click nor by a plain click; the album's own slot stays put.
        click(game, 56, true);
        // The plain click lifts the board onto the cursor; the album's own slot at 81 and album
        // slot 1 both refuse it, and clicking 56 puts it back.
        click(game, 56, false);
        click(game, 81, false);
        click(game, 1, false);
        click(game, 56, false);
        assertTrue(inventory(game).m_8020_(11).m_150930_(ModItems.DRAWING_BOARD.get()));
        assertSame(album, inventory(game).m_8020_(0));
        assertTrue(AlbumData.read(album)[1].m_41619_());
        // With an empty cursor, clicking the album's own slot picks nothing up.
        click(game, 81, false);
        assertSame(album, inventory(game).m_8020_(0));
        assertTrue(game.f_91074_.f_36096_.m_142621_().m_41619_());

        game.f_91080_.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(game.serverPlayer().f_36096_);
        // Sneaking is still on from before, so this use reopens the storage, with Sun still
        // stored.
        game.useItem();
        menu = ((AlbumStorageScreen) game.f_91080_).m_6262_();
        assertEquals("Sun", menu.contents().m_8020_(0).m_41786_().getString());

        // Replacing the held album with a copy, not the same object, closes the menu on both
        // sides.
        TestGame.give(game, 0, album.m_41777_());
        assertNull(game.serverPlayer().f_36096_);
        assertNull(game.f_91080_);
    }

    private static void click(Minecraft game, int index, boolean shift) {
        Slot slot = game.f_91074_.f_36096_.f_38839_.get(index);
        game.m_91268_().shiftDown = shift;
        game.f_91080_.m_6375_(232 + slot.f_40220_ + 1, 69 + slot.f_40221_ + 1, 0);
        game.m_91268_().shiftDown = false;
    }

    private static Inventory inventory(Minecraft game) {
        return game.serverPlayer().m_150109_();
    }

    private static String name(ItemStack album, int slot) {
        return AlbumData.read(album)[slot].m_41786_().getString();
    }
}

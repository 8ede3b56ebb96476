/*
 * Checks the Copy button and the server's handling of SaveDrawingPacket. Each test runs on a new
 * instance and so on a fresh game from the field initialiser. copy() holds a "Tree" artwork in
 * slot 0, sneak-uses it to open its screen and clicks Copy at (574, 325); save() sends a packet
 * with the copy flag false, and shows() looks for a text op in a rendered frame.
 */
package com.bratefen.drawingboard.network;

import static org.junit.jupiter.api.Assertions.*;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Copy from the opened artwork's Copy button, and the server's rules for a SaveDrawingPacket. */
class SaveDrawingPacketTest {
    private final Minecraft game = TestGame.start();
    private final int[] colors = DrawingPalette.DEFAULT_COLORS;

    @Test
    void copyUsesOneBlankBoardAndSaysCopied() {
        TestGame.give(game, 5, new ItemStack(ModItems.DRAWING_BOARD.get()));
        copy();
        assertTrue(game.serverPlayer().m_150109_().m_8020_(5).m_41619_());
        // the copy has the original's content and name, so it stacks onto it
        assertEquals(2, game.serverPlayer().m_21205_().m_41613_());
        assertTrue(shows("Copied"));
    }

    @Test
    void copyWithoutABoardFailsUnlessCreative() {
        copy();
        assertEquals(1, game.serverPlayer().m_21205_().m_41613_());
        // Without a blank board nothing is added and the failure notice shows.
        assertTrue(shows("Copy failed: no blank drawing board"));
        game.serverPlayer().m_150110_().f_35937_ = true;
        // In creative the copy appears without any board being used.
        copy();
        assertEquals(2, game.serverPlayer().m_21205_().m_41613_());
    }

    @Test
    void copyLeavesTheHeldBoardAndUsesAnotherBlankOne() {
        TestGame.give(game, 0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        TestGame.give(game, 5, new ItemStack(ModItems.DRAWING_BOARD.get()));
        game.selectSlot(0);
        // The copy flag is true here: the held blank board must stay while the one in slot 5 is
        // used up.
        ModNetwork.CHANNEL.sendToServer(new SaveDrawingPacket(new byte[1024], colors, colors, "A", true));
        assertTrue(game.serverPlayer().m_21205_().m_150930_(ModItems.DRAWING_BOARD.get()));
        assertTrue(game.serverPlayer().m_150109_().m_8020_(5).m_41619_());
    }

    @Test
    void serverSavesOnlyValidDrawingsOnAHeldBoard() {
        TestGame.give(game, 0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        byte[] pixels = new byte[1024];
        pixels[0] = 32;
        save(pixels, new int[] {1, 2}, "A"); // index past the palette
        pixels[0] = 0;
        save(pixels, new int[] {1}, "A");
        save(pixels, new int[] {1, 2}, "  ");
        game.selectSlot(1);
        // Slot 1 is empty, so even an otherwise valid save has nothing to write to.
        save(pixels, new int[] {1, 2}, "A");
        // None of the four saves above changed anything: the board has no tag, slot 1 is still
        // empty and the preferred palette is still the default.
        assertFalse(game.serverPlayer().m_150109_().m_8020_(0).m_41782_());
        assertTrue(game.serverPlayer().m_150109_().m_8020_(1).m_41619_());
        assertArrayEquals(colors, TestGame.data(game).preferredPalette());

        ItemStack artworks = TestGame.artwork((byte) 3, "Tree");
        artworks.m_41764_(3);
        TestGame.give(game, 1, artworks);
        // The held stack is three artworks: one is taken, leaving 2, and the new artwork lands in
        // slot 2, the first empty slot here, with the padded name trimmed to New.
        save(pixels, colors, " New ");
        assertEquals(2, game.serverPlayer().m_21205_().m_41613_());
        ItemStack saved = game.serverPlayer().m_150109_().m_8020_(2);
        assertEquals("New", DrawingItemData.readName(saved));
        assertArrayEquals(pixels, DrawingItemData.readPixels(saved));
    }

    private void copy() {
        TestGame.give(game, 0, TestGame.artwork((byte) 3, "Tree"));
        game.selectSlot(0);
        game.sneak(true);
        game.useItem();
        game.f_91080_.m_6375_(574, 325, 0);
    }

    private boolean shows(String notice) {
        return game.renderFrame(0, 0).ops().stream().anyMatch(op -> notice.equals(op.text()));
    }

    private void save(byte[] pixels, int[] preferred, String name) {
        ModNetwork.CHANNEL.sendToServer(new SaveDrawingPacket(pixels, colors, preferred, name, false));
    }
}

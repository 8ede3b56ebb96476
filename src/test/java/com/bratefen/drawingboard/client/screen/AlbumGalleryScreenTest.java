/*
 * Tests the album gallery opened by using an album item. open() writes artworks into chosen album
 * slots, gives the album in slot 0, uses it and returns the screen. Clicks, wheel turns and drags
 * go straight to the screen. Results are checked through the drawn operations (thumbnails, names,
 * scrollbar thumb position, HUD overlay) and through the server's drawing data.
 */
package com.bratefen.drawingboard.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.data.AlbumData;
import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.network.DisplayAlbumArtworkPacket;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Op;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Using an album opens its gallery; clicking an artwork shows it for 3 s with the book icon in the HUD. */
class AlbumGalleryScreenTest {
    @Test
    void clickingAThumbnailShowsItsArtworkForThreeSeconds() throws Exception {
        Minecraft game = TestGame.start();
        ItemStack moon = TestGame.artwork((byte) 3, "Moon");
        // Sun goes in slot 0 and Moon in slot 3.
        AlbumGalleryScreen screen = open(game, 0, TestGame.artwork((byte) 2, "Sun"), 3, moon);
        List<Op> ops = game.renderFrame(0, 0).ops();
        // The first thumbnail is a 41-pixel blit at (528,266), with its name drawn below it at
        // (531,297).
        assertTrue(has(ops, "blit", 528, 266, 41));
        assertTrue(ops.stream().anyMatch(op -> "Sun".equals(op.text()) && op.x() == 531 && op.y() == 297));
        assertTrue(ops.stream().anyMatch(op -> op.color() == 0xFFE7E7EA && op.x() == 573 && op.y() == 266));

        screen.m_6050_(600, 300, -1);
        // This click lands on Moon's thumbnail, so the server shows Moon's content key as an album
        // display.
        screen.m_6375_(590, 280, 0);
        DrawingData data = TestGame.data(game);
        assertTrue(data.displaying() && data.albumDisplay());
        assertEquals(DrawingItemData.readContentKey(moon), data.contentKey());
        // The show lasts 3000 ms from the start of its transition, within 5 ms.
        assertEquals(3000, data.displayUntil() - data.transitionStartedAt(), 5);
        assertTrue(ClientHooks.getDrawing(game.f_91074_.m_20148_()).albumDisplay());

        // After closing and waiting, the HUD draws the book icon 58 wide at (578,298) and the
        // picture 116 square at (520,118).
        screen.m_7379_();
        Thread.sleep(400);
        ops = game.renderFrame(0, 0).ops();
        assertTrue(ops.stream().anyMatch(op -> op.texture() != null && op.texture().m_135815_().equals("textures/item/writable_book.png")
                && op.x() == 578 && op.y() == 298 && op.width() == 58));
        assertTrue(has(ops, "blit", 520, 118, 116));

        game.tick();
        assertTrue(data.displaying());
        // Rewriting DisplayUntil to the current time through serialize and deserialize lets the
        // next tick end the show on both sides without waiting 3 s.
        CompoundTag tag = data.serialize();
        tag.m_128356_("DisplayUntil", System.currentTimeMillis());
        data.deserialize(tag);
        game.tick();
        assertFalse(data.displaying());
        assertFalse(ClientHooks.getDrawing(game.f_91074_.m_20148_()).displaying());
    }

    @Test
    void wheelAndScrollbarMoveRowsAndEmptySlotsShowNothing() {
        Minecraft game = TestGame.start();
        // Only slot 53 holds an artwork, so it is reached only by scrolling down.
        AlbumGalleryScreen screen = open(game, 53, TestGame.artwork((byte) 2, "Last"));
        // A wheel turn at the top leaves the thumb at y 266.
        screen.m_6050_(600, 300, 1);
        assertEquals(266, thumbY(game));
        // Clicking low on the scrollbar at y 349 jumps the thumb to 332, which brings Last into
        // view.
        screen.m_6375_(628, 349, 0);
        assertEquals(332, thumbY(game));
        assertTrue(game.renderFrame(0, 0).ops().stream().anyMatch(op -> "Last".equals(op.text())));
        screen.m_6050_(600, 300, -1);
        assertEquals(332, thumbY(game));
        // Dragging up by 49 moves the thumb to 293; after the release at 577, a further drag
        // leaves it there.
        screen.m_7979_(628, 300, 0, 0, -49);
        assertEquals(293, thumbY(game));
        screen.m_6348_(628, 300, 0);
        screen.m_7979_(628, 266, 0, 0, -34);
        assertEquals(293, thumbY(game));

        // An empty slot shows no preview and the server shows nothing for an empty or missing slot.
        screen.m_6375_(550, 280, 0);
        // Clicking an empty slot draws no black preview frame at x 519.
        assertFalse(game.renderFrame(0, 0).ops().stream().anyMatch(op -> op.x() == 519 && op.color() == 0xFF000000));
        DrawingData data = TestGame.data(game);
        int revision = data.revision();
        // Slot 0 is empty here and 54 is past the last used slot; neither packet changes the
        // revision or starts a show.
        ModNetwork.CHANNEL.sendToServer(new DisplayAlbumArtworkPacket(0));
        ModNetwork.CHANNEL.sendToServer(new DisplayAlbumArtworkPacket(54));
        assertEquals(revision, data.revision());
        assertFalse(data.displaying());
    }

    private static AlbumGalleryScreen open(Minecraft game, Object... slotsAndArtworks) {
        ItemStack[] stacks = new ItemStack[AlbumData.SLOTS];
        Arrays.fill(stacks, ItemStack.f_41583_);
        // The arguments alternate slot index and stack, and every slot not named stays empty.
        for (int i = 0; i < slotsAndArtworks.length; i += 2) stacks[(int) slotsAndArtworks[i]] = (ItemStack) slotsAndArtworks[i + 1];
        ItemStack album = new ItemStack(ModItems.ALBUM.get());
        AlbumData.write(album, stacks);
        TestGame.give(game, 0, album);
        game.useItem();
        return (AlbumGalleryScreen) game.f_91080_;
    }

    private static boolean has(List<Op> ops, String kind, int x, int y, int size) {
        return ops.stream().anyMatch(op -> op.kind().equals(kind) && op.x() == x && op.y() == y && op.width() == size && op.height() == size);
    }

    private static int thumbY(Minecraft game) {
        // The scrollbar thumb is the first op with colour 0xFF7D7D82, and its y gives the scroll
        // position.
        return game.renderFrame(0, 0).ops().stream().filter(op -> op.color() == 0xFF7D7D82).findFirst().orElseThrow().y();
    }
}

/*
 * Checks that the per-player DrawingData survives logout, login, respawn and tracking, and that
 * bad NBT values fall back field by field. state() joins every getter into one string, so a single
 * assertEquals compares key, pixels, palette, display flags, revision, timings, album display and
 * preferred palette together. The first test records that string after an artwork is held and the
 * attack key pressed, then compares each later copy against it.
 */
package com.bratefen.drawingboard.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.client.DrawingTextureCache;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The drawing state is saved, copied on respawn, sent on login, respawn and tracking, and cleared on logout. */
class DrawingDataTest {
    @Test
    void drawingStateIsKeptAndSyncedAcrossLogoutLoginRespawnAndTracking() {
        Minecraft game = TestGame.start();
        TestGame.give(game, 0, TestGame.artwork((byte) 2, "Sun"));
        game.attack();
        String state = state(TestGame.data(game));
        String key = TestGame.data(game).contentKey();
        UUID id = game.f_91074_.m_20148_();
        ResourceLocation atlas = DrawingTextureCache.get(key).texture();

        // Logging out must drop the client's copy of the drawing, every cached artwork and the
        // atlas texture itself.
        game.disconnect();
        assertNull(ClientHooks.getDrawing(id));
        assertEquals(0, DrawingTextureCache.uniqueArtworkCount());
        assertNull(game.m_91097_().m_118506_(atlas));

        // joinWorld derives the UUID from the name, so the checks on id below only hold if this is
        // the name the game started with.
        game.joinWorld("Dev");
        assertEquals(state, state(TestGame.data(game)));
        assertTrue(ClientHooks.getDrawing(id).displaying());
        assertTrue(DrawingTextureCache.contains(key));

        // Cleared first, so that only the respawn's sync can make the drawing visible again.
        ClientHooks.clearDrawings();
        ServerPlayer respawned = game.server().m_6846_().m_11236_(game.serverPlayer(), false);
        assertEquals(state, state(TestGame.data(respawned)));
        assertTrue(ClientHooks.getDrawing(id).displaying());

        ServerPlayer alex = new ServerPlayer(game.server(), game.server().m_129783_(), UUID.randomUUID(), "Alex");
        // Alex's state is set before joining, so a displaying drawing on the client can only come
        // from the sync sent when Alex is added.
        TestGame.data(alex).update(new byte[DrawingData.PIXEL_COUNT], DrawingPalette.DEFAULT_COLORS, true);
        game.server().m_6846_().m_11261_(alex);
        assertTrue(ClientHooks.getDrawing(alex.m_20148_()).displaying());
    }

    @Test
    void badSavedValuesLoadAsDefaults() {
        int[] preferred = {0x123456, 0x654321};
        DrawingData expected = new DrawingData();
        expected.setPreferredPalette(preferred);
        CompoundTag tag = new DrawingData().serialize();
        tag.m_128382_("Pixels", new byte[] {3});
        tag.m_128385_("Palette", new int[] {1});
        tag.m_128405_("Revision", -5);
        tag.m_128385_("PreferredPalette", preferred);
        // The one-byte pixels, the one-entry palette and the negative revision all load as
        // defaults, while the two-entry preferred palette is kept; expected holds exactly that.
        DrawingData loaded = new DrawingData();
        loaded.deserialize(tag);
        assertEquals(state(expected), state(loaded));

        byte[] pixels = new byte[DrawingData.PIXEL_COUNT];
        pixels[0] = 2;
        tag.m_128382_("Pixels", pixels);
        tag.m_128385_("Palette", new int[] {7, 8});
        tag.m_128385_("PreferredPalette", new int[] {1});
        // loaded is reused here: the full-length pixels are taken, the two-entry palette still
        // gives way to the default, and the one-entry preferred palette is refused, leaving the
        // value from the first load rather than the default.
        loaded.deserialize(tag);
        assertArrayEquals(DrawingPalette.DEFAULT_COLORS, loaded.palette());
        assertEquals(ArtworkContentKey.of(pixels, DrawingPalette.DEFAULT_COLORS), loaded.contentKey());
        assertArrayEquals(expected.preferredPalette(), loaded.preferredPalette());
    }

    private static String state(DrawingData data) {
        return data.contentKey() + Arrays.toString(data.pixels()) + Arrays.toString(data.palette()) + data.displaying() + data.revision()
                + data.transitionStartedAt() + data.displayUntil() + data.albumDisplay() + Arrays.toString(data.preferredPalette());
    }
}

/*
 * Tests showing a held finished artwork and hiding it again. Attacks and ToggleDisplayPacket
 * switch the server's drawing data, which is mirrored to the client's copy read by
 * ClientHooks.getDrawing. In first person the show is drawn as a HUD picture, and seen from
 * outside it is drawn as a textured quad above the head. The sleeps let the timed show and hide
 * transitions complete before frames are read. join adds a second player whose show this client
 * also draws.
 */
package com.bratefen.drawingboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.client.screen.DrawingScreen;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.network.RequestDisplayedContentPacket;
import com.bratefen.drawingboard.network.ToggleDisplayPacket;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Op;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** A left click with a finished artwork shows it in the HUD and above the player's head. */
class DisplayTest {
    @Test
    void attackShowsTheHeldArtworkInTheHudAndAboveHeadsThenHidesIt() throws Exception {
        Minecraft game = TestGame.start();
        TestGame.give(game, 0, TestGame.artwork((byte) 2, "Sun"));
        game.attack();
        // region() also asserts that the player is displaying and that the texture for its key is
        // already cached.
        DrawingTextureCache.Region dev = region(game.serverPlayer());
        DrawingTextureCache.Region other = region(join(game, 0));
        // Waiting lets the timed show transition complete before the frame is checked.
        Thread.sleep(360);
        // In first person your own artwork is one 116x116 blit at (520,240), and only the other
        // player's quad appears in the world.
        assertEquals(List.of(new Op("blit", dev.texture(), 520, 240, 116, 116, dev.u0(), dev.v0(), 0, null)),
                game.renderFrame(0, 0).ops());
        assertEquals(quad(other, false), quads(game));

        // Seen from behind in third person the HUD is empty, and both quads are drawn with your
        // own first.
        game.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        assertTrue(game.renderFrame(0, 0).ops().isEmpty());
        assertEquals(Stream.concat(quad(dev, false).stream(), quad(other, false).stream()).toList(), quads(game));

        // A second attack hides the show on the server at once. After the hide transition, the
        // front view draws only the other player's quad, with u mirrored.
        game.attack();
        assertFalse(TestGame.data(game).displaying());
        Thread.sleep(230);
        game.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        game.renderFrame(0, 0);
        assertEquals(quad(other, true), quads(game));
    }

    @Test
    void onlyAFinishedArtworkWithNoScreenTogglesAndTheHeldItemEndsOrSwitchesTheShow() throws Exception {
        Minecraft game = TestGame.start();
        UUID id = game.f_91074_.m_20148_();
        TestGame.give(game, 0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        // Attacking with a blank board shows nothing.
        game.attack();
        TestGame.give(game, 0, TestGame.artwork((byte) 2, "Sun"));
        game.sneak(true);
        game.useItem();
        assertTrue(game.f_91080_ instanceof DrawingScreen);
        // With the drawing screen open the attack is ignored, so the revision stays 0.
        game.attack();
        assertEquals(0, TestGame.data(game).revision());

        game.m_91152_(null);
        TestGame.give(game, 1, TestGame.artwork((byte) 3, "Moon"));
        game.attack();
        // Another artwork shown in the same tick: the old one hides first, the new one shows 220 ms later.
        game.selectSlot(1);
        game.attack();
        String moon = TestGame.data(game).contentKey();
        // Right after the switch the client is still hiding the old show; after 220 ms it holds
        // Moon's key and is displaying.
        assertFalse(ClientHooks.getDrawing(id).displaying());
        Thread.sleep(230);
        assertEquals(moon, ClientHooks.getDrawing(id).contentKey());
        assertTrue(ClientHooks.getDrawing(id).displaying());

        // Selecting an empty slot and ticking ends the show on both the server and the client.
        game.selectSlot(2);
        game.tick();
        assertFalse(TestGame.data(game).displaying());
        assertFalse(ClientHooks.getDrawing(id).displaying());
    }

    @Test
    void contentIsSentOnlyForAShownKeyToNearbyPlayers() {
        Minecraft game = TestGame.start();
        TestGame.give(game, 0, TestGame.artwork((byte) 2, "Sun"));
        game.attack(); // shown, then hidden
        game.attack();
        String sun = TestGame.data(game).contentKey();
        // With the cache cleared, a request for Sun's key while it is hidden is not answered.
        DrawingTextureCache.clear();
        ModNetwork.CHANNEL.sendToServer(new RequestDisplayedContentPacket(game.f_91074_.m_20148_(), sun));
        assertFalse(DrawingTextureCache.contains(sun));
        // Showing the artwork again sends its content, so the key becomes cached.
        game.attack();
        assertTrue(DrawingTextureCache.contains(sun));

        // A player who joins 100 blocks away is marked as displaying here, but its content is not
        // sent to this client.
        ServerPlayer far = join(game, 100);
        assertTrue(ClientHooks.getDrawing(far.m_20148_()).displaying());
        assertFalse(DrawingTextureCache.contains(TestGame.data(far).contentKey()));
    }

    /** A second player joins at x, takes an artwork and shows it. */
    private static ServerPlayer join(Minecraft game, double x) {
        // Creates the player at (x, 64, 0.5) and adds it to the server. It then gives the player
        // Moon in slot 0 and calls the packet handler directly with a context for that player, as
        // if its own client had sent the toggle.
        ServerPlayer alex = new ServerPlayer(game.server(), game.server().m_129783_(), UUID.randomUUID(), "Alex");
        alex.m_6034_(x, 64, 0.5);
        game.server().m_6846_().m_11261_(alex);
        alex.m_150109_().m_6836_(0, TestGame.artwork((byte) 3, "Moon"));
        ToggleDisplayPacket.handle(new ToggleDisplayPacket(), () -> new NetworkEvent.Context(alex));
        return alex;
    }

    private static DrawingTextureCache.Region region(ServerPlayer player) {
        assertTrue(TestGame.data(player).displaying());
        DrawingTextureCache.Region region = DrawingTextureCache.get(TestGame.data(player).contentKey());
        assertNotNull(region);
        return region;
    }

    /** The quad 0.39 to 1.25 blocks above the eyes (player height 1.8 plus 0.64, minus eye height 1.62), u mirrored from the front. */
    private static List<String> quad(DrawingTextureCache.Region r, boolean front) {
        // From the front, u0 and u1 swap sides; the vertex order is bottom-left, bottom-right,
        // top-right, top-left.
        float left = front ? r.u1() : r.u0(), right = front ? r.u0() : r.u1();
        return List.of(r.texture() + " " + left + " " + r.v1() + " 39", r.texture() + " " + right + " " + r.v1() + " 39",
                r.texture() + " " + right + " " + r.v0() + " 125", r.texture() + " " + left + " " + r.v0() + " 125");
    }

    private static List<String> quads(Minecraft game) {
        // Each vertex becomes its texture, u, v and y in hundredths, in the same string form that
        // quad() builds.
        return game.lastWorld.vertices.stream().map(v -> v.type().texture() + " " + v.u() + " " + v.v() + " " + Math.round(v.y() * 100)).toList();
    }
}

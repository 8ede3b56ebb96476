/*
 * Drives the artwork entity's client rendering through the test game and checks the captured world
 * vertices and the packets the channel delivered. Artwork items are hung on solid blocks by using
 * them against a faked block hit. The first frame only asks the server for the content by key and
 * draws nothing. The second frame draws a four-vertex backing quad and then a four-vertex picture
 * quad mapped to the atlas region cached for that key. Other tests cover offsets and orientation
 * per face, the server's distance and key checks, and the renderer's culling range.
 */
package com.bratefen.drawingboard.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.entity.ArtworkEntity;
import com.bratefen.drawingboard.network.ArtworkContentPacket;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.network.RequestArtworkContentPacket;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A hung artwork in view is fetched by its key, then drawn as backing and picture. */
class ArtworkEntityRendererTest {
    @Test
    void aHungArtworkIsFetchedByKeyThenDrawnWithItsAtlasRegion() {
        Minecraft game = TestGame.start();
        ArtworkEntity seen = hang(game, new BlockPos(0, 64, 3), Direction.NORTH);
        // Clearing the log after hanging leaves only the packets the frames cause, so sent() can
        // compare the exact sequence.
        ModNetwork.CHANNEL.delivered.clear();

        // The cache has no region for the new key yet, so this frame draws nothing and sends a
        // request; the reply fills the cache before the next frame.
        game.renderFrame(0, 0);
        assertTrue(game.lastWorld.vertices.isEmpty());
        assertEquals(List.of(RequestArtworkContentPacket.class, ArtworkContentPacket.class), sent());
        DrawingTextureCache.Region region = DrawingTextureCache.get(seen.clientContentKey());

        game.renderFrame(0, 0);
        List<Vertex> drawn = game.lastWorld.vertices;
        ResourceLocation back = new ResourceLocation("minecraft", "textures/block/oak_planks.png");
        // The eight vertices are four with the oak plank backing texture followed by four with the
        // picture's atlas texture.
        assertEquals(Stream.of(back, region.texture()).flatMap(t -> Stream.of(t, t, t, t)).toList(),
                drawn.stream().map(v -> v.type().texture()).toList());
        // Picture corners in order are (u0,v1), (u1,v1), (u1,v0), (u0,v0), so the v1 edge comes
        // first and the v0 edge last.
        assertEquals(List.of(region.u0(), region.v1(), region.u1(), region.v1(), region.u1(), region.v0(), region.u0(), region.v0()),
                drawn.subList(4, 8).stream().flatMap(v -> Stream.of(v.u(), v.v())).toList());
    }

    @Test
    void backingAndPictureLieOffTheSurfaceAndReadUnmirroredOnFloorsCeilingsAndWalls() {
        Minecraft game = TestGame.start();
        // Two floors placed at yaw 180 and 270, a ceiling at yaw 0 and an east wall, each on its
        // own block so each use places a separate entity.
        List<ArtworkEntity> hung = List.of(hang(game, new BlockPos(0, 63, 2), Direction.UP, 180),
                hang(game, new BlockPos(2, 63, 2), Direction.UP, 270), hang(game, new BlockPos(0, 67, 2), Direction.DOWN, 0),
                hang(game, new BlockPos(-3, 64, 0), Direction.EAST, 0));
        // The first frame requests each artwork's content, and only the second draws all four.
        game.renderFrame(0, 0);
        game.renderFrame(0, 0);

        Vec3 camera = game.f_91063_.m_109153_().m_90583_();
        List<Vertex> drawn = game.lastWorld.vertices;
        // Four artworks with eight vertices each gives 32.
        assertEquals(32, drawn.size());
        for (int i = 0; i < 32; i++) {
            ArtworkEntity artwork = hung.get(i / 8);
            Direction face = artwork.m_6350_();
            Vertex v = drawn.get(i);
            double offset = (v.x() + camera.f_82479_ - artwork.m_20185_()) * face.m_122429_()
                    + (v.y() + camera.f_82480_ - artwork.m_20186_()) * face.m_122430_()
                    + (v.z() + camera.f_82481_ - artwork.m_20189_()) * face.m_122431_();
            // Per vertex, the offset must be 0.032 for the backing's four and 0.038 for the
            // picture's four, so the picture sits 0.006 in front of its backing and neither lies
            // on the block surface.
            assertEquals(i % 8 < 4 ? 0.032 : 0.038, offset, 1e-4, face + " vertex " + i % 8);
        }
        // Where the image's top (v0 side) and right (u1 side) point: floors placed facing north
        // and east, a ceiling placed facing south, and a wall seen from the east.
        List<List<Direction>> topAndRight = List.of(List.of(Direction.NORTH, Direction.EAST),
                List.of(Direction.EAST, Direction.SOUTH), List.of(Direction.SOUTH, Direction.EAST),
                List.of(Direction.UP, Direction.NORTH));
        // For artwork a, the picture is vertices a*8+4 to a*8+7; pointing() finds where its v0
        // edge (image top) and its u1 edge (image right) lie.
        for (int a = 0; a < 4; a++) {
            DrawingTextureCache.Region region = DrawingTextureCache.get(hung.get(a).clientContentKey());
            List<Vertex> picture = drawn.subList(a * 8 + 4, a * 8 + 8);
            assertEquals(topAndRight.get(a), List.of(pointing(picture, v -> v.v() == region.v0()),
                    pointing(picture, v -> v.u() == region.u1())), hung.get(a).m_6350_() + " artwork " + a);
        }
    }

    @Test
    void contentGoesOnlyToAPlayerWithin64BlocksAskingForTheCurrentKey() {
        Minecraft game = TestGame.start();
        ArtworkEntity seen = hang(game, new BlockPos(0, 64, 3), Direction.NORTH);
        ModNetwork.CHANNEL.delivered.clear();

        // A request whose key is not the artwork's current key gets no reply.
        ModNetwork.CHANNEL.sendToServer(new RequestArtworkContentPacket(seen.m_19879_(), "0".repeat(32)));
        // With z set to 70, more than 64 blocks from the artwork at block z 3, the correct key
        // still gets no reply; at z 60 it is answered.
        game.serverPlayer().m_6034_(0.5, 64, 70);
        ModNetwork.CHANNEL.sendToServer(new RequestArtworkContentPacket(seen.m_19879_(), seen.clientContentKey()));
        game.serverPlayer().m_6034_(0.5, 64, 60);
        ModNetwork.CHANNEL.sendToServer(new RequestArtworkContentPacket(seen.m_19879_(), seen.clientContentKey()));

        // Only the third request, with the right key and in range, is answered, so one content
        // packet follows the three requests.
        assertEquals(List.of(RequestArtworkContentPacket.class, RequestArtworkContentPacket.class,
                RequestArtworkContentPacket.class, ArtworkContentPacket.class), sent());
        assertTrue(DrawingTextureCache.contains(seen.clientContentKey()));
    }

    @Test
    void skippedFromBehindAndBeyond48Blocks() {
        Minecraft game = TestGame.start();
        ArtworkEntity seen = hang(game, new BlockPos(0, 64, 3), Direction.NORTH);
        EntityRenderer<ArtworkEntity> renderer = EntityRenderers.rendererFor(seen);
        Frustum view = new Frustum();
        double x = seen.m_20185_(), y = seen.m_20186_(), z = seen.m_20189_();

        // Facing north, a camera 47 blocks in front is drawn and one at 49 is not, bracketing 48
        // blocks; 5 blocks to the side, 0.1 behind the plane is still drawn but 0.2 is not.
        assertTrue(renderer.m_5523_(seen, view, x, y, z - 47));
        assertTrue(renderer.m_5523_(seen, view, x + 5, y, z + 0.1));
        assertFalse(renderer.m_5523_(seen, view, x, y, z - 49));
        assertFalse(renderer.m_5523_(seen, view, x + 5, y, z + 0.2));
    }

    /** The direction from the picture's vertices off the given side to those on it. */
    private static Direction pointing(List<Vertex> picture, Predicate<Vertex> side) {
        // Vertices on the chosen side add to the sum and the others subtract, so with two on each
        // side the sum is twice the vector from the opposite edge's midpoint to this edge's
        // midpoint.
        double[] way = new double[3];
        for (Vertex v : picture) {
            int sign = side.test(v) ? 1 : -1;
            way[0] += sign * v.x();
            way[1] += sign * v.y();
            way[2] += sign * v.z();
        }
        // The Direction scoring highest against that vector is returned, for example NORTH when
        // the top edge lies toward negative z.
        return Stream.of(Direction.values()).max(Comparator.comparingDouble(
                d -> way[0] * d.m_122429_() + way[1] * d.m_122430_() + way[2] * d.m_122431_())).get();
    }

    private static ArtworkEntity hang(Minecraft game, BlockPos block, Direction face) {
        return hang(game, block, face, 0);
    }

    /**
     * Sets the yaw on both players so placement sees the same facing, makes the block solid so the
     * artwork has something to attach to, and puts a Sun artwork in colour 2 into slot 0. It then
     * aims the hit at the given face, uses the item and takes the newest entity in the list as the
     * one just placed.
     */
    private static ArtworkEntity hang(Minecraft game, BlockPos block, Direction face, float yaw) {
        game.f_91074_.m_146922_(yaw);
        game.serverPlayer().m_146922_(yaw);
        game.server().m_129783_().setSolid(block, true);
        TestGame.give(game, 0, TestGame.artwork((byte) 2, "Sun"));
        game.f_91077_ = new BlockHitResult(Vec3.m_82528_(block), face, block, false);
        game.useItem();
        List<Entity> all = game.f_91073_.entities();
        return (ArtworkEntity) all.get(all.size() - 1);
    }

    /**
     * Returns the classes of the delivered packets in delivery order, so tests can check the exact
     * sequence.
     */
    private static List<Class<?>> sent() {
        return ModNetwork.CHANNEL.delivered.stream().<Class<?>>map(Object::getClass).toList();
    }
}

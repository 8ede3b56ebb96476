/*
 * Drives ArtworkEntity through the item's use, loss of support, breaking and NBT. two() gives a
 * stack of two identical "Sun" artworks, use() aims the crosshair at a block face and presses use,
 * which runs the item on both the client and the server player, and hung() and drops() list the
 * artwork and item entities in a level. Checks are made on the server level and, where spawning or
 * removal must reach the client, on the client level too.
 */
package com.bratefen.drawingboard.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModEntities;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A finished artwork used on a block face hangs there, and falls with its support. */
class ArtworkEntityTest {
    @Test
    void usingAnArtworkOnAWallHangsItAndItFallsWithTheWall() {
        Minecraft game = TestGame.start();
        Level level = game.server().m_129783_();
        BlockPos wall = new BlockPos(0, 64, 3);
        level.setSolid(wall, true);
        ItemStack stack = two();
        TestGame.give(game, 0, stack);

        // The entity goes on the block next to the used face: the north face of (0, 64, 3) gives
        // (0, 64, 2).
        use(game, wall, Direction.NORTH);

        ArtworkEntity hung = hung(level).get(0);
        assertEquals(new BlockPos(0, 64, 2), hung.m_31748_());
        assertEquals(Direction.NORTH, hung.m_6350_());
        // Both sides run the item, so each side's stack of two drops to one.
        assertEquals(1, game.serverPlayer().m_21205_().m_41613_());
        assertEquals(1, game.f_91074_.m_21205_().m_41613_());
        ArtworkEntity seen = hung(game.f_91073_).get(0);
        assertEquals(DrawingItemData.readContentKey(stack), seen.clientContentKey());
        assertEquals("Sun", seen.m_20240_(new CompoundTag()).m_128461_("ArtworkName"));

        level.setSolid(wall, false);
        // 100 ticks give the server time to notice the lost support and remove the entity on both
        // sides.
        for (int i = 0; i < 100; i++) game.tick();

        assertTrue(hung(level).isEmpty());
        assertTrue(hung(game.f_91073_).isEmpty());
        ItemStack drop = drops(level).get(0);
        // The dropped item keeps the same content key and name as the stack that was hung.
        assertEquals(DrawingItemData.readContentKey(stack), DrawingItemData.readContentKey(drop));
        assertEquals("Sun", DrawingItemData.readName(drop));
    }

    @Test
    void hangsOnFloorsAndCeilingsTurnedAsThePlayerFacesOnlyWhereSupportedAndFree() {
        Minecraft game = TestGame.start();
        Level level = game.server().m_129783_();
        level.setSolid(new BlockPos(0, 63, 2), true);
        level.setSolid(new BlockPos(0, 67, 2), true);
        // Yaw 90 on both players is what later shows up as surfaceRotation 1.
        game.f_91074_.m_146922_(90);
        game.serverPlayer().m_146922_(90);
        TestGame.give(game, 0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        // A blank drawing board used on a supported floor hangs nothing.
        use(game, new BlockPos(0, 63, 2), Direction.UP);
        assertTrue(hung(level).isEmpty());

        ItemStack stack = two();
        TestGame.give(game, 0, stack);
        // (0, 64, 5) is never made solid, so this use has no support and keeps the item.
        use(game, new BlockPos(0, 64, 5), Direction.NORTH);
        use(game, new BlockPos(0, 63, 2), Direction.UP);
        // The second use on the same floor finds its space taken and hangs nothing.
        use(game, new BlockPos(0, 63, 2), Direction.UP);
        // Creative on both sides, so the ceiling artwork costs no item and the stack ends at 1:
        // two, minus the single floor hang.
        game.serverPlayer().m_150110_().f_35937_ = game.f_91074_.m_150110_().f_35937_ = true;
        use(game, new BlockPos(0, 67, 2), Direction.DOWN);

        assertEquals(List.of(Direction.UP, Direction.DOWN), hung(level).stream().map(ArtworkEntity::m_6350_).toList());
        // Floor and ceiling artworks both take rotation 1 from the yaw of 90.
        assertEquals(List.of(1, 1), hung(game.f_91073_).stream().map(ArtworkEntity::surfaceRotation).toList());
        assertEquals(1, game.serverPlayer().m_21205_().m_41613_());
    }

    @Test
    void noDropForACreativeBreakerOrWithEntityDropsOff() {
        Minecraft game = TestGame.start();
        Level level = game.server().m_129783_();
        level.setSolid(new BlockPos(0, 64, 3), true);
        level.setSolid(new BlockPos(1, 64, 3), true);
        TestGame.give(game, 0, two());
        use(game, new BlockPos(0, 64, 3), Direction.NORTH);
        use(game, new BlockPos(1, 64, 3), Direction.NORTH);
        assertEquals(2, hung(level).size());

        game.serverPlayer().m_150110_().f_35937_ = true;
        // A creative player's attack on the first artwork removes it without a drop.
        game.f_91077_ = new EntityHitResult(hung(game.f_91073_).get(0));
        game.attack();
        // With the entity-drops rule off, the second artwork, once its support goes, also leaves
        // no item.
        level.m_46469_().set(GameRules.f_46137_, false);
        level.setSolid(new BlockPos(1, 64, 3), false);
        for (int i = 0; i < 100; i++) game.tick();

        assertTrue(hung(level).isEmpty());
        assertTrue(drops(level).isEmpty());
    }

    @Test
    void savingAndLoadingKeepsTheArtworkAndPickGivesItsItem() {
        Minecraft game = TestGame.start();
        Level level = game.server().m_129783_();
        ItemStack stack = TestGame.artwork((byte) 3, "Moon");
        // Built directly; the EAST turn is checked back as surfaceRotation 3 after the NBT round
        // trip.
        ArtworkEntity saved = new ArtworkEntity(level, new BlockPos(4, 70, 4), Direction.DOWN, Direction.EAST, stack);

        ArtworkEntity loaded = ModEntities.ARTWORK.get().m_20615_(level);
        // A fresh entity loads the other's saved tag, so face, turn, content and name must all
        // pass through NBT.
        loaded.m_20258_(saved.m_20240_(new CompoundTag()));

        assertEquals(Direction.DOWN, loaded.m_6350_());
        assertEquals(3, loaded.surfaceRotation());
        // The picked stack is a new artwork item carrying the hung content key and name.
        ItemStack picked = loaded.m_142340_();
        assertEquals(ModItems.ARTWORK.get(), picked.m_41720_());
        assertEquals(DrawingItemData.readContentKey(stack), DrawingItemData.readContentKey(picked));
        assertEquals("Moon", DrawingItemData.readName(picked));
    }

    private static ItemStack two() {
        ItemStack stack = TestGame.artwork((byte) 2, "Sun");
        stack.m_41764_(2);
        return stack;
    }

    private static void use(Minecraft game, BlockPos pos, Direction face) {
        game.f_91077_ = new BlockHitResult(Vec3.m_82528_(pos), face, pos, false);
        game.useItem();
    }

    private static List<ArtworkEntity> hung(Level level) {
        return level.entities().stream().filter(ArtworkEntity.class::isInstance).map(ArtworkEntity.class::cast).toList();
    }

    private static List<ItemStack> drops(Level level) {
        return level.entities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_()).toList();
    }
}

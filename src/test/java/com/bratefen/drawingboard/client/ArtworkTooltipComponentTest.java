package com.bratefen.drawingboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Op;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Hovering an artwork in the album storage screen shows its two lines and its 64x64 preview in a frame. */
class ArtworkTooltipComponentTest {
    @Test
    void finishedArtworkTooltipHasLinesAndPreviewButBlankBoardHasNeither() {
        Minecraft game = TestGame.start();
        TestGame.give(game, 0, new ItemStack(ModItems.ALBUM.get()));
        TestGame.give(game, 1, TestGame.artwork((byte) 2, "Sun"));
        TestGame.give(game, 2, new ItemStack(ModItems.DRAWING_BOARD.get()));
        // Sneaking while using the album opens its storage screen, where the slots are hovered
        // below.
        game.sneak(true);
        game.useItem();

        // Hotbar slot 1 of the 176x222 screen centred in 640x360: its left top is (258, 267).
        List<Op> ops = tooltip(game, 266, 275);
        assertEquals(List.of("Sun", "Finished artwork", "Left-click to show it above your head",
                "fill 278,294 68x68", "blit 280,296 64x64"), ops.stream().map(ArtworkTooltipComponentTest::describe).toList());
        Op preview = ops.get(4);
        // The preview's tile (1 px border) holds the artwork's colour 2, 0xFFB02E26, as ABGR.
        assertEquals(0xFF262EB0, game.m_91097_().m_118506_(preview.texture()).m_117991_()
                .m_84985_(Math.round(preview.u() * 544) + 1, Math.round(preview.v() * 544) + 1));

        // Eighteen pixels to the right is slot 2, the blank board, which shows only its name.
        assertEquals(List.of("Drawing Board"), tooltip(game, 284, 275).stream().map(ArtworkTooltipComponentTest::describe).toList());
    }

    private static List<Op> tooltip(Minecraft game, int mouseX, int mouseY) {
        List<Op> ops = game.renderFrame(mouseX, mouseY).ops();
        return ops.subList(ops.stream().map(Op::kind).toList().indexOf("tooltip"), ops.size());
    }

    private static String describe(Op op) {
        return op.text() != null ? op.text() : op.kind() + " " + op.x() + "," + op.y() + " " + op.width() + "x" + op.height();
    }
}

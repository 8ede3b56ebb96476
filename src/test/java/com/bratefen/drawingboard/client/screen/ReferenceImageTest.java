/*
 * Exercises the board screen's reference picture from choosing a file to dragging and zooming it.
 * open() starts the game and uses a blank drawing board so a screen is showing. choose() writes
 * the wanted path into the file named by the DRAWING_BOARD_CHOSEN_FILE_FROM environment variable,
 * clicks the button at (425, 30) and waits for the picker thread. reference() renders a frame and
 * takes the first op whose texture id contains "/reference_", and box() turns that op into x, y,
 * width and height for list comparison.
 */
package com.bratefen.drawingboard.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.registry.ModItems;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Op;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The reference button picks an image through tinyfd (zenity stand-in); it is shown, dragged and zoomed. */
class ReferenceImageTest {
    @TempDir Path dir;

    @Test
    void chosenPngIsShownOverTheScreenDraggedByItsStripAndZoomed() throws Exception {
        Minecraft game = open();
        BufferedImage image = new BufferedImage(90, 60, BufferedImage.TYPE_INT_ARGB);
        // Opaque red in ARGB; the texture is later expected to hold it as 0xFF0000FF, the same
        // pixel with red and blue swapped into ABGR order.
        image.setRGB(0, 0, 0xFFFF0000);
        choose(game, write(image, "png", "ref.png"));
        assertNull(reference(game)); // installed on the client thread, by the next tick
        game.tick();
        Op op = reference(game);
        // The picture is drawn at the image's own 90 by 60 size.
        assertEquals(List.of(24, 270, 90, 60), box(op));
        assertEquals(0xFF0000FF, game.m_91097_().m_118506_(op.texture()).m_117991_().m_84985_(0, 0));
        Screen screen = game.f_91080_;
        screen.m_6375_(40, 300, 0); // on the picture, not its strip: no drag
        screen.m_7979_(50, 290, 0, 10, -10);
        screen.m_6348_(50, 290, 0);
        assertEquals(List.of(24, 270, 90, 60), box(reference(game)));
        // Pressing at y 262, above the picture's top edge at 270, lands on its strip, so the drag
        // by (30, -40) moves the box from (24, 270) to (54, 230).
        screen.m_6375_(30, 262, 0);
        screen.m_7979_(60, 222, 0, 30, -40);
        screen.m_6348_(60, 222, 0);
        // One scroll step grows 90 by 60 to 101 by 67 while the top-left corner stays at (54,
        // 230).
        screen.m_6050_(60, 240, 1);
        assertEquals(List.of(54, 230, 101, 67), box(reference(game)));
    }

    @Test
    void otherFileTypesAndImagesOver8192PxAreIgnored() throws Exception {
        Minecraft game = open();
        // PNG bytes under a .gif name are refused, so the choice goes by the file name, not the
        // content.
        choose(game, write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", "ref.gif"));
        game.tick();
        assertNull(reference(game));
        choose(game, write(new BufferedImage(8193, 1, BufferedImage.TYPE_INT_RGB), "png", "big.png"));
        game.tick();
        assertNull(reference(game));
        // 8192 pixels wide is accepted, and the upper-case .JPEG name shows that the extension
        // check ignores case.
        choose(game, write(new BufferedImage(8192, 1, BufferedImage.TYPE_INT_RGB), "jpeg", "wide.JPEG"));
        game.tick();
        assertEquals(List.of(180, 16), box(reference(game)).subList(2, 4));
    }

    private static Minecraft open() {
        Minecraft game = TestGame.start();
        TestGame.give(game, 0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        game.useItem();
        return game;
    }

    private Path write(BufferedImage image, String format, String name) throws Exception {
        Path file = dir.resolve(name);
        ImageIO.write(image, format, file.toFile());
        return file;
    }

    /** Answers the chooser with the file, clicks the reference button, and waits for the chooser thread. */
    private static void choose(Minecraft game, Path file) throws Exception {
        // Path.of throws if the variable is unset, so the tests need it in the environment.
        Files.writeString(Path.of(System.getenv("DRAWING_BOARD_CHOSEN_FILE_FROM")), file.toString());
        game.f_91080_.m_6375_(425, 30, 0);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread list is a snapshot: a picker that has already finished is not in it and
            // is not waited for, and each wait gives up after 20 seconds.
            if (thread.getName().equals("drawing-board-reference-picker")) thread.join(20000);
        }
    }

    private static Op reference(Minecraft game) {
        return game.renderFrame(0, 0).ops().stream()
                .filter(op -> op.texture() != null && op.texture().toString().contains("/reference_")).findFirst().orElse(null);
    }

    private static List<Integer> box(Op op) {
        return List.of(op.x(), op.y(), op.width(), op.height());
    }
}

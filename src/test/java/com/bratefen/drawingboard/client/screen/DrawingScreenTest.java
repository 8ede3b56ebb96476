/*
 * Drives DrawingScreen by clicking fixed points on a 640x360 screen. cell() and swatch() turn
 * canvas cells and palette indexes into coordinates, click() sends a press then a release, and
 * key() and type() feed key presses and characters. After a save, the test rebuilds the expected
 * 32x32 pixel array and palette and compares them with what DrawingItemData reads from the server
 * player's resulting stack.
 */
package com.bratefen.drawingboard.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.TestGame;
import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Draw and save, and edit: the player's clicks on DrawingScreen (640x360: canvas cells 7px at 208,58; swatches 25px at 490,92). */
class DrawingScreenTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts its own game.
     */
    private final Minecraft game = TestGame.start();

    @Test
    void drawAndSaveMakesANamedArtworkAndKeepsTheSwatches() {
        open(0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        assertInstanceOf(DrawingScreen.class, game.f_91080_);
        swatch(2); cell(31, 0); // red at 31, then clear with confirmation
        click(394, 25, 0); click(250, 205, 0);
        click(260, 25, 0); swatch(5); cell(31, 31); // fill with blue
        click(208, 25, 0); swatch(2); // pencil stroke dragged over 0..3
        game.f_91080_.m_6375_(211, 61, 0); game.f_91080_.m_7979_(232, 61, 0, 21, 0); game.f_91080_.m_6348_(232, 61, 0);
        click(234, 25, 0); cell(5, 0); // eraser
        click(208, 25, 0); cell(7, 0); cell(9, 0); // two dots, undo both, redo one
        click(296, 25, 0); click(296, 25, 0); click(322, 25, 0);
        click(502, 104, 1); click(500, 230, 0); // delete black, reset the palette, delete white
        click(542, 64, 0); click(250, 205, 0);
        click(527, 104, 1); click(500, 230, 0);
        click(568, 64, 0); click(220, 205, 0); // add #123456 through the hex field
        for (int i = 0; i < 6; i++) key(GLFW.GLFW_KEY_BACKSPACE);
        type("123456"); key(GLFW.GLFW_KEY_ENTER);
        click(208, 25, 1); click(224, 65, 0); cell(1, 30); // brush size 3
        click(600, 325, 0); key(GLFW.GLFW_KEY_ENTER); // no name: the dialog stays and nothing is sent
        assertInstanceOf(DrawingScreen.class, game.f_91080_);
        assertSame(ModItems.DRAWING_BOARD.get(), game.serverPlayer().m_21205_().m_41720_());
        type(" Sunset "); key(GLFW.GLFW_KEY_ENTER);
        assertNull(game.f_91080_);

        // Expected canvas: blue (5) everywhere, red (2) on cells 0 to 3 from the stroke, 1 on cell
        // 5 from the eraser, red on cell 7 from the redo, and a 3x3 block of colour 32 at rows 29
        // to 31, columns 0 to 2.
        byte[] pixels = new byte[1024];
        Arrays.fill(pixels, (byte) 5);
        Arrays.fill(pixels, 0, 4, (byte) 2);
        pixels[5] = 1; pixels[7] = 2;
        for (int y = 29; y < 32; y++) Arrays.fill(pixels, y * 32, y * 32 + 3, (byte) 32);
        // The reset cancels the first deletion, so the final palette is the default minus index 1,
        // with 0xFF123456 appended, which readPalette puts at index 32.
        List<Integer> swatches = new ArrayList<>(Arrays.stream(DrawingPalette.DEFAULT_COLORS).boxed().toList());
        swatches.remove(1); swatches.add(0xFF123456);
        ItemStack artwork = game.serverPlayer().m_21205_();
        assertTrue(DrawingItemData.isFinished(artwork));
        assertArrayEquals(pixels, DrawingItemData.readPixels(artwork));
        assertEquals(0xFF123456, DrawingItemData.readPalette(artwork)[32]);
        assertEquals("Sunset", DrawingItemData.readName(artwork));
        assertEquals("Sunset", artwork.m_41786_().getString());
        // Saving also stores that palette as the player's preferred palette.
        assertEquals(swatches, Arrays.stream(TestGame.data(game).preferredPalette()).boxed().toList());

        open(1, new ItemStack(ModItems.DRAWING_BOARD.get()));
        // A new board opens with it: the 21-wide swatch fills show its first 20 colours in order.
        assertEquals(swatches.subList(0, 20), game.renderFrame(0, 0).ops().stream()
                .filter(op -> op.kind().equals("fill") && op.width() == 21).map(op -> op.color()).toList());
    }

    @Test
    void escapeAsksToDiscardOnlyRealChanges() {
        open(0, new ItemStack(ModItems.DRAWING_BOARD.get()));
        click(260, 25, 0); swatch(1); cell(0, 0); // filling blank with its own colour changes nothing
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(game.f_91080_);
        // Using the item again reopens the board in slot 0.
        game.useItem();
        cell(0, 0); click(296, 25, 0); key(GLFW.GLFW_KEY_ESCAPE); // undone back to the opened board
        assertNull(game.f_91080_);
        game.useItem();
        cell(0, 0); key(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(DrawingScreen.class, game.f_91080_);
        // Enter confirms the discard, and the server's stack is left without the change.
        key(GLFW.GLFW_KEY_ENTER);
        assertNull(game.f_91080_);
        assertFalse(game.serverPlayer().m_21205_().m_41782_());
    }

    @Test
    void sneakUsingAShownArtworkEditsItAndHidesTheShow() {
        open(0, TestGame.artwork((byte) 3, "Tree"));
        assertNull(game.f_91080_); // a plain use leaves it free to place
        game.attack();
        assertTrue(TestGame.data(game).displaying());
        // Sneak-using the shown artwork opens the editor on it and ends the show on both sides.
        game.sneak(true);
        game.useItem();
        assertFalse(TestGame.data(game).displaying());
        assertFalse(ClientHooks.getDrawing(game.f_91074_.m_20148_()).displaying());
        // An artwork that already has a name saves without the name dialog, so the screen closes
        // and the name Tree is kept.
        swatch(2); cell(0, 0); click(600, 325, 0);
        assertNull(game.f_91080_);
        byte[] pixels = new byte[1024];
        Arrays.fill(pixels, 1, 1024, (byte) 3);
        pixels[0] = 2;
        assertArrayEquals(pixels, DrawingItemData.readPixels(game.serverPlayer().m_21205_()));
        assertEquals("Tree", DrawingItemData.readName(game.serverPlayer().m_21205_()));
    }

    private void open(int slot, ItemStack stack) {
        TestGame.give(game, slot, stack);
        game.selectSlot(slot);
        game.useItem();
    }

    private void cell(int x, int y) {
        // Clicks 3 pixels into the 7-pixel square of cell (x,y), measured from (208,58).
        click(211 + 7 * x, 61 + 7 * y, 0);
    }

    private void swatch(int index) {
        // Four swatches per row, 25 pixels apart, each clicked 12 pixels into its square from
        // (490,92); index 5 gives (527,129).
        click(502 + index % 4 * 25, 104 + index / 4 * 25, 0);
    }

    private void click(int x, int y, int button) {
        // Sends the press and then the release at the same point, as one full click would.
        Screen screen = game.f_91080_;
        screen.m_6375_(x, y, button);
        screen.m_6348_(x, y, button);
    }

    private void key(int key) {
        game.f_91080_.m_7933_(key, 0, 0);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) game.f_91080_.m_5534_(c, 0);
    }
}

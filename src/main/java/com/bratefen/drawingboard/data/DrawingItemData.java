/*
 * Reads and writes drawings kept in an item stack's DrawingBoard sub-tag. The readers fall back to
 * a blank canvas or the default palette when stored data is missing or malformed. A stack counts
 * as finished only when it is the artwork item with the Finished flag set. write marks a stack
 * finished and stores a content key, which readContentKey returns or rebuilds.
 */
package com.bratefen.drawingboard.data;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class DrawingItemData {
    private static final String ROOT = "DrawingBoard";
    private static final String PIXELS = "Pixels";
    private static final String PALETTE = "Palette";
    private static final String FINISHED = "Finished";
    private static final String NAME = "Name";
    private static final String CONTENT_KEY = "ContentKey";

    public static final int MAX_NAME_LENGTH = 32;

    private DrawingItemData() {
    }

    public static boolean isBoard(ItemStack stack) {
        return stack.m_150930_(ModItems.DRAWING_BOARD.get()) || stack.m_150930_(ModItems.ARTWORK.get());
    }

    public static boolean isFinished(ItemStack stack) {
        return stack.m_150930_(ModItems.ARTWORK.get()) && stack.m_41782_() && stack.m_41698_(ROOT).m_128471_(FINISHED);
    }

    public static byte[] readPixels(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT);
        byte[] pixels = root == null ? new byte[0] : root.m_128463_(PIXELS);
        if (pixels.length == DrawingData.PIXEL_COUNT) {
            return Arrays.copyOf(pixels, pixels.length);
        }
        // Same blank canvas as DrawingData: PIXEL_COUNT pixels of palette index 1.
        byte[] blank = new byte[DrawingData.PIXEL_COUNT];
        Arrays.fill(blank, (byte) 1);
        return blank;
    }

    public static int[] readPalette(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT);
        int[] palette = root == null ? new int[0] : root.m_128465_(PALETTE);
        // Only the length is checked here, not whether the pixels fit the palette.
        if (validPalette(palette)) {
            return Arrays.copyOf(palette, palette.length);
        }
        return Arrays.copyOf(DrawingPalette.DEFAULT_COLORS, DrawingPalette.DEFAULT_COLORS.length);
    }

    public static String readName(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT);
        return root == null ? "" : root.m_128461_(NAME);
    }

    public static String readContentKey(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT);
        if (root == null) {
            return "";
        }
        String key = root.m_128461_(CONTENT_KEY);
        // A 32-character key, which is 16 digest bytes in hex, is used as stored; otherwise it is
        // rebuilt from valid data and written back, so reading can modify the stack.
        if (key.length() == 32) {
            return key;
        }
        byte[] pixels = root.m_128463_(PIXELS);
        int[] palette = root.m_128465_(PALETTE);
        if (!valid(pixels, palette)) {
            return "";
        }
        key = ArtworkContentKey.of(pixels, palette);
        root.m_128359_(CONTENT_KEY, key);
        return key;
    }

    public static void write(ItemStack stack, byte[] pixels, int[] palette, String name) {
        // Stores copies of both arrays, marks the stack finished and hashes the key from the
        // arrays as given.
        CompoundTag root = stack.m_41698_(ROOT);
        root.m_128382_(PIXELS, Arrays.copyOf(pixels, pixels.length));
        root.m_128385_(PALETTE, Arrays.copyOf(palette, palette.length));
        root.m_128379_(FINISHED, true);
        root.m_128359_(CONTENT_KEY, ArtworkContentKey.of(pixels, palette));
        String safeName = sanitizeName(name);
        root.m_128359_(NAME, safeName);
        // An empty cleaned name leaves the stack's display name as it was.
        if (!safeName.isEmpty()) {
            stack.m_41714_(Component.m_237113_(safeName));
        }
    }

    /**
     * Strips surrounding whitespace, then cuts to 32 characters; "  Sunset  " becomes "Sunset",
     * and null becomes empty.
     */
    public static String sanitizeName(String name) {
        if (name == null) {
            return "";
        }
        String clean = name.strip();
        return clean.length() > MAX_NAME_LENGTH ? clean.substring(0, MAX_NAME_LENGTH) : clean;
    }

    public static boolean valid(byte[] pixels, int[] palette) {
        if (pixels.length != DrawingData.PIXEL_COUNT || !validPalette(palette)) {
            return false;
        }
        for (byte pixel : pixels) {
            // Pixels are read unsigned, so byte -1 counts as index 255; with a 4-colour palette,
            // any index from 4 up fails.
            if (Byte.toUnsignedInt(pixel) >= palette.length) {
                return false;
            }
        }
        return true;
    }

    private static boolean validPalette(int[] palette) {
        return palette.length >= 2 && palette.length <= DrawingPalette.MAX_COLORS;
    }
}

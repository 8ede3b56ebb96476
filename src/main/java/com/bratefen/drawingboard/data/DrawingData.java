/*
 * Holds one 32 by 32 drawing as palette indices plus a palette. Alongside it are a derived content
 * key, a display flag, a revision counter, timing for display changes and a separate preferred
 * palette. update validates and replaces the image, and showTemporarily builds on it to add a
 * deadline that expireIfNeeded later enforces. serialize and deserialize round-trip every field,
 * falling back to a blank canvas or the default palette when saved data does not fit, and arrays
 * passed in or out are copied.
 */
package com.bratefen.drawingboard.data;

import com.bratefen.drawingboard.DrawingPalette;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public final class DrawingData {
    public static final int SIZE = 32;
    /**
     * Must equal SIZE * SIZE (32 * 32 = 1024); both are written as literals.
     */
    public static final int PIXEL_COUNT = 1024;

    /**
     * Palette index for blank canvases; every accepted palette has at least two entries, so index
     * 1 exists.
     */
    private static final byte DEFAULT_COLOR = 1;

    private byte[] pixels = blankPixels();
    private int[] palette = Arrays.copyOf(DrawingPalette.DEFAULT_COLORS, DrawingPalette.DEFAULT_COLORS.length);
    /**
     * Initialisers run top to bottom, so the key is computed from the pixels and palette set just
     * above.
     */
    private String contentKey = ArtworkContentKey.of(pixels, palette);
    private boolean displaying;
    private int revision;

    private long transitionStartedAt;
    private long displayUntil;
    private boolean albumDisplay;
    private int[] preferredPalette = Arrays.copyOf(DrawingPalette.DEFAULT_COLORS, DrawingPalette.DEFAULT_COLORS.length);

    public byte[] pixels() {
        return Arrays.copyOf(pixels, pixels.length);
    }

    public boolean displaying() {
        return displaying;
    }

    public int[] palette() {
        return Arrays.copyOf(palette, palette.length);
    }

    public long transitionStartedAt() {
        return transitionStartedAt;
    }

    public int revision() {
        return revision;
    }

    public long displayUntil() {
        return displayUntil;
    }

    public boolean albumDisplay() {
        return albumDisplay;
    }

    public int[] preferredPalette() {
        return Arrays.copyOf(preferredPalette, preferredPalette.length);
    }

    public String contentKey() {
        return contentKey;
    }

    /**
     * Lengths outside 2..MAX_COLORS are ignored without error, and kept colours are forced opaque,
     * so 0x00123456 becomes 0xFF123456.
     */
    public void setPreferredPalette(int[] colors) {
        if (colors.length < 2 || colors.length > DrawingPalette.MAX_COLORS) {
            return;
        }
        preferredPalette = Arrays.stream(colors).map(color -> color | 0xFF000000).toArray();
    }

    /**
     * Clearing displayUntil and albumDisplay here means a plain update cancels any timed showing.
     */
    public void update(byte[] newPixels, int[] newPalette, boolean newDisplaying) {
        if (!DrawingItemData.valid(newPixels, newPalette)) {
            throw new IllegalArgumentException("Invalid drawing data");
        }
        pixels = Arrays.copyOf(newPixels, newPixels.length);
        palette = Arrays.copyOf(newPalette, newPalette.length);
        contentKey = ArtworkContentKey.of(pixels, palette);
        displaying = newDisplaying;
        transitionStartedAt = System.currentTimeMillis();
        displayUntil = 0;
        albumDisplay = false;
        revision++;
    }

    public void showTemporarily(byte[] newPixels, int[] newPalette, long durationMillis) {
        // update runs first because it resets displayUntil and albumDisplay; for example, a 5000
        // ms duration starting at time T expires at T + 5000.
        update(newPixels, newPalette, true);
        displayUntil = System.currentTimeMillis() + durationMillis;
        albumDisplay = true;
    }

    /**
     * A displayUntil of 0 means no deadline; the method returns true only on the call that
     * switches display off, since later calls see displaying as false.
     */
    public boolean expireIfNeeded(long now) {
        if (displaying && displayUntil > 0 && now >= displayUntil) {
            displaying = false;
            displayUntil = 0;
            transitionStartedAt = now;
            revision++;
            return true;
        }
        return false;
    }

    public void copyFrom(DrawingData other) {
        pixels = other.pixels();
        palette = other.palette();
        // The key string is taken over as is rather than recomputed, and it matches the copied
        // pixels and palette.
        contentKey = other.contentKey();
        displaying = other.displaying;
        revision = other.revision;
        transitionStartedAt = other.transitionStartedAt;
        displayUntil = other.displayUntil;
        albumDisplay = other.albumDisplay;
        preferredPalette = other.preferredPalette();
    }

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.m_128382_("Pixels", pixels);
        tag.m_128385_("Palette", palette);
        tag.m_128379_("Displaying", displaying);
        tag.m_128405_("Revision", revision);
        tag.m_128356_("TransitionStartedAt", transitionStartedAt);
        tag.m_128356_("DisplayUntil", displayUntil);
        tag.m_128379_("AlbumDisplay", albumDisplay);
        tag.m_128385_("PreferredPalette", preferredPalette);
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        byte[] savedPixels = tag.m_128463_("Pixels");
        // A pixel array of any other length is replaced by a blank canvas before the palette is
        // checked against it.
        pixels = savedPixels.length == PIXEL_COUNT ? Arrays.copyOf(savedPixels, savedPixels.length) : blankPixels();

        int[] savedPalette = tag.m_128465_("Palette");
        // The saved palette is kept only if every pixel index falls inside it; otherwise the
        // defaults are used.
        palette = DrawingItemData.valid(pixels, savedPalette)
                ? Arrays.copyOf(savedPalette, savedPalette.length)
                : Arrays.copyOf(DrawingPalette.DEFAULT_COLORS, DrawingPalette.DEFAULT_COLORS.length);
        contentKey = ArtworkContentKey.of(pixels, palette);

        displaying = tag.m_128471_("Displaying");
        // Negative saved revisions are clamped to zero.
        revision = Math.max(0, tag.m_128451_("Revision"));
        transitionStartedAt = tag.m_128454_("TransitionStartedAt");
        displayUntil = tag.m_128454_("DisplayUntil");
        albumDisplay = tag.m_128471_("AlbumDisplay");
        int[] savedPreferred = tag.m_128465_("PreferredPalette");
        // A preferred palette of out-of-range length leaves the current one unchanged.
        if (savedPreferred.length >= 2 && savedPreferred.length <= DrawingPalette.MAX_COLORS) {
            preferredPalette = Arrays.stream(savedPreferred).map(color -> color | 0xFF000000).toArray();
        }
    }

    private static byte[] blankPixels() {
        byte[] result = new byte[PIXEL_COUNT];
        Arrays.fill(result, DEFAULT_COLOR);
        return result;
    }
}

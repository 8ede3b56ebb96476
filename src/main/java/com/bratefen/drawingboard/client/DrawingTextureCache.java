/*
 * Packs 32x32 palette-indexed artworks into shared 544-pixel atlas textures, one 34-pixel tile
 * with a black one-pixel border for each, and hands out Regions that locate a tile. Tiles are
 * deduplicated by content key. install checks the key against the data, returns the existing
 * Region for a known key, and otherwise fills the next slot, adding a 16x16-tile page when the
 * previous page is full. REGIONS and PAGES are static and only shrink through clear, which
 * releases every page texture.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.data.ArtworkContentKey;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class DrawingTextureCache {
    public static final int TILE_SIZE = 34;
    private static final int TILES_PER_ROW = 16;
    private static final int ATLAS_SIZE = TILES_PER_ROW * TILE_SIZE;
    private static final int TILES_PER_PAGE = TILES_PER_ROW * TILES_PER_ROW;

    private static final Map<String, Region> REGIONS = new HashMap<>();
    private static final List<Page> PAGES = new ArrayList<>();

    private DrawingTextureCache() {}

    public static Region getOrCreate(byte[] pixels, int[] palette) {
        String key = ArtworkContentKey.of(pixels, palette);
        return install(key, pixels, palette);
    }

    public static Region install(String key, byte[] pixels, int[] palette) {
        // A key that differs from ArtworkContentKey.of for this data yields null, so every stored
        // Region's key matches its tile.
        if (!ArtworkContentKey.of(pixels, palette).equals(key)) return null;
        Region existing = REGIONS.get(key);
        if (existing != null) return existing;

        // Regions are only added until clear, so REGIONS.size() is the next free slot. Index 300
        // lands on page 1, slot 44, at tile (408, 68).
        int index = REGIONS.size();
        int pageIndex = index / TILES_PER_PAGE;
        int slot = index % TILES_PER_PAGE;
        Page page = getOrCreatePage(pageIndex);
        int tileX = (slot % TILES_PER_ROW) * TILE_SIZE;
        int tileY = (slot / TILES_PER_ROW) * TILE_SIZE;
        writeTile(page.image, tileX, tileY, pixels, palette);
        page.texture.m_117966_();
        // Only this tile's 34x34 rectangle is passed to m_85003_, not the whole page.
        page.image.m_85003_(0, tileX, tileY, tileX, tileY, TILE_SIZE, TILE_SIZE, false, false);

        Region region = new Region(key, page.location, page.renderType, tileX, tileY);
        REGIONS.put(key, region);
        return region;
    }

    public static Region get(String key) { return REGIONS.get(key); }
    public static boolean contains(String key) { return REGIONS.containsKey(key); }

    public static void blit(GuiGraphics graphics, Region region, int x, int y, int width, int height) {
        graphics.m_280411_(region.texture, x, y, width, height, region.x, region.y,
                TILE_SIZE, TILE_SIZE, ATLAS_SIZE, ATLAS_SIZE);
    }

    public static void clear() {
        for (Page page : PAGES) Minecraft.m_91087_().m_91097_().m_118513_(page.location);
        // After clear, slots and page names restart from zero.
        PAGES.clear();
        REGIONS.clear();
    }

    public static int uniqueArtworkCount() { return REGIONS.size(); }
    public static int atlasPageCount() { return PAGES.size(); }

    private static Page getOrCreatePage(int index) {
        while (PAGES.size() <= index) {
            NativeImage image = new NativeImage(ATLAS_SIZE, ATLAS_SIZE, true);
            DynamicTexture texture = new DynamicTexture(image);
            texture.m_117960_(false, false);
            ResourceLocation location = Minecraft.m_91087_().m_91097_()
                    .m_118490_("drawing_board/artwork_atlas_" + PAGES.size(), texture);
            PAGES.add(new Page(image, texture, location, RenderType.m_110458_(location)));
        }
        return PAGES.get(index);
    }

    private static void writeTile(NativeImage image, int tileX, int tileY, byte[] pixels, int[] palette) {
        for (int y = 0; y < TILE_SIZE; y++) {
            for (int x = 0; x < TILE_SIZE; x++) {
                boolean border = x == 0 || y == 0 || x == TILE_SIZE - 1 || y == TILE_SIZE - 1;
                int color = 0xFF000000;
                if (!border) {
                    // Interior cell (x, y) reads artwork pixel (x-1, y-1) from a row-major array
                    // 32 wide, so pixels needs 1024 entries. Indexes past the palette's end use
                    // its last colour.
                    int index = Byte.toUnsignedInt(pixels[(y - 1) * 32 + (x - 1)]);
                    color = palette[Math.min(index, palette.length - 1)];
                }
                image.m_84988_(tileX + x, tileY + y, argbToAbgr(color));
            }
        }
    }

    private static int argbToAbgr(int argb) {
        // Swaps the red and blue bytes and keeps alpha and green, so 0xFF112233 becomes
        // 0xFF332211.
        return (argb & 0xFF00FF00) | ((argb & 0x00FF0000) >> 16) | ((argb & 0x000000FF) << 16);
    }

    public record Region(String key, ResourceLocation texture, RenderType renderType, int x, int y) {
        /**
         * Values are normalised by 544, so the tile at x 408 spans U 0.75 to 0.8125, border
         * included.
         */
        public float u0() { return x / (float) ATLAS_SIZE; }
        public float v0() { return y / (float) ATLAS_SIZE; }
        public float u1() { return (x + TILE_SIZE) / (float) ATLAS_SIZE; }
        public float v1() { return (y + TILE_SIZE) / (float) ATLAS_SIZE; }
    }

    private record Page(NativeImage image, DynamicTexture texture, ResourceLocation location, RenderType renderType) {}
}

/*
 * Shows an album's 54 stacks as a scrollable two-column grid of thumbnails in a square panel near
 * the bottom-right corner, and a click on a finished artwork asks the server to display it. The
 * setup method fills the layout fields, which drawing and input handling then read. scrollRow is
 * the first visible row; the wheel, scrollbar presses and scrollbar drags change it. A click also
 * records selectedSlot and selectedAt, which drive a short preview that slides up above the panel.
 */
package com.bratefen.drawingboard.client.screen;

import com.bratefen.drawingboard.client.DrawingTextureCache;
import com.bratefen.drawingboard.client.HudArtworkLayout;
import com.bratefen.drawingboard.data.AlbumData;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.network.DisplayAlbumArtworkPacket;
import com.bratefen.drawingboard.network.ModNetwork;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class AlbumGalleryScreen extends Screen {
    private static final int GAP = 4;

    /**
     * Always SLOTS long, as returned by AlbumData.read, with empty stacks in unused slots; it is
     * read once at construction.
     */
    private final ItemStack[] artworks;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int scrollRow;
    /**
     * Edge length in pixels of each square grid cell.
     */
    private int thumbnail;
    /**
     * -1 means no preview; otherwise this is the slot last clicked, at time selectedAt.
     */
    private int selectedSlot = -1;
    private long selectedAt;
    private boolean draggingScrollbar;

    public AlbumGalleryScreen(ItemStack album) {
        super(Component.m_237115_("screen.drawing_board.album_gallery"));
        this.artworks = AlbumData.read(album);
    }

    @Override
    protected void m_7856_() {
        // The panel is square and sized by HudArtworkLayout; its far corner sits GAP pixels inside
        // (f_96543_, f_96544_).
        panelWidth = HudArtworkLayout.size(f_96544_);
        panelHeight = panelWidth;
        panelX = f_96543_ - GAP - panelWidth;
        panelY = f_96544_ - GAP - panelHeight;
        // Two thumbnail columns plus margins and the scrollbar fit inside the panel width.
        thumbnail = Math.max(22, (panelWidth - 30 - GAP) / 2);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The shadow is drawn first, offset GAP right and GAP+1 down, and the panel, border and
        // title paint over it.
        graphics.m_280509_(panelX + GAP, panelY + GAP + 1, panelX + panelWidth + GAP, panelY + panelHeight + GAP + 1, 0x66000000);
        graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFFF5F5F7);
        graphics.m_280637_(panelX, panelY, panelWidth, panelHeight, 0xFFD1D1D6);
        graphics.m_280614_(f_96547_, f_96539_, panelX + 14, panelY + 12, 0xFF333336, false);

        int rows = rowsVisible();
        int columns = columns();
        // Index of the first visible slot; with two cells per row, scrollRow 3 starts at slot 6.
        int first = scrollRow * columns;
        for (int index = 0; index < rows * columns; index++) {
            int slot = first + index;
            if (slot >= artworks.length) {
                break;
            }
            int column = index % columns;
            int row = index / columns;
            int x = panelX + 8 + column * (thumbnail + GAP);
            int y = panelY + 26 + row * (thumbnail + GAP);
            boolean hovered = mouseX >= x && mouseX < x + thumbnail && mouseY >= y && mouseY < y + thumbnail;
            graphics.m_280509_(x - 1, y - 1, x + thumbnail + 1, y + thumbnail + 1, hovered ? 0xFF65DCE4 : 0xFFD7D7DC);
            // Empty and unfinished stacks get a plain grey tile, and only finished artworks are
            // read and drawn.
            if (!DrawingItemData.isFinished(artworks[slot])) {
                graphics.m_280509_(x, y, x + thumbnail, y + thumbnail, 0xFFE7E7EA);
                continue;
            }
            var texture = DrawingTextureCache.getOrCreate(DrawingItemData.readPixels(artworks[slot]), DrawingItemData.readPalette(artworks[slot]));
            DrawingTextureCache.blit(graphics, texture, x, y, thumbnail, thumbnail);
            String name = artworks[slot].m_41786_().getString();
            // Below 30 pixels only the picture fits; otherwise the name strip is added, with the
            // name cut to thumbnail minus 6 pixels.
            if (thumbnail >= 30) {
                graphics.m_280509_(x, y + thumbnail - 12, x + thumbnail, y + thumbnail, 0xAA202124);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(name, thumbnail - 6), x + 3, y + thumbnail - 10, 0xFFFFFFFF, false);
            }
        }
        // The preview is drawn last so it lies above the grid and scrollbar.
        renderScrollbar(graphics, rows);
        renderSelectedArtwork(graphics);
    }

    private void renderScrollbar(GuiGraphics graphics, int rowsVisible) {
        int x = panelX + panelWidth - 7;
        int y = panelY + 26;
        int height = panelHeight - 32;
        graphics.m_280509_(x, y, x + 5, y + height, 0xFFD0D0D4);
        int maximum = maxScroll(rowsVisible);
        // The thumb shrinks with rowsVisible out of at least 14, but never below 18 pixels; with a
        // 68-pixel track and one visible row, 68/14 = 4, so 18 is used.
        int thumb = Math.max(18, height * rowsVisible / Math.max(rowsVisible, 14));
        // The thumb travels the track in proportion to scrollRow; a maximum of 0 pins it at the
        // top and avoids dividing by zero.
        int thumbY = y + (maximum == 0 ? 0 : (height - thumb) * scrollRow / maximum);
        graphics.m_280509_(x, thumbY, x + 5, thumbY + thumb, 0xFF7D7D82);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int rowsVisible = rowsVisible();
        int barX = panelX + panelWidth - 12;
        // A 9-pixel band starting 5 pixels left of the drawn track counts as the scrollbar;
        // pressing it starts a drag and jumps the scroll to the pointer.
        if (button == 0 && mouseX >= barX && mouseX < barX + 9 && mouseY >= panelY + 26 && mouseY < panelY + panelHeight - 6) {
            draggingScrollbar = true;
            updateScroll(mouseY, rowsVisible);
            return true;
        }
        int columns = columns();
        // Each cell plus its gap is thumbnail + GAP wide; the checks below turn away results
        // outside the grid.
        int column = (int) (mouseX - panelX - 8.0) / (thumbnail + GAP);
        int row = (int) (mouseY - panelY - 26.0) / (thumbnail + GAP);
        if (button != 0 || column < 0 || column >= columns || row < 0 || row >= rowsVisible) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        int x = panelX + 8 + column * (thumbnail + GAP);
        int y = panelY + 26 + row * (thumbnail + GAP);
        // The division also lands on the gap after a cell, so the exact cell rectangle is tested
        // before acting.
        if (mouseX >= x && mouseY >= y && mouseX < x + thumbnail && mouseY < y + thumbnail) {
            // Maps the visible row back to an album slot; for example, scrollRow 2, row 1 and
            // column 1 give slot 7.
            int slot = (scrollRow + row) * columns + column;
            if (slot < artworks.length && DrawingItemData.isFinished(artworks[slot])) {
                // The server is asked to show the slot, and the two fields set next start the
                // local preview animation.
                ModNetwork.CHANNEL.sendToServer(new DisplayAlbumArtworkPacket(slot));
                selectedSlot = slot;
                selectedAt = Util.m_137550_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags scroll only when the press began on the scrollbar.
        if (draggingScrollbar && button == 0) {
            updateScroll(mouseY, rowsVisible());
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any release ends a scrollbar drag.
        draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int visible = rowsVisible();
        // Each wheel event moves exactly one row whatever its size; a positive delta moves up, and
        // the result is clamped to 0..maxScroll.
        scrollRow = Math.max(0, Math.min(maxScroll(visible), scrollRow - (int) Math.signum(delta)));
        return true;
    }

    private int columns() {
        return 2;
    }

    /**
     * With panelWidth 100, thumbnail is (100-30-4)/2 = 33 and rows are (100-32)/37 = 1; widths
     * under 78 hit the 22-pixel thumbnail floor.
     */
    private int rowsVisible() {
        // At least one row is always reported so the scroll maths never works with zero rows.
        return Math.max(1, (panelHeight - 32) / (thumbnail + GAP));
    }

    /**
     * Counts the fixed SLOTS rather than filled slots, so 54 slots make 27 rows; with one visible
     * row the scroll reaches 26.
     */
    private int maxScroll(int visibleRows) {
        int columns = columns();
        int totalRows = (AlbumData.SLOTS + columns - 1) / columns;
        return Math.max(0, totalRows - visibleRows);
    }

    /**
     * Maps the pointer's height in the track to a row; halfway down a 68-pixel track with
     * maxScroll 26 gives round(0.5 * 26) = 13, and points outside clamp to the ends.
     */
    private void updateScroll(double mouseY, int visibleRows) {
        double fraction = (mouseY - panelY - 26.0) / Math.max(1.0, panelHeight - 32.0);
        scrollRow = Math.max(0, Math.min(maxScroll(visibleRows), (int) Math.round(fraction * maxScroll(visibleRows))));
    }

    /**
     * A selection lasts 3000 on the Util.m_137550_ clock; the picture rises over the first 250,
     * holds, and sinks back over the last 220, and cubic easing slows it near the shown position.
     */
    private void renderSelectedArtwork(GuiGraphics graphics) {
        if (selectedSlot < 0) {
            return;
        }
        long elapsed = Util.m_137550_() - selectedAt;
        if (elapsed >= 3000L) {
            selectedSlot = -1;
            return;
        }

        var texture = DrawingTextureCache.getOrCreate(
                DrawingItemData.readPixels(artworks[selectedSlot]),
                DrawingItemData.readPalette(artworks[selectedSlot])
        );
        // At elapsed 125, progress is 0.5 and ease is 1 - 0.5^3 = 0.875 of the way from hiddenY to
        // shownY.
        float progress = Math.min(1.0F, elapsed / 250.0F);
        if (elapsed > 2780L) {
            progress = Math.max(0.0F, 1.0F - (elapsed - 2780L) / 220.0F);
        }
        // shownY puts the preview's bottom edge HudArtworkLayout.GAP above the panel, and hiddenY
        // is the panel's bottom edge.
        int shownY = panelY - HudArtworkLayout.GAP - panelHeight;
        int hiddenY = panelY + panelHeight;
        float ease = 1.0F - (float) Math.pow(1.0F - progress, 3.0);
        int y = Math.round(hiddenY + (shownY - hiddenY) * ease);
        graphics.m_280509_(panelX - 1, y - 1, panelX + panelWidth + 1, y + panelHeight + 1, 0xFF000000);
        DrawingTextureCache.blit(graphics, texture, panelX, y, panelWidth, panelHeight);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

/*
 * Runs an editor for an image held as palette-index bytes, treated throughout as a 32-by-32 grid
 * where pixel i sits at column i % 32 and row i / 32. The constructor normalises the incoming
 * pixels, palette and swatches and keeps a frozen copy of them, which hasUnsavedChanges later
 * compares against. m_7856_ computes every layout field and rebuilds the icon controls, and
 * m_88315_ draws panels, canvas, swatch grid and controls before any open popup. The mouse and key
 * overrides send input first to an open confirmation, colour or name popup, then to controls,
 * swatches and canvas. Edits write palette indices into pixels and push whole snapshots onto a
 * bounded undo stack; saving and copying send a SaveDrawingPacket through ModNetwork.
 */
package com.bratefen.drawingboard.client.screen;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.network.SaveDrawingPacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * The render and input overrides share all editing and layout state through mutable fields. The
 * layout fields only hold usable values after m_7856_ has run.
 */
public final class DrawingScreen extends Screen {
   private static final ResourceLocation PENCIL = texture("pencil.png");
   private static final ResourceLocation BUCKET = texture("bucket.png");
   private static final ResourceLocation ERASER = texture("eraser.png");
   private static final ResourceLocation UNDO = texture("undo.png");
   private static final ResourceLocation REDO = texture("redo.png");
   private static final ResourceLocation DELETE = texture("delete.png");
   private static final ResourceLocation RESET = texture("reset.png");
   private static final ResourceLocation SAVE = texture("save.png");
   private static final ResourceLocation RENAME = texture("rename.png");
   private static final ResourceLocation REFERENCE = texture("reference.png");
   private static final ResourceLocation COPY = texture("copy.png");
   private static final ResourceLocation RESET_PALETTE = texture("reset_palette.png");
   private static final ResourceLocation GRID_ON = texture("grid_visible.png");
   private static final ResourceLocation GRID_OFF = texture("grid_hidden.png");
   /**
    * Colour constants are ARGB ints, and the leading FF byte makes each one opaque.
    */
   private static final int PANEL = 0xFFF5F5F7;
   private static final int PANEL_DARK = 0xFF434348;
   private static final int PANEL_LINE = 0xFFD1D1D6;
   private static final int TOOLBAR = 0xFFE9E9ED;
   private static final int TOOL_SELECTED = 0xFFD5F1F4;
   private static final int WORKSPACE = 0xFF202124;
   private static final int GRID = 0xFF51545A;
   /**
    * pushHistory trims the oldest snapshots past this count, so at most 40 undo steps are kept.
    */
   private static final int HISTORY_LIMIT = 40;
   /**
    * The swatch grid shows VISIBLE_ROWS by COLUMNS cells (20) at a time, and paletteScroll shifts
    * it by whole rows.
    */
   private static final int VISIBLE_ROWS = 5;
   private static final int COLUMNS = 4;
   /**
    * Each byte is an index into palette and is read as unsigned by colorAt and floodFill.
    * existingArtwork is the only gate on copy().
    */
   private final byte[] pixels; private final boolean existingArtwork;
   /**
    * These are the state just after construction. hasUnsavedChanges compares against them, so
    * undoing back to this state counts as unchanged.
    */
   private final byte[] openedPixels; private final int[] openedPalette, openedSwatches; private final String openedName;
   private String artworkName;
   /**
    * palette holds the colours the pixel bytes refer to and grows as new swatches are painted
    * with. swatches holds the colours the user picks from. selectedArtworkColor maps one to the
    * other.
    */
   private final List<Integer> palette = new ArrayList<>();
   private final List<Integer> swatches = new ArrayList<>();
   /**
    * Both deques are used as stacks of full State copies, with push and pop at the head.
    * pushHistory empties redo.
    */
   private final Deque<State> undo = new ArrayDeque<>();
   private final Deque<State> redo = new ArrayDeque<>();
   /**
    * hoverAmounts keeps the eased hover value of each control between frames. Its keys are
    * IconControl records, so they compare by their components.
    */
   private final List<IconControl> controls = new ArrayList<>(); private final Map<IconControl, Float> hoverAmounts = new HashMap<>();
   /**
    * selectedColor is an index into swatches, not into palette.
    */
   private Tool tool = Tool.PENCIL; private int selectedColor = 0; private boolean showGrid = true;
   /**
    * panX and panY keep the canvas offset relative to the viewport, so m_7856_ can put the canvas
    * back at the same pan after a re-layout.
    */
   private int panelX, panelY, panelWidth, panelHeight, canvasX, canvasY, cellSize, viewportX, viewportY, viewportSize, panX, panY, paletteX, paletteY, swatchSize, paletteScroll;
   /**
    * A value of -1 in previousPixel, pressedSwatch or draggedSwatch means none. brushSize stays
    * within 1..8, and sizePanelTool is null while the size panel is closed.
    */
   private int previousPixel = -1; private boolean painting, panningCanvas; private int brushSize = 1; private Tool sizePanelTool; private long sizePanelOpenedAt; private boolean draggingBrushSlider; private int pressedSwatch = -1; private long swatchPressedAt; private int draggedSwatch = -1; private boolean draggingScrollbar;
   /**
    * contextColor is the swatch index whose delete menu is open, or -1. syncingColorInputs is set
    * while one input field rewrites the others, so their change callbacks do not react to each
    * other.
    */
   private int contextColor = -1; private EditBox colorInput, redInput, greenInput, blueInput; private boolean syncingColorInputs, colorDialog; private long dialogOpenedAt; private EditBox nameInput; private boolean nameDialog; private ConfirmAction confirmAction; private long noticeUntil; private Component noticeText; private int noticeColor;
   /**
    * pickerHue, pickerSaturation and pickerBrightness are each in 0..1. The dirty flags tell
    * updateDrawingTexture and updatePickerTextures to rebuild their images before the next draw.
    */
   private float pickerHue, pickerSaturation, pickerBrightness = 1f; private NativeImage drawingImage; private DynamicTexture drawingTexture; private ResourceLocation drawingTextureLocation; private boolean drawingTextureDirty = true; private NativeImage saturationImage, hueImage; private DynamicTexture saturationTexture, hueTexture; private ResourceLocation saturationTextureLocation, hueTextureLocation; private boolean saturationTextureDirty = true;
   /**
    * referenceScale multiplies the image's own size, and referenceX and referenceY are the image's
    * top-left corner (its title strip sits 16 px above it). Once closeConfirmed is set, m_7379_ no
    * longer asks about unsaved changes.
    */
   private NativeImage referenceImage; private DynamicTexture referenceTexture; private ResourceLocation referenceTextureLocation; private int referenceX, referenceY; private float referenceScale = 1f; private boolean draggingReference; private boolean closeConfirmed;

   public DrawingScreen(byte[] pixels, int[] palette, int[] swatches, String name, boolean existingArtwork) {
      super(Component.m_237115_("screen.drawing_board.title"));
      // Pixel arrays of any other length are replaced by a blank canvas instead of being trimmed
      // or padded.
      this.pixels = pixels.length == DrawingData.PIXEL_COUNT ? Arrays.copyOf(pixels, pixels.length) : blankPixels();
      this.artworkName = DrawingItemData.sanitizeName(name); this.existingArtwork = existingArtwork;
      // OR-ing in 0xFF000000 makes every stored colour opaque, whatever alpha the caller sent.
      for (int color : palette) this.palette.add(color | 0xFF000000);
      // With fewer than two entries the defaults are used instead. blankPixels, clearCanvas and
      // the eraser all write index 1.
      if (this.palette.size() < 2) { this.palette.clear(); for (int color : DrawingPalette.DEFAULT_COLORS) this.palette.add(color); }
      for (int color : swatches) this.swatches.add(color | 0xFF000000);
      if (this.swatches.size() < 2) { this.swatches.clear(); for (int color : DrawingPalette.DEFAULT_COLORS) this.swatches.add(color); }
      // The baseline is taken after the normalisation above, so reopening an unchanged drawing
      // does not count as edited.
      this.openedPixels = Arrays.copyOf(this.pixels, this.pixels.length);
      this.openedPalette = this.palette.stream().mapToInt(Integer::intValue).toArray();
      this.openedSwatches = this.swatches.stream().mapToInt(Integer::intValue).toArray();
      this.openedName = this.artworkName;
   }

   @Override
   protected void m_7856_() {
      // An open colour, name or confirmation popup is dropped and its input fields forgotten,
      // because the controls and coordinates are about to be rebuilt.
      m_169413_(); colorDialog = false; nameDialog = false; confirmAction = null; colorInput = null; redInput = null; greenInput = null; blueInput = null; nameInput = null; controls.clear();
      // The panel fills the screen minus 24 px, clamped to 300..720 by 196..430. For example, a
      // width of 854 gives min(720, 830) = 720.
      panelWidth = Math.max(300, Math.min(720, this.f_96543_ - 24));
      panelHeight = Math.max(196, Math.min(430, this.f_96544_ - 24));
      panelX = (this.f_96543_ - panelWidth) / 2; panelY = (this.f_96544_ - panelHeight) / 2;
      int paletteWidth = panelWidth >= 520 ? 142 : 126;
      int previewWidth = panelWidth >= 640 ? 126 : panelWidth >= 350 ? 62 : 0;
      int availableCanvas = panelWidth - paletteWidth - previewWidth - 36;
      // The viewport is rounded down to a multiple of 32 and kept at 96 or more. With a 720x430
      // panel: 720 - 142 - 126 - 36 = 416 is available, and min(288, 348, 416) = 288, so
      // viewportSize is 288 and cellSize is 9. With a 300x196 panel: min(114, 138) rounds to 96,
      // and cellSize clamps up to 5, giving a 160 px canvas that must be panned inside the 96 px
      // viewport.
      viewportSize = Math.max(96, Math.min(Math.min(288, panelHeight - 82), availableCanvas) / 32 * 32);
      cellSize = Math.max(5, Math.min(9, viewportSize / 32));
      viewportX = panelX + (panelWidth - viewportSize) / 2; viewportY = panelY + 46;
      // The saved pan is put back and then clamped against the new viewport size.
      canvasX = viewportX + panX; canvasY = viewportY + panY; clampCanvasPosition();
      paletteX = panelX + panelWidth - paletteWidth + 4; paletteY = viewportY + 34;
      // For a 720-wide panel, paletteX lies 582 px in, so (720 - 582 - 38) / 4 = 25 px per swatch,
      // which is the upper clamp.
      swatchSize = Math.max(18, Math.min(25, (panelWidth - (paletteX - panelX) - 38) / COLUMNS));
      int toolbarY = panelY + 13;
      int toolbarX = viewportX;
      // m_6375_ finds the pencil and eraser controls by their icon on a right click to open the
      // brush size panel, so those icons must stay unique to these two controls.
      addControl(toolbarX, toolbarY, PENCIL, false, "screen.drawing_board.pencil", () -> tool = Tool.PENCIL);
      addControl(toolbarX + 26, toolbarY, ERASER, false, "screen.drawing_board.eraser", () -> tool = Tool.ERASER);
      addControl(toolbarX + 52, toolbarY, BUCKET, false, "screen.drawing_board.fill", () -> tool = Tool.FILL);
      addControl(toolbarX + 88, toolbarY, UNDO, false, "screen.drawing_board.undo", this::undo);
      addControl(toolbarX + 114, toolbarY, REDO, false, "screen.drawing_board.redo", this::redo);
      // The control is registered with GRID_ON. blitIcon swaps the icon to GRID_OFF when the grid
      // is hidden.
      addControl(toolbarX + 150, toolbarY, GRID_ON, false, "screen.drawing_board.grid", () -> showGrid = !showGrid);
      addControl(toolbarX + 186, toolbarY, RESET, false, "screen.drawing_board.clear", () -> openConfirmation(ConfirmAction.CLEAR));
      addControl(toolbarX + 212, toolbarY, REFERENCE, false, "screen.drawing_board.reference", this::chooseReferenceImage);
      // This reuses the BUCKET icon. renderControls tells it apart from the fill tool by its y
      // coordinate, so the highlight breaks if either moves onto the other's row.
      addControl(paletteX + Math.max(0, swatchSize * COLUMNS - 22), viewportY + 6, BUCKET, false, "screen.drawing_board.add_color", this::openColorDialog);
      addControl(paletteX + Math.max(0, swatchSize * COLUMNS - 48), viewportY + 6, RESET_PALETTE, false, "screen.drawing_board.reset_palette", () -> openConfirmation(ConfirmAction.RESET_PALETTE));
      int bottomY = panelY + panelHeight - 31;
      int right = panelX + panelWidth - 14;
      addControl(right - 74, bottomY, RENAME, false, "screen.drawing_board.rename", this::openRenameDialog);
      addControl(right - 48, bottomY, COPY, false, "screen.drawing_board.copy", this::copy);
      addControl(right - 22, bottomY, SAVE, false, "screen.drawing_board.save", this::save);
   }

   private void addControl(int x, int y, ResourceLocation texture, boolean mirror, String tooltipKey, Runnable action) {
      // Every control is a 22 px square, and IconControl.contains tests against that size.
      controls.add(new IconControl(x, y, 22, texture, mirror, Component.m_237115_(tooltipKey), action));
   }

   @Override
   public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      // The drawing texture is created or refreshed first, because renderPreview and renderCanvas
      // both sample drawingTextureLocation later in this frame.
      updateDrawingTexture(); m_280273_(g);
      g.m_280509_(panelX + 3, panelY + 5, panelX + panelWidth + 3, panelY + panelHeight + 5, 0x66000000);
      g.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
      g.m_280637_(panelX, panelY, panelWidth, panelHeight, PANEL_LINE);
      int toolbarWidth = Math.min(250, panelX + panelWidth - 14 - (viewportX - 8));
      g.m_280509_(viewportX - 8, panelY + 8, viewportX - 8 + toolbarWidth, panelY + 39, TOOLBAR);
      g.m_280637_(viewportX - 8, panelY + 8, toolbarWidth, 31, PANEL_LINE);
      // The draw order sets the stacking: the palette panel sits under the swatches, and the
      // reference image, context menu, dialogs and size panel come after the canvas so they cover
      // it.
      renderPalettePanel(g); renderPreview(g); renderCanvas(g, mouseX, mouseY); renderPalette(g, mouseX, mouseY); renderControls(g, mouseX, mouseY);
      g.m_280614_(this.f_96547_, Component.m_237115_("screen.drawing_board.colors"), paletteX, viewportY + 10, 0xFF55555A, false);
      renderReference(g);
      if (contextColor >= 0) renderContextMenu(g, mouseX, mouseY);
      if (colorDialog) renderColorDialog(g, mouseX, mouseY); if (nameDialog) renderNameDialog(g, mouseX, mouseY);
      if (confirmAction != null) renderConfirmation(g, mouseX, mouseY);
      if (sizePanelTool != null) renderBrushSizePanel(g, mouseX, mouseY);
      // The notice and tooltips are drawn after the superclass call so they end up above the
      // widgets.
      super.m_88315_(g, mouseX, mouseY, partialTick); renderNotice(g); renderTooltips(g, mouseX, mouseY);
   }

   private void renderPreview(GuiGraphics g) {
      // The preview is skipped when less than 32 px fits left of the viewport. A 720-wide panel
      // leaves 216 - 22 = 194 px, which is capped to 112.
      int availableWidth = viewportX - panelX - 22; int previewSize = Math.min(112, availableWidth); if (previewSize < 32) return;
      int x = panelX + 10; int y = viewportY + 24;
      g.m_280614_(this.f_96547_, Component.m_237115_("screen.drawing_board.preview"), x, viewportY + 3, 0xFF3F3F3F, false);
      g.m_280509_(x - 5, y - 5, x + previewSize + 5, y + previewSize + 5, 0xFFE3E3E7); g.m_280637_(x - 5, y - 5, previewSize + 10, previewSize + 10, PANEL_LINE);
      g.m_280411_(drawingTextureLocation, x, y, previewSize, previewSize, 0, 0, 32, 32, 32, 32);
   }
   private void renderCanvas(GuiGraphics g, int mouseX, int mouseY) {
      // The light backing fills the whole viewport, so the area around a panned canvas shows as
      // the viewport background.
      int size = cellSize * 32; g.m_280509_(viewportX, viewportY, viewportX + viewportSize, viewportY + viewportSize, 0xFFD8D8DC); g.m_280588_(viewportX, viewportY, viewportX + viewportSize, viewportY + viewportSize);
      g.m_280509_(canvasX, canvasY, canvasX + size, canvasY + size, WORKSPACE); g.m_280411_(drawingTextureLocation, canvasX, canvasY, size, size, 0, 0, 32, 32, 32, 32);
      // Lines are drawn at each of the 33 cell borders. The last one is pulled back to size - 1,
      // so with cellSize 9 the line at 288 is drawn at 287, still inside the canvas.
      if (showGrid) for (int i = 0; i <= 32; i++) { int line = i * cellSize; int gridX = Math.min(canvasX + size - 1, canvasX + line), gridY = Math.min(canvasY + size - 1, canvasY + line); g.m_280315_(gridX, canvasY, canvasY + size - 1, GRID); g.m_280656_(canvasX, canvasX + size - 1, gridY, GRID); }
      int hoveredPixel = pixelAt(mouseX, mouseY);
      if (hoveredPixel >= 0) {
         int centerX = hoveredPixel % 32, centerY = hoveredPixel / 32, previewSize = tool == Tool.FILL ? 1 : brushSize;
         // This is the same footprint as applyBrush. A size of 4 gives before = 1 and after = 2,
         // covering from the centre minus one to the centre plus two, while odd sizes are centred.
         // The fill tool always previews a single cell.
         int before = (previewSize - 1) / 2, after = previewSize / 2;
         int minX = Math.max(0, centerX - before), minY = Math.max(0, centerY - before);
         int maxX = Math.min(31, centerX + after), maxY = Math.min(31, centerY + after);
         int hoveredX = canvasX + minX * cellSize, hoveredY = canvasY + minY * cellSize;
         // The extra pixel on width and height makes the outline close around the last covered
         // cell.
         g.m_280637_(hoveredX, hoveredY, (maxX - minX + 1) * cellSize + 1, (maxY - minY + 1) * cellSize + 1, 0xFF32E6E6);
      }
      g.m_280618_(); g.m_280637_(viewportX - 1, viewportY - 1, viewportSize + 2, viewportSize + 2, 0xFF8E8E93);
   }

   private void renderPalette(GuiGraphics g, int mouseX, int mouseY) {
      int first = paletteScroll * COLUMNS, visible = VISIBLE_ROWS * COLUMNS;
      for (int slot = 0; slot < visible; slot++) {
         // The loop stops early on the last page when fewer than 20 swatches remain past the first
         // visible index.
         int index = first + slot; if (index >= swatches.size()) break;
         int x = paletteX + (slot % COLUMNS) * swatchSize, y = paletteY + (slot / COLUMNS) * swatchSize;
         g.m_280509_(x + 2, y + 2, x + swatchSize - 2, y + swatchSize - 2, swatches.get(index));
         if (index == selectedColor) g.m_280637_(x, y, swatchSize, swatchSize, 0xFFFFFFFF);
         if (index == draggedSwatch) g.m_280637_(x - 1, y - 1, swatchSize + 2, swatchSize + 2, 0xFFFFFF55);
      }
      renderScrollbar(g);
      if (draggedSwatch >= 0) {
         // The dragged swatch is also drawn as an 18 px square centred on the cursor, so it
         // follows the mouse during a reorder.
         g.m_280509_(mouseX - 9, mouseY - 9, mouseX + 9, mouseY + 9, swatches.get(draggedSwatch)); g.m_280637_(mouseX - 10, mouseY - 10, 20, 20, 0xFFFFFFFF);
      }
   }

   private void renderPalettePanel(GuiGraphics g) {
      // The panel bounds come from the same swatch geometry as the grid and scrollbar, so the
      // panel resizes with swatchSize.
      int panelLeft = paletteX - 12, panelTop = viewportY - 2, panelRight = paletteX + swatchSize * COLUMNS + 22, panelBottom = paletteY + swatchSize * VISIBLE_ROWS + 18;
      g.m_280509_(panelLeft, panelTop, panelRight, panelBottom, 0xFFEAEAEE); g.m_280637_(panelLeft, panelTop, panelRight - panelLeft, panelBottom - panelTop, 0xFF65DCE4);
   }

   private void renderScrollbar(GuiGraphics g) {
      // maxRows is at least VISIBLE_ROWS, so a short palette gets a thumb the full track height.
      int maxRows = Math.max(VISIBLE_ROWS, (swatches.size() + COLUMNS - 1) / COLUMNS), trackX = paletteX + swatchSize * COLUMNS + 5, trackHeight = swatchSize * VISIBLE_ROWS;
      g.m_280509_(trackX, paletteY, trackX + 7, paletteY + trackHeight, 0xFF8B8B8B);
      // With 30 swatches and 25 px cells there are 8 rows, so the track is 125 px and the thumb
      // 125 * 5 / 8 = 78 px. maxScroll is 3, so paletteScroll 2 puts the thumb (125 - 78) * 2 / 3
      // = 31 px down.
      int thumbHeight = Math.max(16, trackHeight * VISIBLE_ROWS / maxRows), maxScroll = maxPaletteScroll();
      int thumbY = paletteY + (maxScroll == 0 ? 0 : (trackHeight - thumbHeight) * paletteScroll / maxScroll);
      g.m_280509_(trackX + 1, thumbY + 1, trackX + 6, thumbY + thumbHeight - 1, 0xFFE0E0E0);
   }

   private void renderControls(GuiGraphics g, int mouseX, int mouseY) {
      for (IconControl control : controls) {
         boolean hovered = control.contains(mouseX, mouseY);
         // A BUCKET control counts as the selected fill tool only on the toolbar row, which keeps
         // the add-colour button from lighting up.
         boolean selected = (control.icon == PENCIL && tool == Tool.PENCIL) || (control.icon == ERASER && tool == Tool.ERASER) || (control.icon == BUCKET && control.y == panelY + 13 && tool == Tool.FILL);
         // Each frame moves the stored value 28% of the way toward 1 while hovered or toward 0
         // otherwise, so hovering from rest gives 0.28, then 0.48, then 0.63. The easing speed
         // therefore depends on frame rate.
         float previous = hoverAmounts.getOrDefault(control, 0f); float hoverProgress = previous + ((hovered ? 1f : 0f) - previous) * 0.28f; hoverAmounts.put(control, hoverProgress);
         if (selected || hovered) {
            g.m_280509_(control.x, control.y, control.x + control.size, control.y + control.size, selected ? TOOL_SELECTED : 0xFFF9F9FA); g.m_280637_(control.x, control.y, control.size, control.size, selected ? 0xFF72C7CF : PANEL_LINE);
         }
         if (hoverProgress > 0.01f) {
            // The scale is 1 plus 8% of the hover progress, applied around the control's centre so
            // the icon grows in place.
            g.m_280168_().m_85836_(); float scale = 1f + 0.08f * hoverProgress;
            g.m_280168_().m_252880_(control.x + control.size / 2f, control.y + control.size / 2f, 0f);
            g.m_280168_().m_85841_(scale, scale, 1f); g.m_280168_().m_252880_(-control.x - control.size / 2f, -control.y - control.size / 2f, 0f);
            blitIcon(g, control); g.m_280168_().m_85849_();
         } else {
            blitIcon(g, control);
         }
      }
   }

   private void renderBrushSizePanel(GuiGraphics g, int mouseX, int mouseY) {
      int toolbarX = viewportX;
      // The panel opens under the pencil or the eraser icon, 26 px apart, and inBrushSlider,
      // onSizePanelTool and updateBrushSize use the same offset.
      int anchorX = toolbarX + (sizePanelTool == Tool.PENCIL ? 0 : 26);
      int x = anchorX - 9;
      int y = panelY + 39;
      float progress = Math.min(1f, (Util.m_137550_() - sizePanelOpenedAt) / 140f);
      // The height opens over 140 ms with a cubic ease-out. At 70 ms the progress is 0.5, and 38 *
      // (1 - 0.125) rounds to 33.
      int height = Math.round(38f * (1f - (float) Math.pow(1f - progress, 3)));
      if (height <= 0) return;
      g.m_280509_(x, y, x + 72, y + height, 0xFFF0F0F3); g.m_280637_(x, y, 72, height, 0xFF65DCE4);
      // The slider and number are only drawn once the panel is at least 30 px tall, so they do not
      // overflow it mid-animation.
      if (height < 30) return;
      int trackX = x + 10, trackY = y + 15; g.m_280509_(trackX, trackY, trackX + 52, trackY + 3, 0xFFB7B7BC);
      // Sizes 1..8 map onto the 52 px track. Size 5 puts the knob round(4 / 7 * 52) = 30 px in.
      int knobX = trackX + Math.round((brushSize - 1) / 7f * 52f); g.m_280509_(knobX - 2, trackY - 3, knobX + 3, trackY + 6, 0xFF3BAEB8);
      drawCenteredNoShadow(g, Component.m_237113_(Integer.toString(brushSize)), x + 36, y + 25, 0xFF333336);
   }

   private void blitIcon(GuiGraphics g, IconControl control) {
      int inset = 3; ResourceLocation icon = control.icon == GRID_ON ? (showGrid ? GRID_ON : GRID_OFF) : control.icon;
      // The source size is 200 for the mod's own textures, 18 for paths containing mob_effect and
      // 16 for others, and the whole source is scaled into the 16 px space inside the 3 px inset.
      int sourceSize = icon.m_135827_().equals("drawing_board") ? 200 : icon.m_135815_().contains("mob_effect") ? 18 : 16;
      if (control.mirror) {
         // The mirrored path moves the origin to the control's right edge and flips x, so the icon
         // is drawn at inset coordinates rather than at control.x.
         g.m_280168_().m_85836_(); g.m_280168_().m_252880_(control.x + control.size, control.y, 0f); g.m_280168_().m_85841_(-1f, 1f, 1f);
         g.m_280411_(icon, inset, inset, control.size - inset * 2, control.size - inset * 2, 0, 0, sourceSize, sourceSize, sourceSize, sourceSize);
         g.m_280168_().m_85849_();
      } else {
         g.m_280411_(icon, control.x + inset, control.y + inset, control.size - inset * 2, control.size - inset * 2, 0, 0, sourceSize, sourceSize, sourceSize, sourceSize);
      }
   }

   private void renderTooltips(GuiGraphics g, int mouseX, int mouseY) {
      // Tooltips are hidden while the colour dialog or swatch context menu is open, and only the
      // first control under the cursor shows one.
      if (colorDialog || contextColor >= 0) return;
      for (IconControl control : controls) if (control.contains(mouseX, mouseY)) { g.m_280557_(this.f_96547_, control.tooltip, mouseX, mouseY); return; }
   }

   private void renderContextMenu(GuiGraphics g, int mouseX, int mouseY) {
      // The menu sits at a fixed spot under the swatch grid, not at the cursor. m_6375_ repeats
      // this rectangle for its hit test.
      int x = paletteX - 4, y = paletteY + swatchSize * VISIBLE_ROWS + 8; g.m_280509_(x, y, x + 92, y + 24, PANEL_DARK);
      g.m_280509_(x + 2, y + 2, x + 90, y + 22, mouseX >= x && mouseX < x + 92 && mouseY >= y && mouseY < y + 24 ? 0xFFFFFFFF : 0xFFE0E0E0);
      g.m_280411_(DELETE, x + 5, y + 4, 16, 16, 0, 0, 200, 200, 200, 200);
      g.m_280614_(this.f_96547_, Component.m_237115_("screen.drawing_board.delete_color"), x + 25, y + 8, 0xFFB51D0A, false);
   }

   private void openColorDialog() {
      // Opening closes the name dialog and any swatch menu, and the popup animation restarts from
      // dialogOpenedAt.
      closeNameDialog(); colorDialog = true; dialogOpenedAt = Util.m_137550_(); contextColor = -1;
      int selected = swatches.get(selectedColor);
      // The picker starts from the selected swatch, split into HSB so the square, hue bar and
      // marker match it.
      float[] hsb = Color.RGBtoHSB(selected >> 16 & 0xFF, selected >> 8 & 0xFF, selected & 0xFF, null);
      pickerHue = hsb[0]; pickerSaturation = hsb[1]; pickerBrightness = hsb[2];
      // This origin (dialog centre minus 138, 103) is also computed in renderColorDialog,
      // colorDialogClicked, m_7979_, updateSaturationBrightness and updateHue, so all six must
      // change together.
      int x = panelX + panelWidth / 2 - 138, y = panelY + panelHeight / 2 - 103;
      // The hex field takes up to six characters, starts as the swatch's RGB in upper-case hex,
      // and calls hexChanged on each edit.
      colorInput = new EditBox(this.f_96547_, x + 30, y + 124, 92, 18, Component.m_237115_("screen.drawing_board.hex_color")); colorInput.m_94199_(6); colorInput.m_94144_(String.format("%06X", selected & 0xFFFFFF)); colorInput.m_94151_(this::hexChanged); m_142416_(colorInput);
      redInput = createRgbInput(x + 30, y + 151, selected >> 16 & 0xFF); greenInput = createRgbInput(x + 104, y + 151, selected >> 8 & 0xFF); blueInput = createRgbInput(x + 178, y + 151, selected & 0xFF);
      // The saturation square is marked dirty so it is rebuilt for the new hue before the dialog
      // is drawn.
      ensurePickerTextures(); saturationTextureDirty = true;
   }

   private void renderColorDialog(GuiGraphics g, int mouseX, int mouseY) {
      int x = panelX + panelWidth / 2 - 138, y = panelY + panelHeight / 2 - 103;
      // Only the dark border's top edge slides, from 14 px down to its final place, as
      // popupProgress goes from 0 to 1.
      float pop = popupProgress(); int animatedTop = y + Math.round((1f - pop) * 14f);
      g.m_280509_(x, animatedTop, x + 276, y + 206, PANEL_DARK); g.m_280509_(x + 2, y + 2, x + 274, y + 204, PANEL);
      g.m_280614_(this.f_96547_, Component.m_237115_("screen.drawing_board.add_color"), x + 12, y + 10, 0xFF333336, false);
      updatePickerTextures();
      g.m_280411_(saturationTextureLocation, x + 12, y + 27, 128, 82, 0, 0, 128, 82, 128, 82);
      g.m_280411_(hueTextureLocation, x + 149, y + 27, 14, 82, 0, 0, 14, 82, 14, 82);
      // Saturation runs left to right over 127 px and brightness runs top to bottom over 81 px,
      // inverted so full brightness is at the top. updateSaturationBrightness reverses this
      // mapping.
      int markerX = x + 12 + Math.round(pickerSaturation * 127), markerY = y + 27 + Math.round((1f - pickerBrightness) * 81);
      g.m_280637_(markerX - 2, markerY - 2, 5, 5, 0xFFFFFFFF); int hueY = y + 27 + Math.round(pickerHue * 81); g.m_280637_(x + 147, hueY - 1, 18, 3, 0xFF202124);
      int picked = pickerColor(); g.m_280509_(x + 180, y + 27, x + 248, y + 95, picked); g.m_280637_(x + 179, y + 26, 70, 70, PANEL_LINE);
      g.m_280056_(this.f_96547_, "#", x + 17, y + 129, 0xFF3F3F3F, false); g.m_280056_(this.f_96547_, "R", x + 17, y + 156, 0xFFE45A5A, false); g.m_280056_(this.f_96547_, "G", x + 91, y + 156, 0xFF43A65A, false); g.m_280056_(this.f_96547_, "B", x + 165, y + 156, 0xFF4E77D4, false);
      drawMiniButton(g, x + 172, y + 180, 40, Component.m_237115_("gui.done"), mouseX, mouseY); drawMiniButton(g, x + 220, y + 180, 44, Component.m_237115_("gui.cancel"), mouseX, mouseY);
   }

   private void drawMiniButton(GuiGraphics g, int x, int y, int w, Component text, int mouseX, int mouseY) { g.m_280509_(x, y, x + w, y + 18, mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + 18 ? 0xFFFFFFFF : 0xFFC6C6C6); g.m_280637_(x, y, w, 18, PANEL_DARK); drawCenteredNoShadow(g, text, x + w / 2, y + 5, 0xFF3F3F3F); }

   @Override
   public boolean m_6375_(double mouseX, double mouseY, int button) {
      // A confirmation blocks everything else. The colour and name dialogs only take their own
      // areas and let other clicks fall to the superclass so their text fields can get focus.
      if (confirmAction != null) return confirmationClicked(mouseX, mouseY, button);
      if (colorDialog) return colorDialogClicked(mouseX, mouseY, button) || super.m_6375_(mouseX, mouseY, button);
      if (nameDialog) return nameDialogClicked(mouseX, mouseY, button) || super.m_6375_(mouseX, mouseY, button);
      // A click anywhere except the slider or its own tool icon closes the size panel, then
      // handling continues normally.
      if (sizePanelTool != null && !inBrushSlider(mouseX, mouseY) && !onSizePanelTool(mouseX, mouseY)) sizePanelTool = null;
      if (contextColor >= 0) {
         int x = paletteX - 4, y = paletteY + swatchSize * VISIBLE_ROWS + 8;
         // While the delete menu is open, any click is consumed: a left click on the menu deletes
         // the colour and anything else just closes the menu.
         if (button == 0 && mouseX >= x && mouseX < x + 92 && mouseY >= y && mouseY < y + 24) deleteContextColor(); else contextColor = -1;
         return true;
      }
      if (button == 0) {
         if (inBrushSlider(mouseX, mouseY)) { draggingBrushSlider = true; updateBrushSize(mouseX); return true; }
         // Only the 16 px title strip above the reference image starts a drag, so clicks on the
         // image itself fall through to the controls and canvas beneath.
         if (referenceTextureLocation != null && mouseX >= referenceX && mouseX < referenceX + referenceWidth() && mouseY >= referenceY - 16 && mouseY < referenceY) {
            draggingReference = true; return true;
         }
         for (IconControl control : controls) if (control.contains(mouseX, mouseY)) { control.action.run(); return true; }
      }
      if (button == 1) {
         for (IconControl control : controls) {
            if (!control.contains(mouseX, mouseY)) continue;
            if (control.icon == PENCIL) { openBrushSizePanel(Tool.PENCIL); return true; }
            if (control.icon == ERASER) { openBrushSizePanel(Tool.ERASER); return true; }
            // A right click on any other control is consumed without running its action.
            return true;
         }
         // Right-button presses inside the viewport start panning, and m_7979_ moves the canvas
         // while panningCanvas stays set.
         if (mouseX >= viewportX && mouseX < viewportX + viewportSize && mouseY >= viewportY && mouseY < viewportY + viewportSize) {
            panningCanvas = true; return true;
         }
      }
      int swatch = paletteAt(mouseX, mouseY);
      if (swatch >= 0) {
         if (button == 1) { contextColor = swatch; return true; }
         else if (button == 0) { selectedColor = swatch; pressedSwatch = swatch; swatchPressedAt = Util.m_137550_(); return true; }
      }
      if (button == 0 && inScrollbar(mouseX, mouseY)) { draggingScrollbar = true; updateScrollbar(mouseY); return true; }
      int pixel = pixelAt(mouseX, mouseY);
      // History is pushed once at the start of a stroke, so one undo removes the whole drag.
      // previousPixel gives m_7979_ the start of its first line segment.
      if (button == 0 && pixel >= 0) { pushHistory(); painting = true; previousPixel = pixel; applyTool(pixel); return true; }
      return super.m_6375_(mouseX, mouseY, button);
   }

   private boolean colorDialogClicked(double mouseX, double mouseY, int button) {
      if (button != 0) return false; int x = panelX + panelWidth / 2 - 138, y = panelY + panelHeight / 2 - 103;
      if (mouseX >= x + 12 && mouseX < x + 140 && mouseY >= y + 27 && mouseY < y + 109) { updateSaturationBrightness(mouseX, mouseY); return true; }
      if (mouseX >= x + 149 && mouseX < x + 163 && mouseY >= y + 27 && mouseY < y + 109) { updateHue(mouseY); return true; }
      // Clicks in the button row between or beside the buttons are still consumed.
      if (mouseY >= y + 180 && mouseY < y + 198) { if (mouseX >= x + 172 && mouseX < x + 212) acceptColor(); else if (mouseX >= x + 220 && mouseX < x + 264) closeColorDialog(); return true; }
      return false;
   }

   @Override
   public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
      // Enter and Escape are checked per popup in this order: colour dialog, name dialog,
      // confirmation. Other keys go to the superclass.
      if (colorDialog && keyCode == GLFW.GLFW_KEY_ENTER) { acceptColor(); return true; }
      if (colorDialog && keyCode == GLFW.GLFW_KEY_ESCAPE) { closeColorDialog(); return true; }
      if (nameDialog && keyCode == GLFW.GLFW_KEY_ENTER) { acceptName(); return true; }
      if (nameDialog && keyCode == GLFW.GLFW_KEY_ESCAPE) { closeNameDialog(); return true; }
      if (confirmAction != null && keyCode == GLFW.GLFW_KEY_ENTER) { acceptConfirmation(); return true; }
      if (confirmAction != null && keyCode == GLFW.GLFW_KEY_ESCAPE) { confirmAction = null; return true; }
      return super.m_7933_(keyCode, scanCode, modifiers);
   }

   @Override
   public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
      // Drag deltas are rounded to whole pixels, so each call moves by the rounded step of that
      // event.
      if (button == 0 && draggingReference) { referenceX += (int) Math.round(dragX); referenceY += (int) Math.round(dragY); clampReference(); return true; }
      if (button == 1 && panningCanvas) { panCanvas((int) Math.round(dragX), (int) Math.round(dragY)); return true; }
      if (button == 0 && draggingBrushSlider) { updateBrushSize(mouseX); return true; }
      // While the colour dialog is open, every left drag is consumed, even when it is outside the
      // square and hue bar.
      if (colorDialog && button == 0) { int x = panelX + panelWidth / 2 - 138, y = panelY + panelHeight / 2 - 103; if (mouseX >= x + 12 && mouseX < x + 140 && mouseY >= y + 27 && mouseY < y + 109) updateSaturationBrightness(mouseX, mouseY); else if (mouseX >= x + 149 && mouseX < x + 163 && mouseY >= y + 27 && mouseY < y + 109) updateHue(mouseY); return true; }
      if (button == 0 && draggingScrollbar) { updateScrollbar(mouseY); return true; }
      if (button == 0 && pressedSwatch >= 0) {
         // a long press turns the swatch click into a drag for reordering
         if (draggedSwatch < 0 && Util.m_137550_() - swatchPressedAt >= 350L) { pushHistory(); draggedSwatch = pressedSwatch; }
         // After each move the dragged and pressed indices follow the swatch to its new slot, so
         // dragging further keeps moving the same colour.
         int target = paletteAt(mouseX, mouseY); if (draggedSwatch >= 0 && target >= 0 && target != draggedSwatch) { moveColor(draggedSwatch, target); draggedSwatch = target; pressedSwatch = target; }
         return true;
      }
      if (button == 0 && painting && tool != Tool.FILL) {
         int pixel = pixelAt(mouseX, mouseY);
         // A line is drawn from the last visited pixel, so fast mouse moves leave no gaps. The
         // eraser writes index 1, or 0 when the palette has a single entry.
         if (pixel >= 0 && pixel != previousPixel) { drawLine(previousPixel, pixel, tool == Tool.ERASER ? Math.min(1, palette.size() - 1) : selectedArtworkColor()); previousPixel = pixel; }
         return true;
      }
      return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
   }

   @Override
   public boolean m_6348_(double mouseX, double mouseY, int button) {
      // Every drag mode ends on release of any button, whichever button started it.
      painting = false; previousPixel = -1; pressedSwatch = -1; draggedSwatch = -1; draggingScrollbar = false; panningCanvas = false; draggingBrushSlider = false; draggingReference = false;
      return super.m_6348_(mouseX, mouseY, button);
   }

   @Override
   public boolean m_6050_(double mouseX, double mouseY, double delta) {
      // Scrolling over the reference image or its title strip zooms it by 12% up or 11% down per
      // notch. For example, a scale of 0.5 becomes 0.56, which is then clamped to the scale limits
      // and the image kept inside the panel.
      if (referenceTextureLocation != null && mouseX >= referenceX && mouseX < referenceX + referenceWidth() && mouseY >= referenceY - 16 && mouseY < referenceY + referenceHeight()) { referenceScale = Math.max(minReferenceScale(), Math.min(maxReferenceScale(), referenceScale * (delta > 0 ? 1.12f : 0.89f))); clampReference(); return true; }
      // One notch scrolls the swatches by one row, upward for a positive delta, and is clamped to
      // 0..maxPaletteScroll.
      if (mouseX >= paletteX && mouseX <= paletteX + swatchSize * COLUMNS + 12 && mouseY >= paletteY && mouseY <= paletteY + swatchSize * VISIBLE_ROWS) { paletteScroll = clamp(paletteScroll - (int) Math.signum(delta), 0, maxPaletteScroll()); return true; }
      if (mouseX >= viewportX && mouseX < viewportX + viewportSize && mouseY >= viewportY && mouseY < viewportY + viewportSize) {
         // Inside the viewport, the first modifier check selects zoom, the second selects
         // horizontal panning by 18 px, and plain scrolling pans vertically by 18 px.
         if (m_96637_()) zoomCanvas(mouseX, mouseY, delta);
         else if (m_96638_()) panCanvas((int) Math.signum(delta) * 18, 0);
         else panCanvas(0, (int) Math.signum(delta) * 18);
         return true;
      }
      return super.m_6050_(mouseX, mouseY, delta);
   }

   private void acceptColor() {
      // Once swatches reaches MAX_COLORS, Done and Enter do nothing and the dialog stays open.
      if (swatches.size() >= DrawingPalette.MAX_COLORS) return;
      // The hex field is the value that gets added, so the square and RGB fields only count
      // through the text they synced into it. An empty or bad field turns the text red and pushes
      // no history. The new swatch is selected and the grid is scrolled to the end so it is
      // visible.
      try { int rgb = Integer.parseInt(colorInput.m_94155_(), 16); pushHistory(); swatches.add(0xFF000000 | rgb); selectedColor = swatches.size() - 1; paletteScroll = maxPaletteScroll(); closeColorDialog(); }
      catch (NumberFormatException exception) { colorInput.m_94202_(0xFFFF5555); }
   }

   private void hexChanged(String value) {
      if (syncingColorInputs) return;
      // Only a complete six-digit value updates the picker, so partial typing leaves the square
      // and RGB fields alone.
      if (value.matches("[0-9a-fA-F]{6}")) {
         int rgb = Integer.parseInt(value, 16); float[] hsb = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
         pickerHue = hsb[0]; pickerSaturation = hsb[1]; pickerBrightness = hsb[2]; saturationTextureDirty = true; colorInput.m_94202_(0xFFE8E8E8); syncRgbInputs(rgb);
      }
   }

   /**
    * The filter accepts an empty field or up to three digits, so a value such as 300 gets in.
    * rgbChanged then rejects it and colours all three fields red.
    */
   private EditBox createRgbInput(int x, int y, int value) { EditBox input = new EditBox(this.f_96547_, x, y, 52, 18, Component.m_237115_("screen.drawing_board.rgb_color")); input.m_94199_(3); input.m_94153_(text -> text.isEmpty() || text.matches("\\d{1,3}")); input.m_94144_(Integer.toString(value)); input.m_94151_(ignored -> rgbChanged()); m_142416_(input); return input; }

   private void rgbChanged() {
      if (syncingColorInputs || redInput == null || greenInput == null || blueInput == null) return;
      // An empty field makes parseInt throw, which goes through the same red-text path as values
      // over 255. The hex field is rewritten with the sync flag set so hexChanged ignores that
      // echo.
      try { int red = Integer.parseInt(redInput.m_94155_()), green = Integer.parseInt(greenInput.m_94155_()), blue = Integer.parseInt(blueInput.m_94155_()); if (red > 255 || green > 255 || blue > 255) throw new NumberFormatException(); int rgb = red << 16 | green << 8 | blue; float[] hsb = Color.RGBtoHSB(red, green, blue, null); pickerHue = hsb[0]; pickerSaturation = hsb[1]; pickerBrightness = hsb[2]; saturationTextureDirty = true; syncingColorInputs = true; colorInput.m_94144_(String.format("%06X", rgb)); syncingColorInputs = false; setRgbTextColor(0xFFE8E8E8); }
      catch (NumberFormatException ignored) { setRgbTextColor(0xFFFF5555); }
   }

   private void syncRgbInputs(int rgb) {
      if (redInput == null || greenInput == null || blueInput == null) return;
      // The flag is held while writing the three fields so rgbChanged does not run three times
      // with half-updated values.
      syncingColorInputs = true; redInput.m_94144_(Integer.toString(rgb >> 16 & 255)); greenInput.m_94144_(Integer.toString(rgb >> 8 & 255)); blueInput.m_94144_(Integer.toString(rgb & 255)); syncingColorInputs = false; setRgbTextColor(0xFFE8E8E8);
   }
   private void setRgbTextColor(int color) { if (redInput != null) redInput.m_94202_(color); if (greenInput != null) greenInput.m_94202_(color); if (blueInput != null) blueInput.m_94202_(color); }
   /**
    * Only the RGB bits of HSBtoRGB are kept, and the alpha is forced to opaque.
    */
   private int pickerColor() { return 0xFF000000 | Color.HSBtoRGB(pickerHue, pickerSaturation, pickerBrightness) & 0xFFFFFF; }
   /**
    * This reverses the marker mapping: a click 63.5 px into the square's 127 px width gives
    * saturation 0.5, and the top row gives brightness 1.
    */
   private void updateSaturationBrightness(double mouseX, double mouseY) { int x = panelX + panelWidth / 2 - 138, y = panelY + panelHeight / 2 - 103; pickerSaturation = clampFloat((float) (((mouseX - x) - 12) / 127)); pickerBrightness = 1f - clampFloat((float) (((mouseY - y) - 27) / 81)); syncPickerHex(); }
   /**
    * A hue change alters every pixel of the saturation square, so the square is marked for
    * rebuilding.
    */
   private void updateHue(double mouseY) { int y = panelY + panelHeight / 2 - 103; pickerHue = clampFloat((float) (((mouseY - y) - 27) / 81)); saturationTextureDirty = true; syncPickerHex(); }
   private void syncPickerHex() { int rgb = pickerColor() & 0xFFFFFF; syncingColorInputs = true; if (colorInput != null) colorInput.m_94144_(String.format("%06X", rgb)); syncingColorInputs = false; syncRgbInputs(rgb); }
   private static float clampFloat(float value) { return Math.max(0f, Math.min(1f, value)); }
   /**
    * The four fields are removed from the screen and nulled, so the change callbacks that check
    * for null stop affecting them.
    */
   private void closeColorDialog() { colorDialog = false; if (colorInput != null) m_169411_(colorInput); if (redInput != null) m_169411_(redInput); if (greenInput != null) m_169411_(greenInput); if (blueInput != null) m_169411_(blueInput); colorInput = null; redInput = null; greenInput = null; blueInput = null; m_7522_(null); }

   /**
    * The rename control goes through the same dialog that save() opens for an unnamed drawing.
    */
   private void openRenameDialog() { openNameDialog(); }

   private void openNameDialog() {
      closeColorDialog(); nameDialog = true; dialogOpenedAt = Util.m_137550_(); int x = panelX + panelWidth / 2 - 90, y = panelY + panelHeight / 2 - 38;
      // The field is limited to DrawingItemData.MAX_NAME_LENGTH characters and starts with the
      // current name.
      nameInput = new EditBox(this.f_96547_, x + 14, y + 27, 152, 18, Component.m_237115_("screen.drawing_board.name")); nameInput.m_94199_(DrawingItemData.MAX_NAME_LENGTH); nameInput.m_94144_(artworkName); m_142416_(nameInput); m_264313_(nameInput);
   }

   private void renderNameDialog(GuiGraphics g, int mouseX, int mouseY) {
      int x = panelX + panelWidth / 2 - 90, y = panelY + panelHeight / 2 - 38; float pop = popupProgress(); int animatedTop = y + Math.round((1f - pop) * 12f); g.m_280509_(x, animatedTop, x + 180, y + 92, PANEL_DARK); g.m_280509_(x + 2, y + 2, x + 178, y + 90, PANEL);
      Component title = Component.m_237115_("screen.drawing_board.rename"); drawCenteredNoShadow(g, title, x + 90, y + 12, 0xFF333336);
      drawMiniButton(g, x + 20, y + 62, 62, Component.m_237115_("gui.done"), mouseX, mouseY); drawMiniButton(g, x + 98, y + 62, 62, Component.m_237115_("gui.cancel"), mouseX, mouseY);
   }

   private boolean nameDialogClicked(double mouseX, double mouseY, int button) {
      if (button != 0) return false; int x = panelX + panelWidth / 2 - 90, y = panelY + panelHeight / 2 - 38;
      if (mouseY >= y + 62 && mouseY < y + 80) { if (mouseX >= x + 20 && mouseX < x + 82) acceptName(); else if (mouseX >= x + 98 && mouseX < x + 160) closeNameDialog(); return true; }
      return false;
   }

   private void acceptName() {
      String safe = DrawingItemData.sanitizeName(nameInput == null ? "" : nameInput.m_94155_());
      // A name that sanitises to empty turns the field red and keeps the dialog open.
      if (safe.isEmpty()) { if (nameInput != null) nameInput.m_94202_(0xFFFF5555); return; }
      // Accepting a name also saves and closes the editor straight away.
      artworkName = safe; closeNameDialog(); sendSave(false, true);
   }

   private void closeNameDialog() { nameDialog = false; if (nameInput != null) m_169411_(nameInput); nameInput = null; m_7522_(null); }

   private void deleteContextColor() {
      // At least two swatches are always kept, and a stale index just closes the menu. Only
      // swatches change here, so palette and pixels are unaffected.
      if (swatches.size() <= 2 || contextColor < 0 || contextColor >= swatches.size()) { contextColor = -1; return; }
      pushHistory(); int deleted = contextColor; swatches.remove(deleted);
      // The selection follows its colour: deleting index 3 while 5 is selected moves the selection
      // to 4, and deleting the selected swatch selects index 0.
      if (selectedColor == deleted) selectedColor = 0; else if (selectedColor > deleted) selectedColor--;
      paletteScroll = Math.min(paletteScroll, maxPaletteScroll()); contextColor = -1;
   }

   private void moveColor(int from, int to) {
      if (from == to) return;
      int color = swatches.remove(from); swatches.add(to, color);
      // Swatches between the two slots shift by one. Moving index 1 to 4 while 3 is selected
      // leaves the selection on the same colour at index 2.
      if (selectedColor == from) selectedColor = to;
      else if (from < to && selectedColor > from && selectedColor <= to) selectedColor--;
      else if (from > to && selectedColor >= to && selectedColor < from) selectedColor++;
   }

   private void applyTool(int pixel) {
      // A fill ends the stroke at once, so dragging after a fill click does not paint.
      if (tool == Tool.FILL) { floodFill(pixel, selectedArtworkColor()); painting = false; }
      else { applyBrush(pixel % 32, pixel / 32, tool == Tool.ERASER ? Math.min(1, palette.size() - 1) : selectedArtworkColor()); drawingTextureDirty = true; }
   }

   // Bresenham line between two canvas pixels, stamping the brush at each step
   private void drawLine(int from, int to, int color) {
      // The error term starts at dx + dy, with dy negative, and each step moves in x, y or both
      // depending on twice the error. Every visited cell gets the full brush.
      int x0 = from % 32, y0 = from / 32, x1 = to % 32, y1 = to / 32, dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1, dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1, error = dx + dy;
      while (true) {
         applyBrush(x0, y0, color); if (x0 == x1 && y0 == y1) break; int twice = error * 2;
         if (twice >= dy) { error += dy; x0 += sx; } if (twice <= dx) { error += dx; y0 += sy; }
      }
      drawingTextureDirty = true;
   }

   private void applyBrush(int centerX, int centerY, int color) {
      // Even sizes extend one cell further right and down than up and left. Cells outside 0..31
      // are skipped instead of wrapping to the next row.
      int before = (brushSize - 1) / 2, after = brushSize / 2;
      for (int y = centerY - before; y <= centerY + after; y++) for (int x = centerX - before; x <= centerX + after; x++)
         if (x >= 0 && x < 32 && y >= 0 && y < 32) pixels[y * 32 + x] = (byte) color;
   }

   // Maps the selected swatch to an artwork palette index, adding it or falling back to the nearest color when full
   private int selectedArtworkColor() {
      // The selected swatch colour is looked up in the artwork palette. A new colour is appended
      // while there is room, so the palette only grows while painting, and undo is the only thing
      // that shrinks it.
      int color = swatches.get(Math.min(selectedColor, swatches.size() - 1)); int existing = palette.indexOf(color);
      if (existing >= 0) return existing;
      if (palette.size() < DrawingPalette.MAX_COLORS) { palette.add(color); return palette.size() - 1; }
      return nearestArtworkColor(color);
   }

   private int nearestArtworkColor(int color) {
      int best = 0, bestDistance = Integer.MAX_VALUE;
      // The distance is the squared RGB distance, and the strict comparison keeps the lowest index
      // on ties.
      for (int i = 0; i < palette.size(); i++) { int candidate = palette.get(i), dr = (color >> 16 & 255) - (candidate >> 16 & 255), dg = (color >> 8 & 255) - (candidate >> 8 & 255), db = (color & 255) - (candidate & 255), distance = dr * dr + dg * dg + db * db; if (distance < bestDistance) { bestDistance = distance; best = i; } }
      return best;
   }

   /**
    * Only the swatches go back to the defaults. The artwork palette, and so the drawing's colours,
    * stay as they are.
    */
   private void resetPalette() { pushHistory(); swatches.clear(); for (int color : DrawingPalette.DEFAULT_COLORS) swatches.add(color); selectedColor = 0; paletteScroll = 0; }

   private void openBrushSizePanel(Tool panelTool) {
      // Choosing the same tool again closes the panel, and any other choice switches it over.
      sizePanelTool = sizePanelTool == panelTool ? null : panelTool;
      sizePanelOpenedAt = Util.m_137550_();
   }

   /**
    * All three popups share this 140 ms cubic ease-out through dialogOpenedAt, which each opener
    * resets.
    */
   private float popupProgress() { float progress = Math.min(1f, (Util.m_137550_() - dialogOpenedAt) / 140f); return 1f - (float) Math.pow(1f - progress, 3); }

   private boolean inBrushSlider(double mouseX, double mouseY) {
      if (sizePanelTool == null) return false;
      int x = viewportX + (sizePanelTool == Tool.PENCIL ? 0 : 26) - 9, y = panelY + 39;
      // The hit box spans x + 7..x + 65, a little wider than the 52 px track, so the ends are easy
      // to grab.
      return mouseX >= x + 7 && mouseX <= x + 65 && mouseY >= y + 8 && mouseY <= y + 25;
   }

   private boolean onSizePanelTool(double mouseX, double mouseY) {
      int x = viewportX + (sizePanelTool == Tool.PENCIL ? 0 : 26), y = panelY + 13;
      return mouseX >= x && mouseX < x + 22 && mouseY >= y && mouseY < y + 22;
   }

   /**
    * Rounding maps the track to 1..8. A cursor 26 px past the track start gives 1 + round(3.5) =
    * 5.
    */
   private void updateBrushSize(double mouseX) { int x = viewportX + (sizePanelTool == Tool.PENCIL ? 0 : 26) - 9 + 10; brushSize = clamp(1 + (int) Math.round((mouseX - x) / 52d * 7), 1, 8); }

   private void floodFill(int start, int replacement) {
      // The early return matters: if the target already equalled the replacement, filled cells
      // would still match and be queued again without end.
      int target = Byte.toUnsignedInt(pixels[start]); if (target == replacement) return;
      // Cells are recoloured when they are queued, so each cell enters the queue at most once and
      // the queue cannot outgrow the pixel count. Neighbours are the four side cells, not
      // diagonals.
      int[] queue = new int[DrawingData.PIXEL_COUNT]; int head = 0, tail = 0; queue[tail++] = start; pixels[start] = (byte) replacement;
      while (head < tail) {
         int p = queue[head++], x = p % 32, y = p / 32;
         if (x > 0) tail = enqueueFill(queue, tail, p - 1, target, replacement); if (x < 31) tail = enqueueFill(queue, tail, p + 1, target, replacement);
         if (y > 0) tail = enqueueFill(queue, tail, p - 32, target, replacement); if (y < 31) tail = enqueueFill(queue, tail, p + 32, target, replacement);
      }
      drawingTextureDirty = true;
   }
   private int enqueueFill(int[] queue, int tail, int pixel, int target, int replacement) { if (Byte.toUnsignedInt(pixels[pixel]) == target) { pixels[pixel] = (byte) replacement; queue[tail++] = pixel; } return tail; }

   /**
    * A new edit drops the redo history, and the oldest snapshots beyond HISTORY_LIMIT are removed
    * from the bottom.
    */
   private void pushHistory() { undo.push(snapshot()); while (undo.size() > HISTORY_LIMIT) undo.removeLast(); redo.clear(); }
   private State snapshot() { return new State(Arrays.copyOf(pixels, pixels.length), palette.stream().mapToInt(Integer::intValue).toArray(), swatches.stream().mapToInt(Integer::intValue).toArray()); }
   private void restore(State state) {
      System.arraycopy(state.pixels, 0, pixels, 0, pixels.length); palette.clear(); for (int color : state.palette) palette.add(color); swatches.clear(); for (int color : state.swatches) swatches.add(color);
      // The selection and scroll are clamped because the restored swatch list may be shorter than
      // the current one.
      selectedColor = Math.min(selectedColor, swatches.size() - 1); paletteScroll = Math.min(paletteScroll, maxPaletteScroll()); drawingTextureDirty = true;
   }
   /**
    * The current state is pushed onto the opposite stack before restoring, so undo and redo can
    * alternate without losing either side.
    */
   private void undo() { if (!undo.isEmpty()) { redo.push(snapshot()); restore(undo.pop()); } }
   private void redo() { if (!redo.isEmpty()) { undo.push(snapshot()); restore(redo.pop()); } }
   /**
    * The canvas is filled with index 1, matching blankPixels and the eraser, as one undoable step.
    */
   private void clearCanvas() { pushHistory(); Arrays.fill(pixels, (byte) Math.min(1, palette.size() - 1)); drawingTextureDirty = true; }

   private void save() {
      // An unnamed drawing opens the name dialog first, and acceptName then saves.
      if (artworkName.isEmpty()) openNameDialog(); else sendSave(false, true);
   }

   private void copy() {
      // Copying is only offered for artwork that already existed when the editor opened. The
      // editor stays open, and showCopyResult reports the outcome.
      if (!existingArtwork) return;
      sendSave(true, false);
   }

   private void sendSave(boolean copy, boolean closeAfter) {
      // The reference texture is released before closing, so it is gone before the screen leaves.
      if (closeAfter) releaseReferenceImage();
      ModNetwork.CHANNEL.sendToServer(new SaveDrawingPacket(pixels, palette.stream().mapToInt(Integer::intValue).toArray(), swatches.stream().mapToInt(Integer::intValue).toArray(), artworkName, copy));
      // closeConfirmed is set before closing so m_7379_ does not stop to ask about discarding what
      // was just sent.
      if (closeAfter) { closeConfirmed = true; m_7379_(); }
   }

   public void showCopyResult(boolean success) {
      noticeText = Component.m_237115_(success ? "screen.drawing_board.copied" : "screen.drawing_board.copy_failed");
      noticeColor = success ? 0xFF2E9E55 : 0xFFD34A42;
      // The notice is shown for 1800 ms from now, measured with the same clock renderNotice
      // checks.
      noticeUntil = Util.m_137550_() + 1800L;
   }

   private void renderNotice(GuiGraphics g) {
      if (noticeText == null || Util.m_137550_() >= noticeUntil) return;
      int textWidth = this.f_96547_.m_92852_(noticeText);
      int x = panelX + (panelWidth - textWidth) / 2;
      g.m_280509_(x - 7, panelY + 8, x + textWidth + 7, panelY + 23, 0xE6FFFFFF);
      g.m_280637_(x - 7, panelY + 8, textWidth + 14, 15, noticeColor);
      g.m_280614_(this.f_96547_, noticeText, x, panelY + 11, noticeColor, false);
   }

   private void openConfirmation(ConfirmAction action) {
      // Opening a confirmation closes the other popups and the swatch menu, so only one popup is
      // active at a time.
      closeColorDialog(); closeNameDialog(); contextColor = -1; confirmAction = action; dialogOpenedAt = Util.m_137550_();
   }

   private void renderConfirmation(GuiGraphics g, int mouseX, int mouseY) {
      int x = panelX + panelWidth / 2 - 100, y = panelY + panelHeight / 2 - 42;
      int animatedTop = y + Math.round((1f - popupProgress()) * 12f);
      g.m_280509_(x, animatedTop, x + 200, y + 96, PANEL_DARK); g.m_280509_(x + 2, y + 2, x + 198, y + 94, PANEL);
      String messageKey = switch (confirmAction) {
         case CLEAR -> "screen.drawing_board.confirm_clear";
         case RESET_PALETTE -> "screen.drawing_board.confirm_reset_palette";
         case DISCARD -> "screen.drawing_board.confirm_discard";
      };
      Component message = Component.m_237115_(messageKey); drawCenteredNoShadow(g, message, x + 100, y + 24, 0xFF333336);
      drawMiniButton(g, x + 26, y + 62, 64, Component.m_237115_("screen.drawing_board.confirm"), mouseX, mouseY);
      drawMiniButton(g, x + 110, y + 62, 64, Component.m_237115_("gui.cancel"), mouseX, mouseY);
   }

   private boolean confirmationClicked(double mouseX, double mouseY, int button) {
      // Every click is consumed while a confirmation is shown, including other buttons and clicks
      // outside the dialog.
      if (button != 0) return true;
      int x = panelX + panelWidth / 2 - 100, y = panelY + panelHeight / 2 - 42;
      if (mouseY >= y + 62 && mouseY < y + 80) {
         if (mouseX >= x + 26 && mouseX < x + 90) acceptConfirmation();
         else if (mouseX >= x + 110 && mouseX < x + 174) confirmAction = null;
      }
      return true;
   }

   private void acceptConfirmation() {
      ConfirmAction action = confirmAction;
      // confirmAction is cleared before acting, so after a discard m_7379_ closes directly instead
      // of reopening the prompt.
      confirmAction = null;
      if (action == ConfirmAction.CLEAR) clearCanvas();
      else if (action == ConfirmAction.RESET_PALETTE) resetPalette();
      else if (action == ConfirmAction.DISCARD) { closeConfirmed = true; m_7379_(); }
   }

   @Override
   public void m_7379_() {
      // Without unsaved edits, or after a confirmed save or discard, the screen closes normally.
      // Otherwise the discard prompt appears.
      if (closeConfirmed || !hasUnsavedChanges()) { super.m_7379_(); return; }
      openConfirmation(ConfirmAction.DISCARD);
   }

   private boolean hasUnsavedChanges() {
      // All four parts are compared by value, so a name change alone counts as an edit.
      return !Arrays.equals(openedPixels, pixels) || !Arrays.equals(openedPalette, palette.stream().mapToInt(Integer::intValue).toArray()) || !Arrays.equals(openedSwatches, swatches.stream().mapToInt(Integer::intValue).toArray()) || !openedName.equals(artworkName);
   }

   private void chooseReferenceImage() {
      // The file dialog runs on a separate daemon thread so the game thread keeps rendering while
      // it is open, and the thread does not keep the process alive.
      Thread chooser = new Thread(() -> {
         try (MemoryStack stack = MemoryStack.stackPush()) {
            // Two filter patterns are pushed and the buffer flipped so the dialog reads exactly
            // those two entries.
            PointerBuffer filters = stack.mallocPointer(2);
            filters.put(stack.UTF8("*.png"));
            filters.put(stack.UTF8("*.jpg;*.jpeg"));
            filters.flip();
            String selected = TinyFileDialogs.tinyfd_openFileDialog("Choose reference image", "", filters, "PNG or JPEG images", false);
            // Loading and decoding also run on this background thread. Only texture registration
            // is handed back to the game thread.
            if (selected != null) loadReferenceImage(Path.of(selected));
         }
      }, "drawing-board-reference-picker");
      chooser.setDaemon(true);
      chooser.start();
   }

   private void loadReferenceImage(Path path) {
      try {
         String lower = path.getFileName().toString().toLowerCase(Locale.ROOT);
         // Files without a PNG or JPEG extension, or larger than 32 MiB, are ignored.
         if ((!lower.endsWith(".png") && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) || Files.size(path) > 32L * 1024 * 1024) return;
         NativeImage image;
         try (InputStream in = Files.newInputStream(path)) { image = NativeImage.m_85058_(in); }
         // Images wider or taller than 8192 px are closed and dropped.
         if (image.m_84982_() > 8192 || image.m_85084_() > 8192) { image.close(); return; }
         // installReferenceImage is queued on the game thread, which is where the texture is
         // created and registered.
         Minecraft.m_91087_().execute(() -> installReferenceImage(image));
      } catch (Exception ignored) {
      }
   }

   private void installReferenceImage(NativeImage image) {
      releaseReferenceImage();
      referenceImage = image;
      referenceTexture = new DynamicTexture(image);
      referenceTextureLocation = Minecraft.m_91087_().m_91097_().m_118490_("drawing_board/reference", referenceTexture);
      // The image starts with its longer side at about 180 px, never enlarged past 1 and kept
      // within the scale limits. A 1800x900 image gets 0.1 and shows at 180x90.
      referenceScale = Math.min(1f, Math.min(maxReferenceScale(), 180f / Math.max(image.m_84982_(), image.m_85084_())));
      referenceScale = Math.max(minReferenceScale(), referenceScale);
      referenceX = panelX + 12;
      // The image is placed at the panel's lower left, then clampReference keeps it inside the
      // panel.
      referenceY = panelY + panelHeight - referenceHeight() - 18;
      clampReference();
   }

   private void renderReference(GuiGraphics g) {
      if (referenceTextureLocation == null) return;
      int w = referenceWidth(), h = referenceHeight();
      // The grey frame also covers the 16 px title strip, which m_6375_ uses as the drag handle.
      g.m_280509_(referenceX - 2, referenceY - 18, referenceX + w + 2, referenceY + h + 2, 0xFF707075); g.m_280509_(referenceX, referenceY - 16, referenceX + w, referenceY, 0xFFE2E2E5);
      g.m_280614_(this.f_96547_, Component.m_237115_("screen.drawing_board.reference"), referenceX + 5, referenceY - 12, 0xFF333336, false);
      g.m_280411_(referenceTextureLocation, referenceX, referenceY, w, h, 0, 0, referenceImage.m_84982_(), referenceImage.m_85084_(), referenceImage.m_84982_(), referenceImage.m_85084_());
   }

   private int referenceWidth() { return referenceImage == null ? 0 : Math.max(16, Math.round(referenceImage.m_84982_() * referenceScale)); }
   private int referenceHeight() { return referenceImage == null ? 0 : Math.max(16, Math.round(referenceImage.m_85084_() * referenceScale)); }
   /**
    * The smallest scale keeps the longer side at 24 px or more. For a 1800 px side that is 24 /
    * 1800, about 0.013.
    */
   private float minReferenceScale() { return referenceImage == null ? 0.01f : Math.max(0.01f, 24f / Math.max(referenceImage.m_84982_(), referenceImage.m_85084_())); }
   /**
    * The largest scale fits the image inside the panel less 16 px across and 40 px down, and never
    * goes below the minimum.
    */
   private float maxReferenceScale() { if (referenceImage == null) return 1f; float widthScale = (float) Math.max(16, panelWidth - 16) / referenceImage.m_84982_(), heightScale = (float) Math.max(16, panelHeight - 40) / referenceImage.m_85084_(); return Math.max(minReferenceScale(), Math.min(widthScale, heightScale)); }
   /**
    * If the image is larger than the space, clamp gives priority to the left and top bounds.
    */
   private void clampReference() { referenceX = clamp(referenceX, panelX + 4, panelX + panelWidth - referenceWidth() - 4); referenceY = clamp(referenceY, panelY + 20, panelY + panelHeight - referenceHeight() - 4); }
   private void releaseReferenceImage() { if (referenceTextureLocation != null) Minecraft.m_91087_().m_91097_().m_118513_(referenceTextureLocation); referenceTextureLocation = null; referenceTexture = null; referenceImage = null; }

   // Zooms around the cursor so the pixel under it stays in place
   private void zoomCanvas(double mouseX, double mouseY, double delta) {
      // Zooming allows cell sizes 3..16, wider than the 5..9 that m_7856_ picks.
      int oldSize = cellSize * 32, next = clamp(cellSize + (delta > 0 ? 1 : -1), 3, 16);
      // The cursor's position is kept as a fraction of the canvas. At cellSize 9 a cursor 144 px
      // in is 0.5, so after zooming to 10 the canvas starts 160 px left of the cursor.
      if (next == cellSize) return; double localX = (mouseX - canvasX) / oldSize, localY = (mouseY - canvasY) / oldSize; cellSize = next;
      int newSize = cellSize * 32; canvasX = (int) Math.round(mouseX - localX * newSize); canvasY = (int) Math.round(mouseY - localY * newSize); clampCanvasPosition();
   }
   private void panCanvas(int dx, int dy) { canvasX += dx; canvasY += dy; clampCanvasPosition(); }
   // Keeps at least a strip of the canvas inside the viewport
   private void clampCanvasPosition() {
      // At least min(32, viewport / 3) px of canvas stay visible on each axis. With a 288 px
      // viewport and canvas, canvasX stays within 256 px either side of viewportX.
      int size = cellSize * 32, visible = Math.min(32, viewportSize / 3);
      canvasX = clamp(canvasX, viewportX + visible - size, viewportX + viewportSize - visible);
      canvasY = clamp(canvasY, viewportY + visible - size, viewportY + viewportSize - visible);
      // The offset is saved as panX and panY so the next layout pass keeps this pan.
      panX = canvasX - viewportX; panY = canvasY - viewportY;
   }
   /**
    * Indices past the end of the palette show its last colour instead of failing.
    */
   private int colorAt(int pixel) { return palette.get(Math.min(Byte.toUnsignedInt(pixels[pixel]), palette.size() - 1)); }

   private void updateDrawingTexture() {
      // The texture is created on first use. Then all 1024 cells are rewritten whenever an edit
      // has marked them dirty, and the result is uploaded.
      if (drawingTexture == null) { drawingImage = new NativeImage(32, 32, true); drawingTexture = new DynamicTexture(drawingImage); drawingTextureLocation = Minecraft.m_91087_().m_91097_().m_118490_("drawing_board/editor", drawingTexture); drawingTextureDirty = true; }
      if (!drawingTextureDirty) return;
      for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) drawingImage.m_84988_(x, y, argbToAbgr(colorAt(y * 32 + x)));
      drawingTexture.m_117985_(); drawingTextureDirty = false;
   }

   // NativeImage stores pixels as ABGR, so red and blue are swapped
   private static int argbToAbgr(int argb) { return (argb & 0xFF00FF00) | ((argb & 0x00FF0000) >> 16) | ((argb & 0x000000FF) << 16); }

   private void ensurePickerTextures() {
      if (saturationTexture == null) { saturationImage = new NativeImage(128, 82, true); saturationTexture = new DynamicTexture(saturationImage); saturationTextureLocation = Minecraft.m_91087_().m_91097_().m_118490_("drawing_board/color_saturation", saturationTexture); }
      // The hue strip never changes, so it is filled once with hue y / 81 at full saturation and
      // brightness and uploaded here.
      if (hueTexture == null) { hueImage = new NativeImage(14, 82, true); for (int y = 0; y < 82; y++) { int color = argbToAbgr(0xFF000000 | Color.HSBtoRGB(y / 81f, 1f, 1f) & 0xFFFFFF); for (int x = 0; x < 14; x++) hueImage.m_84988_(x, y, color); } hueTexture = new DynamicTexture(hueImage); hueTextureLocation = Minecraft.m_91087_().m_91097_().m_118490_("drawing_board/color_hue", hueTexture); hueTexture.m_117985_(); }
   }

   private void updatePickerTextures() {
      ensurePickerTextures(); if (!saturationTextureDirty) return;
      // The 128x82 square is only rebuilt when the hue changed or the dialog reopened, since every
      // pixel depends on pickerHue.
      for (int y = 0; y < 82; y++) { float brightness = 1f - y / 81f; for (int x = 0; x < 128; x++) { float saturation = x / 127f; int color = 0xFF000000 | Color.HSBtoRGB(pickerHue, saturation, brightness) & 0xFFFFFF; saturationImage.m_84988_(x, y, argbToAbgr(color)); } }
      saturationTexture.m_117985_(); saturationTextureDirty = false;
   }

   private void releasePickerTextures() { if (saturationTextureLocation != null) Minecraft.m_91087_().m_91097_().m_118513_(saturationTextureLocation); if (hueTextureLocation != null) Minecraft.m_91087_().m_91097_().m_118513_(hueTextureLocation); saturationTextureLocation = null; saturationTexture = null; saturationImage = null; hueTextureLocation = null; hueTexture = null; hueImage = null; }

   private void drawCenteredNoShadow(GuiGraphics g, Component text, int centerX, int y, int color) { g.m_280614_(this.f_96547_, text, centerX - this.f_96547_.m_92852_(text) / 2, y, color, false); }

   @Override
   public void m_7861_() {
      // All three texture groups registered by this screen (reference, picker and drawing) are
      // released here.
      releaseReferenceImage(); releasePickerTextures();
      if (drawingTextureLocation != null) { Minecraft.m_91087_().m_91097_().m_118513_(drawingTextureLocation); drawingTextureLocation = null; drawingTexture = null; drawingImage = null; }
      super.m_7861_();
   }

   private enum Tool { PENCIL, ERASER, FILL }
   private enum ConfirmAction { CLEAR, RESET_PALETTE, DISCARD }
   /**
    * A State holds independent copies, taken by snapshot, so later edits do not change stored
    * history.
    */
   private record State(byte[] pixels, int[] palette, int[] swatches) { }
   private record IconControl(int x, int y, int size, ResourceLocation icon, boolean mirror, Component tooltip, Runnable action) {
      /**
       * Containment is half-open, so a pixel on the right or bottom edge belongs to the
       * neighbouring area.
       */
      boolean contains(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size; }
   }

   private int pixelAt(double x, double y) {
      // The cursor must be inside both the viewport and the canvas, so parts of a panned canvas
      // outside the viewport cannot be painted.
      int size = 32 * cellSize; if (x < viewportX || y < viewportY || x >= viewportX + viewportSize || y >= viewportY + viewportSize || x < canvasX || y < canvasY || x >= canvasX + size || y >= canvasY + size) return -1;
      // With cellSize 9, a cursor 20 px right and 40 px down from the canvas corner hits row 4,
      // column 2, which is pixel 130.
      return (int) (y - canvasY) / cellSize * 32 + (int) (x - canvasX) / cellSize;
   }
   private int paletteAt(double x, double y) {
      if (x < paletteX || y < paletteY || x >= paletteX + swatchSize * COLUMNS || y >= paletteY + swatchSize * VISIBLE_ROWS) return -1;
      // Indices count from the scrolled first row. At paletteScroll 1, row 2, column 3 is swatch 4
      // + 8 + 3 = 15, and empty cells past the end give -1.
      int index = paletteScroll * COLUMNS + (int) (y - paletteY) / swatchSize * COLUMNS + (int) (x - paletteX) / swatchSize;
      return index < swatches.size() ? index : -1;
   }
   private boolean inScrollbar(double x, double y) { int trackX = paletteX + swatchSize * COLUMNS + 5; return x >= trackX && x < trackX + 8 && y >= paletteY && y < paletteY + swatchSize * VISIBLE_ROWS; }
   /**
    * The cursor's fraction of the track is scaled to the scroll range. With maxScroll 3, a click
    * 60% down gives round(1.8) = 2.
    */
   private void updateScrollbar(double mouseY) { int track = swatchSize * VISIBLE_ROWS; double ratio = (mouseY - paletteY) / track; paletteScroll = clamp((int) Math.round(ratio * maxPaletteScroll()), 0, maxPaletteScroll()); }
   /**
    * This is the number of rows past the visible five, so 30 swatches (8 rows) allow a scroll of
    * 3.
    */
   private int maxPaletteScroll() { return Math.max(0, (swatches.size() + COLUMNS - 1) / COLUMNS - VISIBLE_ROWS); }
   private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
   /**
    * A blank canvas uses palette index 1 throughout, matching clearCanvas and the eraser.
    */
   private static byte[] blankPixels() { byte[] blank = new byte[DrawingData.PIXEL_COUNT]; Arrays.fill(blank, (byte) 1); return blank; }
   /**
    * Every icon lives in the drawing_board namespace, which blitIcon samples as 200 px sources.
    */
   private static ResourceLocation texture(String name) { return new ResourceLocation("drawing_board", "textures/gui/" + name); }
   @Override public boolean m_7043_() { return false; }
}

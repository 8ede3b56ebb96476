// Stand-in for Minecraft's GuiGraphics (not the real class): keeps a list of what was drawn instead of drawing it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    /** One drawing call: kind (fill, outline, text, blit, item, tooltip, scissor), texture, rectangle, uv, colour and text. */
    public record Op(String kind, ResourceLocation texture, int x, int y, int width, int height, float u, float v, int color, String text) {
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Op> ops = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<Op> ops() {
        return ops;
    }

    private void add(String kind, ResourceLocation texture, int x, int y, int width, int height, float u, float v, int color, String text) {
        ops.add(new Op(kind, texture, x, y, width, height, u, v, color, text));
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), 0, 0, color, null);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        add("outline", null, x, y, width, height, 0, 0, color, null);
    }

    public void m_280315_(int x, int y1, int y2, int color) {
        m_280509_(x, y1, x + 1, y2 + 1, color);
    }

    public void m_280656_(int x1, int x2, int y, int color) {
        m_280509_(x1, y, x2 + 1, y + 1, color);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        add("scissor", null, x1, y1, x2 - x1, y2 - y1, 0, 0, 0, null);
    }

    public void m_280618_() {
        add("scissor_end", null, 0, 0, 0, 0, 0, 0, 0, null);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        add("text", null, x, y, font.m_92895_(text), font.f_92710_, 0, 0, color, text);
        return x + font.m_92895_(text);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // uWidth and vHeight are ignored, unlike the real blit, which stretches that texture
        // region over the width by height rectangle.
        add("blit", texture, x, y, width, height, u / textureWidth, v / textureHeight, 0, null);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) add("item", null, x, y, 16, 16, 0, 0, 0, stack.toString());
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        // Placed at a fixed x + 12, y - 12 offset, without the real positioner's shift that keeps
        // tooltips on screen.
        add("tooltip", null, x + 12, y - 12, font.m_92852_(text), font.f_92710_, 0, 0, 0, text.getString());
    }

    /** The stack's tooltip lines, then its tooltip image drawn by the client component its factory makes. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        int lineY = y - 12;
        // Always the normal flag, where the real class uses the advanced one when advanced
        // tooltips are on.
        for (Component line : stack.m_41651_(minecraft.f_91074_, TooltipFlag.NORMAL)) {
            add("tooltip", null, x + 12, lineY, font.m_92852_(line), font.f_92710_, 0, 0, 0, line.getString());
            lineY += 10;
        }
        int imageY = lineY;
        stack.m_150921_().map(ClientTooltipComponent::m_169950_).ifPresent(image -> image.m_183452_(font, x + 12, imageY, this));
    }
}

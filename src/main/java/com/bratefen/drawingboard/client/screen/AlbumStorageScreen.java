/*
 * Draws the AlbumMenu container over the standard 54-slot chest texture, calling m_280273_ before
 * the inherited drawing and m_280072_ after it.
 */
package com.bratefen.drawingboard.client.screen;

import com.bratefen.drawingboard.menu.AlbumMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class AlbumStorageScreen extends AbstractContainerScreen<AlbumMenu> {
    private static final ResourceLocation CHEST = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");

    public AlbumStorageScreen(AlbumMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 by 222 is the region copied from the chest texture in the background pass, so the
        // two must match.
        f_97726_ = 176;
        f_97727_ = 222;
        f_97731_ = 128;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Copies from the texture's top-left corner; 256 by 256 is the full texture size used to
        // scale the coordinates.
        graphics.m_280163_(CHEST, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
    }
}

package com.bratefen.drawingboard;

import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Boots the stand-in game with the mod loaded, and the few steps every job test takes. */
public final class TestGame {
    private TestGame() {
    }

    public static Minecraft start() {
        return Main.start();
    }

    /** Puts a stack in the server player's inventory and lets the tick sync it to the client. */
    public static void give(Minecraft game, int slot, ItemStack stack) {
        game.serverPlayer().m_150109_().m_6836_(slot, stack);
        // This tick syncs the stack to the client. Without it, the client still sees the old slot
        // contents.
        game.tick();
    }

    /**
     * Every pixel holds the same palette index, and the default palette is stored with it. A test
     * can then predict each pixel's colour from that index alone.
     */
    public static ItemStack artwork(byte pixel, String name) {
        byte[] pixels = new byte[DrawingData.PIXEL_COUNT];
        Arrays.fill(pixels, pixel);
        ItemStack stack = new ItemStack(ModItems.ARTWORK.get());
        DrawingItemData.write(stack, pixels, DrawingPalette.DEFAULT_COLORS, name);
        return stack;
    }

    /**
     * Gives null rather than throwing when no DrawingData is attached.
     */
    public static DrawingData data(Player player) {
        return player.getCapability(DrawingDataProvider.CAPABILITY).orElse(null);
    }

    public static DrawingData data(Minecraft game) {
        ServerPlayer player = game.serverPlayer();
        return data(player);
    }
}

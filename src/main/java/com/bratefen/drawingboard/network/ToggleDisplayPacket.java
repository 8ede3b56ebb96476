/*
 * Handles a packet with no payload that switches whether the sender's drawing data shows the
 * finished artwork they hold. Encoding writes nothing and decoding builds an empty record. On
 * handling, the server reads the held item, copies its pixels and palette into the player's
 * drawing capability with a new displaying flag, and then sends the result out through ModNetwork.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/* Toggles showing the finished artwork held in the sender's main hand. */
public record ToggleDisplayPacket() {
    /**
     * The body is empty because the record has no fields, so decode has nothing to read back.
     */
    public static void encode(ToggleDisplayPacket packet, FriendlyByteBuf buffer) {
    }

    public static ToggleDisplayPacket decode(FriendlyByteBuf buffer) {
        return new ToggleDisplayPacket();
    }

    public static void handle(ToggleDisplayPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        ServerPlayer player = contextSupplier.get().getSender();
        // getSender is null when no server player sent the packet, and then nothing is changed.
        if (player == null) {
            return;
        }

        ItemStack item = player.m_21205_();
        // Items that are not finished artwork are ignored, and the stored data keeps its current
        // state.
        if (!DrawingItemData.isFinished(item)) {
            return;
        }

        player.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
            boolean sameArtwork = data.contentKey().equals(DrawingItemData.readContentKey(item));
            // Hide only when this same artwork is already being shown; otherwise show it.
            boolean alreadyDisplaying = data.displaying() && sameArtwork;
            // The flag passed is !alreadyDisplaying. If data is already displaying the same key,
            // this passes false and hides it. If data is displaying a different key, this passes
            // true, and the shown pixels and palette are replaced with this item's.
            data.update(DrawingItemData.readPixels(item), DrawingItemData.readPalette(item), !alreadyDisplaying);
            ModNetwork.syncToTrackingAndSelf(player);
        });
    }
}

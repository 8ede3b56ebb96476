/*
 * Asks the server to show one artwork from the album the sender holds through m_21205_. The album
 * contents are read again on the server and are not taken from the client. A finished drawing at
 * the slot index is shown through the sender's DrawingData for DISPLAY_MILLIS (3000 ms), then
 * synced to nearby players.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.data.AlbumData;
import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record DisplayAlbumArtworkPacket(int slot) {
	private static final long DISPLAY_MILLIS = 3000L;

	public static void encode(DisplayAlbumArtworkPacket packet, FriendlyByteBuf buffer) {
		// Only the low 8 bits are written. decode reads them unsigned, giving 0 to 255, and handle
		// rejects any index at or above AlbumData.SLOTS.
		buffer.writeByte(packet.slot);
	}

	public static DisplayAlbumArtworkPacket decode(FriendlyByteBuf buffer) {
		return new DisplayAlbumArtworkPacket(buffer.readUnsignedByte());
	}

	public static void handle(DisplayAlbumArtworkPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		ServerPlayer sender = contextSupplier.get().getSender();
		if (sender == null || packet.slot < 0 || packet.slot >= AlbumData.SLOTS)
			return;
		ItemStack album = sender.m_21205_();
		if (!album.m_150930_(ModItems.ALBUM.get()))
			return;
		ItemStack artwork = AlbumData.read(album)[packet.slot];
		// A slot that is empty or holds an unfinished drawing is ignored.
		if (!DrawingItemData.isFinished(artwork))
			return;

		sender.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
			data.showTemporarily(DrawingItemData.readPixels(artwork), DrawingItemData.readPalette(artwork), DISPLAY_MILLIS);
			// The sync runs only inside ifPresent, so no packet is sent when the capability is
			// absent.
			ModNetwork.syncToTrackingAndSelf(sender);
		});
	}
}

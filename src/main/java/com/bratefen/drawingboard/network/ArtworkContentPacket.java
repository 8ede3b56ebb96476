/*
 * Carries a drawing's pixels and palette to a client, labelled with a 32-character content key.
 * handle drops the packet unless DrawingItemData.valid accepts the arrays and ArtworkContentKey.of
 * recomputes exactly the sent key. Only then is the packet passed to ClientHooks on the client
 * side.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.data.ArtworkContentKey;
import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingItemData;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ArtworkContentPacket(String key, byte[] pixels, int[] palette) {
	public ArtworkContentPacket {
		// The arrays are copied so that later changes to the caller's arrays cannot alter the
		// record.
		pixels = Arrays.copyOf(pixels, pixels.length);
		palette = Arrays.copyOf(palette, palette.length);
	}

	public static void encode(ArtworkContentPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130072_(packet.key, 32);
		buffer.m_130087_(packet.pixels);
		buffer.m_130089_(packet.palette);
	}

	public static ArtworkContentPacket decode(FriendlyByteBuf buffer) {
		// The read limits of 32, PIXEL_COUNT and MAX_COLORS, and the read order, must match
		// encode.
		return new ArtworkContentPacket(buffer.m_130136_(32), buffer.m_130101_(DrawingData.PIXEL_COUNT), buffer.m_130116_(DrawingPalette.MAX_COLORS));
	}

	public static void handle(ArtworkContentPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		if (packet.key.length() != 32 || !DrawingItemData.valid(packet.pixels, packet.palette) || !ArtworkContentKey.of(packet.pixels, packet.palette).equals(packet.key))
			return;
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.receiveArtworkContent(packet));
	}
}

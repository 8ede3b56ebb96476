/*
 * Carries a player's drawing state to clients: content key, preferred palette, display flags,
 * revision and transition start time. It does not carry the pixels, which clients fetch by key
 * with the request packets. from snapshots the server's DrawingData, and handle checks key length
 * and palette size before passing the packet to ClientHooks on the client.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.data.DrawingData;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncDrawingPacket(
		UUID playerId,
		String contentKey,
		int[] preferredPalette,
		boolean displaying,
		boolean albumDisplay,
		int revision,
		long transitionStartedAt) {
	public SyncDrawingPacket {
		// Only the palette array is copied. The other fields are immutable values.
		preferredPalette = Arrays.copyOf(preferredPalette, preferredPalette.length);
	}

	public static SyncDrawingPacket from(ServerPlayer player, DrawingData data) {
		return new SyncDrawingPacket(
				player.m_20148_(),
				data.contentKey(),
				data.preferredPalette(),
				data.displaying(),
				data.albumDisplay(),
				data.revision(),
				data.transitionStartedAt());
	}

	public static void encode(SyncDrawingPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.playerId);
		// Field order and the limits of 32 and MAX_COLORS must match decode exactly.
		buffer.m_130072_(packet.contentKey, 32);
		buffer.m_130089_(packet.preferredPalette);
		buffer.writeBoolean(packet.displaying);
		buffer.writeBoolean(packet.albumDisplay);
		buffer.m_130130_(packet.revision);
		buffer.writeLong(packet.transitionStartedAt);
	}

	public static SyncDrawingPacket decode(FriendlyByteBuf buffer) {
		return new SyncDrawingPacket(
				buffer.m_130259_(),
				buffer.m_130136_(32),
				buffer.m_130116_(DrawingPalette.MAX_COLORS),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.m_130242_(),
				buffer.readLong());
	}

	public static void handle(SyncDrawingPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// Packets with a key not 32 characters long, or a palette outside 2 to MAX_COLORS, are
		// ignored. These are the same bounds SaveDrawingPacket applies on the server.
		if (packet.contentKey.length() != 32
				|| packet.preferredPalette.length < 2
				|| packet.preferredPalette.length > DrawingPalette.MAX_COLORS)
			return;
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.receiveDrawing(packet));
	}
}

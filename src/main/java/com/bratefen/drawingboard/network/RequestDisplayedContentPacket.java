/*
 * A client asks for the artwork another player is displaying, naming that player by UUID and the
 * content key. The server replies with an ArtworkContentPacket only if the source player is in the
 * same level within range and is still displaying content with that key.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.data.DrawingDataProvider;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestDisplayedContentPacket(UUID playerId, String key) {
	public static void encode(RequestDisplayedContentPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.playerId);
		buffer.m_130072_(packet.key, 32);
	}

	public static RequestDisplayedContentPacket decode(FriendlyByteBuf buffer) {
		return new RequestDisplayedContentPacket(buffer.m_130259_(), buffer.m_130136_(32));
	}

	public static void handle(RequestDisplayedContentPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		ServerPlayer sender = contextSupplier.get().getSender();
		if (sender == null || packet.key.length() != 32)
			return;
		// The source is looked up by UUID through the server's m_6846_ list. A missing player ends
		// the request.
		ServerPlayer source = sender.f_8924_.m_6846_().m_11259_(packet.playerId);
		// The source player must share the sender's level, and the m_20280_ value must not exceed
		// 4096.
		if (source == null || source.m_9236_() != sender.m_9236_() || sender.m_20280_(source) > 64 * 64)
			return;

		source.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
			// A key that no longer matches, or a stopped display, is answered with nothing.
			if (data.displaying() && data.contentKey().equals(packet.key))
				ModNetwork.sendTo(sender, new ArtworkContentPacket(packet.key, data.pixels(), data.palette()));
		});
	}
}

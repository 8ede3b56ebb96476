/*
 * A client asks for the pixels of an ArtworkEntity by entity id and the content key it expects.
 * The server answers with an ArtworkContentPacket only when the key still matches.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.entity.ArtworkEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record RequestArtworkContentPacket(int entityId, String key) {
	public static void encode(RequestArtworkContentPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.entityId);
		buffer.m_130072_(packet.key, 32);
	}

	public static RequestArtworkContentPacket decode(FriendlyByteBuf buffer) {
		return new RequestArtworkContentPacket(buffer.m_130242_(), buffer.m_130136_(32));
	}

	public static void handle(RequestArtworkContentPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		ServerPlayer sender = contextSupplier.get().getSender();
		// Negative ids and keys whose length is not 32 are dropped before the level lookup.
		if (sender == null || packet.entityId < 0 || packet.key.length() != 32)
			return;
		Entity entity = sender.m_9236_().m_6815_(packet.entityId);
		// The entity must be an ArtworkEntity, with m_20280_ to the sender at most 4096 (64 * 64),
		// and its current key must equal the requested one. A stale key gets no reply.
		if (!(entity instanceof ArtworkEntity artwork)
				|| sender.m_20280_(artwork) > 64 * 64
				|| !artwork.contentKey().equals(packet.key))
			return;
		ModNetwork.sendTo(sender, new ArtworkContentPacket(packet.key, artwork.pixels(), artwork.palette()));
	}
}

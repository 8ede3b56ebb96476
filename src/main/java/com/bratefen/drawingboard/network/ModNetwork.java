/*
 * Owns the mod's single SimpleChannel. It registers every packet type with its direction and
 * codec, and offers helpers to send to one player or to a player plus everyone tracking them.
 * Handlers run on the main thread through consumerMainThread. register must run before any send,
 * and both ends must register the types in the same order.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.data.DrawingDataProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
	/**
	 * The same string is the version supplier and both accept tests through equals. A client and
	 * server whose strings differ are refused.
	 */
	private static final String PROTOCOL = "6";
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("drawing_board", "main"),
			() -> PROTOCOL,
			PROTOCOL::equals,
			PROTOCOL::equals);

	private ModNetwork() {
	}

	public static void register() {
		// IDs are assigned in call order, SaveDrawingPacket 0 through
		// RequestDisplayedContentPacket 7. Inserting or reordering entries shifts every later ID
		// on the wire.
		int id = 0;
		CHANNEL.messageBuilder(SaveDrawingPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(SaveDrawingPacket::encode)
				.decoder(SaveDrawingPacket::decode)
				.consumerMainThread(SaveDrawingPacket::handle)
				.add();
		CHANNEL.messageBuilder(ToggleDisplayPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(ToggleDisplayPacket::encode)
				.decoder(ToggleDisplayPacket::decode)
				.consumerMainThread(ToggleDisplayPacket::handle)
				.add();
		CHANNEL.messageBuilder(SyncDrawingPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(SyncDrawingPacket::encode)
				.decoder(SyncDrawingPacket::decode)
				.consumerMainThread(SyncDrawingPacket::handle)
				.add();
		CHANNEL.messageBuilder(DisplayAlbumArtworkPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(DisplayAlbumArtworkPacket::encode)
				.decoder(DisplayAlbumArtworkPacket::decode)
				.consumerMainThread(DisplayAlbumArtworkPacket::handle)
				.add();
		CHANNEL.messageBuilder(CopyResultPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(CopyResultPacket::encode)
				.decoder(CopyResultPacket::decode)
				.consumerMainThread(CopyResultPacket::handle)
				.add();
		CHANNEL.messageBuilder(RequestArtworkContentPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(RequestArtworkContentPacket::encode)
				.decoder(RequestArtworkContentPacket::decode)
				.consumerMainThread(RequestArtworkContentPacket::handle)
				.add();
		CHANNEL.messageBuilder(ArtworkContentPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(ArtworkContentPacket::encode)
				.decoder(ArtworkContentPacket::decode)
				.consumerMainThread(ArtworkContentPacket::handle)
				.add();
		CHANNEL.messageBuilder(RequestDisplayedContentPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
				.encoder(RequestDisplayedContentPacket::encode)
				.decoder(RequestDisplayedContentPacket::decode)
				.consumerMainThread(RequestDisplayedContentPacket::handle)
				.add();
	}

	public static void sendTo(ServerPlayer player, Object packet) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
	}

	public static void syncToTrackingAndSelf(ServerPlayer player) {
		// Builds a SyncDrawingPacket from the player's DrawingData and sends it to the player and
		// to all who track them. Nothing is sent if the capability is missing.
		player.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
			CHANNEL.send(
					PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
					SyncDrawingPacket.from(player, data));
		});
	}
}

/*
 * Handles a client's request to save a drawing as an artwork item. The pixels and palette must
 * pass DrawingItemData.valid, the preferred palette must hold 2 to MAX_COLORS entries, the held
 * stack must be a board, and the name must be non-empty after sanitizeName. The sender's preferred
 * palette is then stored, and a new artwork is given either as a copy that costs a blank board or
 * in exchange for one held board. The server resyncs the player afterwards.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.DrawingPalette;
import com.bratefen.drawingboard.data.DrawingData;
import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record SaveDrawingPacket(
		byte[] pixels,
		int[] palette,
		int[] preferredPalette,
		String name,
		boolean copy) {
	public SaveDrawingPacket {
		// Defensive copies, so the record's arrays cannot change through the caller's references.
		pixels = Arrays.copyOf(pixels, pixels.length);
		palette = Arrays.copyOf(palette, palette.length);
		preferredPalette = Arrays.copyOf(preferredPalette, preferredPalette.length);
	}

	public static void encode(SaveDrawingPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130087_(packet.pixels);
		buffer.m_130089_(packet.palette);
		buffer.m_130089_(packet.preferredPalette);
		buffer.m_130072_(packet.name, DrawingItemData.MAX_NAME_LENGTH);
		buffer.writeBoolean(packet.copy);
	}

	public static SaveDrawingPacket decode(FriendlyByteBuf buffer) {
		return new SaveDrawingPacket(
				buffer.m_130101_(DrawingData.PIXEL_COUNT),
				buffer.m_130116_(DrawingPalette.MAX_COLORS),
				buffer.m_130116_(DrawingPalette.MAX_COLORS),
				buffer.m_130136_(DrawingItemData.MAX_NAME_LENGTH),
				buffer.readBoolean());
	}

	public static void handle(SaveDrawingPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		ServerPlayer sender = contextSupplier.get().getSender();
		if (sender == null || !DrawingItemData.valid(packet.pixels, packet.palette))
			return;
		// A preferred palette of 0 or 1 colours, or longer than MAX_COLORS, rejects the whole
		// save.
		if (packet.preferredPalette.length < 2 || packet.preferredPalette.length > DrawingPalette.MAX_COLORS)
			return;
		ItemStack held = sender.m_21205_();
		if (!DrawingItemData.isBoard(held))
			return;
		String name = DrawingItemData.sanitizeName(packet.name);
		if (name.isEmpty())
			return;

		sender.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
			// The palette is stored before the copy check, so it stays set even when a copy later
			// fails.
			data.setPreferredPalette(packet.preferredPalette);
		});

		ItemStack artwork = new ItemStack(ModItems.ARTWORK.get());
		DrawingItemData.write(artwork, packet.pixels, packet.palette, name);
		if (packet.copy) {
			// When f_35937_ is true no board is consumed. Otherwise a failed consumeBlankBoard
			// sends false and returns before the resync.
			if (!sender.m_150110_().f_35937_ && !consumeBlankBoard(sender)) {
				ModNetwork.sendTo(sender, new CopyResultPacket(false));
				return;
			}
			if (!sender.m_150109_().m_36054_(artwork))
				sender.m_36176_(artwork, false);
			ModNetwork.sendTo(sender, new CopyResultPacket(true));
		} else if (held.m_41613_() == 1) {
			sender.m_21008_(InteractionHand.MAIN_HAND, artwork);
		} else {
			held.m_41774_(1);
			if (!sender.m_150109_().m_36054_(artwork))
				sender.m_36176_(artwork, false);
		}
		// The copy and exchange paths both end here with the inventory marked changed and a
		// resync.
		sender.m_150109_().m_6596_();
		ModNetwork.syncToTrackingAndSelf(sender);
	}

	private static boolean consumeBlankBoard(ServerPlayer player) {
		// The first drawing-board stack in inventory order, other than the held one, loses one item.
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack candidate = player.m_150109_().m_8020_(slot);
			// The held stack is skipped by identity, so a held board is never taken as the blank.
			// The method returns false when no other board stack exists.
			if (candidate != player.m_21205_() && candidate.m_150930_(ModItems.DRAWING_BOARD.get())) {
				candidate.m_41774_(1);
				return true;
			}
		}
		return false;
	}
}

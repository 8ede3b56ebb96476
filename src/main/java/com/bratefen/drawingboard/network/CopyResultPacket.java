/*
 * Sends a single success flag to the client, where ClientHooks.copyResult receives it.
 * SaveDrawingPacket sends false when a copy finds no blank board, and true after the copy is
 * handed over.
 */
package com.bratefen.drawingboard.network;

import com.bratefen.drawingboard.client.ClientHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CopyResultPacket(boolean success) {
	public static void encode(CopyResultPacket packet, FriendlyByteBuf buffer) {
		buffer.writeBoolean(packet.success);
	}

	public static CopyResultPacket decode(FriendlyByteBuf buffer) {
		return new CopyResultPacket(buffer.readBoolean());
	}

	public static void handle(CopyResultPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// DistExecutor runs the client hook only on the client distribution.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.copyResult(packet.success));
	}
}

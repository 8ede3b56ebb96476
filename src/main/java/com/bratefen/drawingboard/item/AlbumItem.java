/*
 * Opens the album from a main-hand use in one of two ways. Without sneaking, the client opens a
 * gallery screen. With sneaking, the server opens an AlbumMenu storage screen for the held stack.
 * Each side acts only in its own branch, and the result reports success on both sides.
 */
package com.bratefen.drawingboard.item;

import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.menu.AlbumMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class AlbumItem extends Item {
	public AlbumItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Off-hand use passes so the album never opens twice from one click.
		if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
		// Not sneaking selects the gallery; the client ignores the sneak case and the server
		// ignores the gallery case.
		boolean gallery = !player.m_6144_();
		if (gallery && level.f_46443_) {
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHooks::openAlbumGallery);
		} else if (!gallery && !level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
				@Override
				public Component m_5446_() {
					return Component.m_237115_("screen.drawing_board.album_storage");
				}

				@Nullable
				@Override
				public AbstractContainerMenu m_7208_(int id, Inventory inv, Player owner) {
					// gallery is always false in this branch, and the held stack is passed so the
					// menu works on that album.
					return new AlbumMenu(id, inv, gallery, stack);
				}
			}, buffer -> {
				// The client's menu is built from this buffer: false for the gallery flag, then
				// the selected hotbar slot; the reader must use the same order.
				buffer.writeBoolean(false);
				buffer.m_130130_(player.m_150109_().f_35977_);
			});
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}
}

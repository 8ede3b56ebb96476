/*
 * Handles an item that is either a drawing in progress or a finished artwork, as
 * DrawingItemData.isFinished decides. Using it in the air opens the drawing screen on the client,
 * but a finished board needs sneaking. On the server, that sneak use also reloads the player's
 * displayed artwork from the stack when their content keys match. Using a finished board on a
 * block face hangs it as an ArtworkEntity and consumes one item. Finished boards also show a
 * glint, a tooltip hint and a preview image.
 */
package com.bratefen.drawingboard.item;

import com.bratefen.drawingboard.client.ClientHooks;
import com.bratefen.drawingboard.data.ArtworkTooltipData;
import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.entity.ArtworkEntity;
import com.bratefen.drawingboard.network.ModNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

public final class DrawingBoardItem extends Item {
	public DrawingBoardItem(Properties properties) {
		super(properties);
	}

	@Override
	public boolean m_5812_(ItemStack stack) {
		return DrawingItemData.isFinished(stack);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
		// A finished board passes unless the player sneaks, so a plain click does not reopen it
		// for editing.
		if (DrawingItemData.isFinished(stack) && !player.m_6144_()) {
			return InteractionResultHolder.m_19098_(stack);
		}
		if (!level.f_46443_ && DrawingItemData.isFinished(stack)) {
			player.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
				boolean editingDisplayedArtwork = data.displaying()
						&& data.contentKey().equals(DrawingItemData.readContentKey(stack));
				if (editingDisplayedArtwork) {
					data.update(DrawingItemData.readPixels(stack), DrawingItemData.readPalette(stack), false);
					if (player instanceof ServerPlayer serverPlayer) {
						ModNetwork.syncToTrackingAndSelf(serverPlayer);
					}
				}
			});
		}
		if (level.f_46443_) {
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHooks::openDrawingScreen);
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		ItemStack stack = context.m_43722_();
		if (!DrawingItemData.isFinished(stack)) return InteractionResult.PASS;
		Direction face = context.m_43719_();
		Player player = context.m_43723_();
		// The artwork hangs in the block next to the clicked face, facing out of it.
		BlockPos placePos = context.m_8083_().m_121945_(face);
		if (player != null && !player.m_36204_(placePos, face, stack)) return InteractionResult.FAIL;
		Level level = context.m_43725_();
		// Without a player, SOUTH is used for the surface rotation.
		Direction playerDirection = player == null ? Direction.SOUTH : player.m_6350_();
		ArtworkEntity artwork = new ArtworkEntity(level, placePos, face, playerDirection, stack);
		// An invalid spot returns CONSUME without spawning anything or using up the item.
		if (!artwork.m_7088_()) return InteractionResult.CONSUME;
		// Only the server plays the sound, emits the game event and adds the entity; the stack
		// shrinks on both sides.
		if (!level.f_46443_) {
			artwork.m_7084_();
			level.m_220400_(player, GameEvent.f_157810_, artwork.m_20182_());
			level.m_7967_(artwork);
		}
		// Players whose f_35937_ ability is set keep the item.
		if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.m_19078_(level.f_46443_);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		if (DrawingItemData.isFinished(stack)) {
			tooltip.add(Component.m_237115_("item.drawing_board.drawing_board.finished")
					.m_130940_(ChatFormatting.GRAY));
			tooltip.add(Component.m_237115_("item.drawing_board.drawing_board.show_hint")
					.m_130940_(ChatFormatting.DARK_GRAY));
		}
	}

	@Override
	public Optional<TooltipComponent> m_142422_(ItemStack stack) {
		if (!DrawingItemData.isFinished(stack)) return Optional.empty();
		// The preview is built from the stack's own pixels and palette.
		return Optional.of(new ArtworkTooltipData(DrawingItemData.readPixels(stack), DrawingItemData.readPalette(stack)));
	}
}

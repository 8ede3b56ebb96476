/*
 * Represents a drawing hung on a block face. The artwork's pixel bytes, palette and name are
 * copied from an item stack and turned back into an item when the entity breaks or is picked.
 * setFacing derives yaw, position and a thin bounding box from the hanging position and facing, so
 * it runs after any change to either. Saved data round-trips through NBT, keeping loaded arrays
 * only when DrawingItemData accepts them. Spawn data sends the client only position, facing,
 * rotation, a content key and the name, so the client identifies the image through
 * clientContentKey.
 */
package com.bratefen.drawingboard.entity;

import com.bratefen.drawingboard.data.ArtworkContentKey;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModEntities;
import com.bratefen.drawingboard.registry.ModItems;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class ArtworkEntity extends HangingEntity implements IEntityAdditionalSpawnData {
	/**
	 * Both arrays start empty and are replaced only by setArtwork or by saved data that passes
	 * validation; the getters hand out copies.
	 */
	private byte[] pixels = new byte[0];
	private int[] palette = new int[0];
	private String artworkName = "";
	/**
	 * Rotation index taken from a Direction at placement; loading reduces it with floorMod 4, so a
	 * stored -1 becomes 3.
	 */
	private int surfaceRotation;
	/**
	 * Filled only from spawn data, because the pixel and palette arrays are not sent to the
	 * client.
	 */
	private String clientContentKey = "";
	/**
	 * Counts server ticks toward the next support check in m_8119_; it is not saved.
	 */
	private int supportCheckTimer;

	public ArtworkEntity(EntityType<? extends ArtworkEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * setFacing comes last because it positions the entity from the hanging position that super
	 * has already stored.
	 */
	public ArtworkEntity(Level level, BlockPos hangingPos, Direction facing, Direction surfaceRotation, ItemStack artworkStack) {
		super(ModEntities.ARTWORK.get(), level, hangingPos);
		setArtwork(artworkStack);
		this.surfaceRotation = surfaceRotation.m_122416_();
		setFacing(facing);
	}

	public void setArtwork(ItemStack stack) {
		pixels = DrawingItemData.readPixels(stack);
		palette = DrawingItemData.readPalette(stack);
		artworkName = DrawingItemData.readName(stack);
	}

	public byte[] pixels() {
		return Arrays.copyOf(pixels, pixels.length);
	}

	public int[] palette() {
		return Arrays.copyOf(palette, palette.length);
	}

	public int surfaceRotation() {
		return surfaceRotation;
	}

	public String contentKey() {
		return ArtworkContentKey.of(pixels, palette);
	}

	public String clientContentKey() {
		// On the client (f_46443_ true) this returns the key received at spawn; on the server it
		// is computed from the arrays.
		return m_9236_().f_46443_ ? clientContentKey : contentKey();
	}

	public void setFacing(Direction facing) {
		f_31699_ = facing;
		// Only horizontal facings set the yaw, at index times 90 degrees; an index of 2 gives 180.
		// Copying it to the previous yaw stops a turn from being interpolated.
		if (facing.m_122434_().m_122479_()) {
			m_146922_(facing.m_122416_() * 90.0f);
			f_19859_ = m_146908_();
		}
		m_7087_();
	}

	@Override
	protected void m_7087_() {
		// Nothing can be placed until both the hanging position and the facing are known.
		if (f_31699_ == null || f_31698_ == null) return;
		// Starts at the block centre and moves 0.46875 back toward the support. Facing north (z
		// step -1) at z 10 gives 10.96875, so with the 0.03125 half thickness the box spans
		// 10.9375 to 11.0, flush with the support face.
		double x = f_31698_.m_123341_() + 0.5 - f_31699_.m_122429_() * 0.46875;
		double y = f_31698_.m_123342_() + 0.5 - f_31699_.m_122430_() * 0.46875;
		double z = f_31698_.m_123343_() + 0.5 - f_31699_.m_122431_() * 0.46875;
		m_20343_(x, y, z);
		double half = 0.5;
		double thickness = 0.03125;
		// One block square and 1/16 thick, lying flat across the facing's axis.
		AABB box = switch (f_31699_.m_122434_()) {
			case X -> new AABB(x - thickness, y - half, z - half, x + thickness, y + half, z + half);
			case Y -> new AABB(x - half, y - thickness, z - half, x + half, y + thickness, z + half);
			case Z -> new AABB(x - half, y - half, z - thickness, x + half, y + half, z + thickness);
		};
		m_20011_(box);
	}

	@Override
	public boolean m_7088_() {
		if (!m_9236_().m_45786_(this)) return false;
		// The support is the neighbour on the side opposite the facing.
		BlockPos supportPos = f_31698_.m_121945_(f_31699_.m_122424_());
		if (!Block.m_49863_(m_9236_(), supportPos, f_31699_)) return false;
		// Placement also fails if any entity matched by f_31697_ overlaps the box.
		return m_9236_().m_6249_(this, m_20191_(), f_31697_).isEmpty();
	}

	@Override
	public void m_8119_() {
		// Re-validate the support on the server every 100 ticks.
		if (m_9236_().f_46443_ || ++supportCheckTimer < 100) return;
		supportCheckTimer = 0;
		// An entity that fails either the border bounds check or the support check is removed and
		// broken; m_213877_ keeps this from running twice.
		if (!m_213877_() && (!m_9236_().m_6857_().m_61937_(m_20183_()) || !m_7088_())) {
			m_146870_();
			// A null breaker means the drop depends only on the game rule.
			m_5553_(null);
		}
	}

	@Override
	public boolean m_6783_(double distanceSquared) {
		// 2304 is 48 squared, so the entity renders within 48 blocks.
		return distanceSquared <= 2304.0;
	}

	@Override
	public int m_7076_() {
		return 16;
	}

	@Override
	public int m_7068_() {
		return 16;
	}

	@Override
	public void m_5553_(@Nullable Entity breaker) {
		// The game rule gates the sound and the drop alike.
		if (!m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) return;
		m_5496_(SoundEvents.f_12175_, 1.0f, 1.0f);
		// Players whose f_35937_ ability is set get the sound but no item.
		if (breaker instanceof Player player && player.m_150110_().f_35937_) return;
		ItemStack drop = new ItemStack(ModItems.ARTWORK.get());
		DrawingItemData.write(drop, pixels, palette, artworkName);
		m_19983_(drop);
	}

	@Override
	public void m_7084_() {
		m_5496_(SoundEvents.f_12176_, 1.0f, 1.0f);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128344_("Facing", (byte) f_31699_.m_122411_());
		tag.m_128344_("SurfaceRotation", (byte) surfaceRotation);
		writeArtwork(tag);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		readArtwork(tag);
		// readArtwork runs first; setFacing then restores the yaw, position and box that the saved
		// facing implies.
		f_31699_ = Direction.m_122376_(tag.m_128445_("Facing"));
		surfaceRotation = Math.floorMod(tag.m_128445_("SurfaceRotation"), 4);
		setFacing(f_31699_);
	}

	private void writeArtwork(CompoundTag tag) {
		tag.m_128382_("Pixels", pixels);
		tag.m_128385_("Palette", palette);
		tag.m_128359_("ArtworkName", artworkName);
	}

	private void readArtwork(CompoundTag tag) {
		byte[] savedPixels = tag.m_128463_("Pixels");
		int[] savedPalette = tag.m_128465_("Palette");
		// Invalid saved arrays are ignored and the existing arrays kept, so bad data never
		// half-replaces the image.
		if (DrawingItemData.valid(savedPixels, savedPalette)) {
			pixels = savedPixels;
			palette = savedPalette;
		}
		artworkName = DrawingItemData.sanitizeName(tag.m_128461_("ArtworkName"));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public Vec3 m_213870_() {
		return Vec3.m_82528_(f_31698_);
	}

	@Override
	public void writeSpawnData(FriendlyByteBuf buffer) {
		buffer.m_130064_(f_31698_);
		buffer.m_130068_(f_31699_);
		buffer.writeByte(surfaceRotation);
		// Field order and the 32 and MAX_NAME_LENGTH limits must match readSpawnData exactly.
		buffer.m_130072_(contentKey(), 32);
		buffer.m_130072_(artworkName, DrawingItemData.MAX_NAME_LENGTH);
	}

	@Override
	public void readSpawnData(FriendlyByteBuf buffer) {
		f_31698_ = buffer.m_130135_();
		Direction facing = buffer.m_130066_(Direction.class);
		surfaceRotation = Math.floorMod(buffer.readByte(), 4);
		clientContentKey = buffer.m_130136_(32);
		// The name is sanitized on both load paths, because the bytes come from outside this
		// entity.
		artworkName = DrawingItemData.sanitizeName(buffer.m_130136_(DrawingItemData.MAX_NAME_LENGTH));
		setFacing(facing);
	}

	@Override
	public ItemStack m_142340_() {
		ItemStack result = new ItemStack(ModItems.ARTWORK.get());
		DrawingItemData.write(result, pixels, palette, artworkName);
		return result;
	}
}

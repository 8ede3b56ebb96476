/*
 * Builds a container menu over an album item stack. The album's saved stacks go into a
 * SimpleContainer shown as a 6 by 9 grid, followed by 27 player inventory slots and 9 hotbar
 * slots. Every change to that container, and closing the menu, writes the stacks back into the
 * album through saveAlbum, so the album item itself holds the lasting contents. The buffer
 * constructor reads a boolean and then the m_130242_ value in that order, so whatever opens the
 * menu must write them the same way.
 */
package com.bratefen.drawingboard.menu;

import com.bratefen.drawingboard.data.AlbumData;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.registry.ModItems;
import com.bratefen.drawingboard.registry.ModMenus;

import java.util.Arrays;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AlbumMenu extends AbstractContainerMenu {
	private final boolean gallery;
	private final ItemStack album;
	private final SimpleContainer contents;
	/**
	 * Hotbar index of the album. Its hotbar slot is locked, and m_6875_ is false for any value
	 * outside 0 to 8.
	 */
	private final int albumSlot;

	public AlbumMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(id, inventory, buffer.readBoolean(), inventory.f_35978_.m_21205_(), buffer.m_130242_());
	}

	public AlbumMenu(int id, Inventory inventory, boolean gallery, ItemStack album) {
		this(id, inventory, gallery, album, inventory.f_35977_);
	}

	private AlbumMenu(int id, Inventory inventory, boolean gallery, ItemStack album, int albumSlot) {
		super(ModMenus.ALBUM.get(), id);
		this.gallery = gallery;
		this.album = album;
		this.albumSlot = albumSlot;

		// A stack that is not the album item starts with AlbumData.SLOTS entries of
		// ItemStack.f_41583_, and saveAlbum then never writes anything back.
		ItemStack[] saved = album.m_150930_(ModItems.ALBUM.get()) ? AlbumData.read(album) : emptyContents();
		contents = new SimpleContainer(saved) {
			@Override
			public boolean m_7013_(int slot, ItemStack stack) {
				return DrawingItemData.isFinished(stack);
			}

			@Override
			public void m_6596_() {
				// The base call runs before saving, and each change reaches the album at once
				// instead of only at close.
				super.m_6596_();
				saveAlbum();
			}
		};
		contents.m_5856_(inventory.f_35978_);

		// Index col + row * 9 covers 0 to 53, so contents must hold at least 54 entries. For
		// example, row 1, col 2 is index 11 at x 44, y 36.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 9; col++) {
				m_38897_(new Slot(contents, col + row * 9, 8 + col * 18, 18 + row * 18) {
					@Override
					public boolean m_5857_(ItemStack stack) {
						return DrawingItemData.isFinished(stack);
					}
				});
			}
		}

		int playerY = 140;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// The +9 skips the nine hotbar indexes. Rows start at y 140, and the hotbar below
				// sits at 140 + 58 = 198.
				m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, playerY + row * 18));
			}
		}
		// The hotbar slot holding the open album is locked.
		for (int col = 0; col < 9; col++) {
			// Both overrides return false only for the slot at albumSlot. The other eight hotbar
			// slots are plain.
			m_38897_(col == albumSlot
					? new Slot(inventory, col, 8 + col * 18, playerY + 58) {
						@Override
						public boolean m_8010_(Player player) {
							return false;
						}

						@Override
						public boolean m_5857_(ItemStack stack) {
							return false;
						}
					}
					: new Slot(inventory, col, 8 + col * 18, playerY + 58));
		}
	}

	public boolean gallery() {
		return gallery;
	}

	public Container contents() {
		return contents;
	}

	private void saveAlbum() {
		if (!album.m_150930_(ModItems.ALBUM.get()))
			return;
		ItemStack[] stacks = new ItemStack[AlbumData.SLOTS];
		for (int i = 0; i < stacks.length; i++)
			stacks[i] = contents.m_8020_(i);
		AlbumData.write(album, stacks);
	}

	@Override
	public boolean m_6875_(Player player) {
		// The check uses ==, so the menu stays valid only while that hotbar entry is the very same
		// ItemStack object and still the album item.
		return albumSlot >= 0
				&& albumSlot < 9
				&& player.m_150109_().m_8020_(albumSlot) == album
				&& album.m_150930_(ModItems.ALBUM.get());
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		// Indexes below AlbumData.SLOTS are album slots, and the rest are player slots in the
		// order they were added.
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_())
			return ItemStack.f_41583_;

		ItemStack source = slot.m_7993_();
		ItemStack copy = source.m_41777_();
		// Album stacks move into the player range. A player stack moves into the album range only
		// if it is finished, and a failed move returns ItemStack.f_41583_.
		if (index < AlbumData.SLOTS) {
			if (!m_38903_(source, AlbumData.SLOTS, f_38839_.size(), true))
				return ItemStack.f_41583_;
		} else {
			if (!DrawingItemData.isFinished(source) || !m_38903_(source, 0, AlbumData.SLOTS, false))
				return ItemStack.f_41583_;
		}

		// A source emptied by the move is replaced with ItemStack.f_41583_. The caller gets the
		// copy taken before the move.
		if (source.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		return copy;
	}

	@Override
	public void m_6877_(Player player) {
		super.m_6877_(player);
		// The album is saved before contents.m_5785_ runs, so the written stacks are the ones
		// present when the menu closed.
		saveAlbum();
		contents.m_5785_(player);
	}

	private static ItemStack[] emptyContents() {
		ItemStack[] stacks = new ItemStack[AlbumData.SLOTS];
		Arrays.fill(stacks, ItemStack.f_41583_);
		return stacks;
	}
}

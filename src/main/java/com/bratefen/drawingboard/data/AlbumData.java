/*
 * Stores an album's contents in its item tag as an AlbumItems list of compounds, each holding a
 * saved stack plus a Slot byte. read always returns a SLOTS-long array padded with empty stacks,
 * and write replaces the whole list.
 */
package com.bratefen.drawingboard.data;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class AlbumData {
    public static final int SLOTS = 54;
    private static final String ITEMS = "AlbumItems";

    private AlbumData() {
    }

    public static ItemStack[] read(ItemStack album) {
        ItemStack[] result = new ItemStack[SLOTS];
        Arrays.fill(result, ItemStack.f_41583_);
        CompoundTag tag = album.m_41783_();
        if (tag == null) {
            return result;
        }
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_(ITEMS, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // The mask turns the signed byte into 0..255; slots 54 and above are skipped, and when
            // a slot repeats, its last entry wins.
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < SLOTS) {
                result[slot] = ItemStack.m_41712_(entry);
            }
        }
        return result;
    }

    public static void write(ItemStack album, ItemStack[] stacks) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < Math.min(SLOTS, stacks.length); slot++) {
            // Empty stacks are not saved and entries past SLOTS are ignored, so every saved slot
            // fits in a byte.
            if (!stacks[slot].m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) slot);
                stacks[slot].m_41739_(entry);
                list.add(entry);
            }
        }
        album.m_41784_().m_128365_(ITEMS, list);
    }
}

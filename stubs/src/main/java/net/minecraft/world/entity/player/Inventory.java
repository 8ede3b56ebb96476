// Stand-in for Minecraft's Inventory (not the real class): 36 item slots (0-8 the hotbar), 4 armour and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 40;
    private final ItemStack[] stacks = new ItemStack[41];
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return stacks.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    /** Nothing watches the stand-in's inventories; the tick copies the server's to the client. */
    @Override
    public void m_6596_() {
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? stacks[f_35977_] : ItemStack.f_41583_;
    }

    /** Merges into matching stacks, then free slots; true when all of it went in (creative players keep nothing back). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // This merges in slot order only. The real class tries the selected slot and the off hand
        // first.
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            ItemStack existing = stacks[slot];
            if (!existing.m_41619_() && ItemStack.isSameItemSameTags(existing, stack) && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (stacks[slot].m_41619_()) {
                stacks[slot] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) stack.m_41764_(0);
        return stack.m_41619_();
    }
}

// Stand-in for Minecraft's Player (not the real class): hands, inventory, abilities and the open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    /** The open menu, or null when none is open. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID id, String name) {
        super(EntityType.f_20532_, level);
        m_20084_(id);
        this.name = name;
        m_6034_(0.5, 64, 0.5);
    }

    public String name() {
        return name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : inventory.m_8020_(Inventory.OFFHAND_SLOT);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.OFFHAND_SLOT, stack);
    }

    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        // Only the build ability decides here, and the position, face and stack are ignored,
        // unlike Minecraft, which also lets a stack allowed on that block in adventure mode pass.
        return abilities.f_35938_;
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        ItemEntity dropped = m_19983_(stack);
        stack.m_41764_(0);
        return dropped;
    }

    public void m_6915_() {
        f_36096_ = null;
    }
}

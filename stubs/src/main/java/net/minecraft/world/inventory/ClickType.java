// Stand-in for Minecraft's ClickType (not the real enum): how a slot was clicked.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}

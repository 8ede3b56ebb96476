// Stand-in for Minecraft's TooltipComponent (not the real interface): data for a tooltip image.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}

// Stand-in for Minecraft's Registries (not the real class): the registry keys the mod registers into.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Registry<Item>> f_256913_ = ResourceKey.create("item");
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.create("entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = ResourceKey.create("menu");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.create("creative_mode_tab");

    private Registries() {
    }
}

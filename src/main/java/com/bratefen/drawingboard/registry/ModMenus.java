/*
 * Registers the album menu type in the drawing_board namespace. Its factory comes from
 * IForgeMenuType.create, which wraps the AlbumMenu constructor reference.
 */
package com.bratefen.drawingboard.registry;

import com.bratefen.drawingboard.menu.AlbumMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
        Registries.f_256798_, "drawing_board"
    );

    /**
     * IForgeMenuType.create expects a factory that also receives the extra buffer sent on opening,
     * so AlbumMenu::new must match that shape.
     */
    public static final RegistryObject<MenuType<AlbumMenu>> ALBUM = MENUS.register(
        "album", () -> IForgeMenuType.create(AlbumMenu::new)
    );

    private ModMenus() {
    }
}

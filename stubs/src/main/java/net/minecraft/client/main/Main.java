// Stand-in for Minecraft's client Main (not the real class): loads the mod through the stand-in loader, logs one player in and reports what was loaded.
package net.minecraft.client.main;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

public final class Main {
    private Main() {
    }

    /** Loads the mod (once per JVM), then starts a new integrated game with the player "Dev" logged in. */
    public static Minecraft start() {
        ModLoader.loadMods();
        Minecraft previous = Minecraft.m_91087_();
        if (previous != null) previous.disconnect();
        Minecraft minecraft = new Minecraft(new MinecraftServer());
        minecraft.joinWorld("Dev");
        return minecraft;
    }

    /**
     * Unlike the real entry point, arguments are ignored and no window or game loop starts: one
     * tick, a printed summary of what was registered, then disconnect.
     */
    public static void main(String[] args) {
        Minecraft minecraft = start();
        minecraft.tick();
        System.out.println("Loaded mod " + ModLoader.modId() + " (" + ModLoader.mod().getClass().getName() + ")");
        System.out.println("Items: " + Registry.of(Registries.f_256913_).entries().keySet());
        Registry.of(Registries.f_279569_).entries().forEach((id, tab) -> System.out.println("Creative tab " + id + " \""
                + tab.m_40786_().getString() + "\": " + tab.displayItems()));
        System.out.println("Entity types: " + Registry.of(Registries.f_256939_).entries().keySet());
        System.out.println("Menu types: " + Registry.of(Registries.f_256798_).entries().keySet());
        NetworkRegistry.channels().forEach((id, channel) -> System.out.println("Channel " + id + " (protocol " + channel.version()
                + "): " + channel.messageCount() + " messages"));
        System.out.println("Entity renderers: " + EntityRenderers.PROVIDERS.keySet());
        System.out.println("Tooltip factories: " + ClientTooltipComponent.FACTORIES.keySet().stream().map(Class::getSimpleName).collect(Collectors.toList()));
        System.out.println("Menu screens: " + MenuScreens.SCREENS.keySet().stream()
                .map(type -> Registry.of(Registries.f_256798_).m_7981_(type)).collect(Collectors.toList()));
        ServerPlayer player = minecraft.serverPlayer();
        System.out.println("Player " + player.name() + " capabilities: " + player.capabilityIds());
        minecraft.disconnect();
    }
}

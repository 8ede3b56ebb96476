// Stand-in for Minecraft's Packet (not the real interface): a message applied to a listener on the receiving side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void m_5797_(T listener);
}

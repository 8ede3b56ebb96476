// Stand-in for Minecraft's NBT Tag (not the real interface): a tag that can be deep-copied.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag m_6426_();
}

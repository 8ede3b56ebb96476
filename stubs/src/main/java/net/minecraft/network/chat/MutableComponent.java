// Stand-in for Minecraft's MutableComponent (not the real class): literal or translated text with one formatting.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private ChatFormatting formatting;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Replaces the one stored formatting; the game merges each formatting into the style, so
        // colour and bold can stack.
        this.formatting = formatting;
        return this;
    }

    public ChatFormatting formatting() {
        return formatting;
    }

    /** The translation key, or the literal text. */
    public String key() {
        return text;
    }

    @Override
    public String getString() {
        return translatable ? Language.get(text) : text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent o && o.text.equals(text) && o.translatable == translatable && o.formatting == formatting;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translatable, formatting);
    }

    @Override
    public String toString() {
        return getString();
    }
}

// Stand-in for Minecraft's EditBox (not the real class): a text field with max length, filter, responder and text colour.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public String m_94155_() {
        return value;
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    public void m_94202_(int color) {
        textColor = color;
    }

    public int textColor() {
        return textColor;
    }

    /** Typed text goes at the end, cut to the room left, and only if the filter takes the result. */
    public void m_94164_(String text) {
        // Text is appended at the end, with no cursor or selection as in the real box.
        String added = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        String next = value + added;
        if (added.isEmpty() || !filter.test(next)) return;
        value = next;
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Only control characters are refused, so unlike the real box the section sign is
        // accepted.
        if (!m_93696_() || character < ' ' || character == 127) return false;
        m_94164_(String.valueOf(character));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled; cursor keys, delete and clipboard shortcuts do nothing here.
        if (!m_93696_() || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        String next = value.isEmpty() ? value : value.substring(0, value.length() - 1);
        if (!next.equals(value) && filter.test(next)) {
            value = next;
            changed();
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280056_(font, value, x + 4, y + (height - 8) / 2, textColor, true);
    }
}

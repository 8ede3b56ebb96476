// Stand-in for Minecraft's ChatFormatting (not the real enum): text colours.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GREEN, YELLOW
}

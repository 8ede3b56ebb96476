package com.bratefen.drawingboard.data;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class ArtworkContentKey {
    private ArtworkContentKey() {
    }

    /**
     * Builds a key from the pixel indices and the palette colours: the first 16 bytes
     * of their SHA-256 digest, as hex.
     */
    public static String of(byte[] pixels, int[] palette) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(pixels);
            // Each colour takes four big-endian bytes, so the palette adds palette.length times 4
            // bytes to the digest after the pixels.
            ByteBuffer colors = ByteBuffer.allocate(palette.length * Integer.BYTES);
            for (int color : palette) {
                colors.putInt(color);
            }
            byte[] hash = digest.digest(colors.array());
            // 16 bytes give 32 hex characters, the length DrawingItemData.readContentKey checks
            // for.
            return HexFormat.of().formatHex(hash, 0, 16);
        } catch (NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(impossible);
        }
    }
}

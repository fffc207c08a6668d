package net.minecraft;

/** Stand-in for WorldSavePath: a path inside the world folder; ROOT is the folder itself. */
public record class_5218(String relativePath) {
    public static final class_5218 field_24188 = new class_5218(".");
}

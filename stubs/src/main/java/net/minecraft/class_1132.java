package net.minecraft;

import java.nio.file.Path;

/** Stand-in for the integrated (singleplayer) server: the world's level name and folder. */
public class class_1132 {
    private final String levelName;
    private final Path worldDir;

    public class_1132(String levelName, Path worldDir) {
        this.levelName = levelName;
        this.worldDir = worldDir;
    }

    public class_5219 method_27728() { return () -> levelName; }

    public Path method_27050(class_5218 path) { return worldDir.resolve(path.relativePath()).normalize(); }
}

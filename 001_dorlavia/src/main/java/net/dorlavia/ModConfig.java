/*
 * Keeps one shared object of settings, HUD position and run state that Gson reads from
 * notimetomine.json under the loader's config directory. Callers take it from get(), change its
 * public fields in place and call save(), which rewrites the whole file as pretty-printed JSON
 * built from every field.
 */
package net.dorlavia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The timer's settings, HUD position and run state, kept as JSON in the game's config directory.
 * get() loads it once; a missing or unreadable file gives the defaults.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance;

    public int hudX = -1;
    public int hudY = 10;
    public int selectedDesign = 0;
    public int timeMode = 0;
    public float timerScale = 1.0f;
    public boolean textShadow = true;
    public boolean showGrid = true;
    public boolean hideInF3 = false;
    public boolean autoResetOnDeath = true;
    public int textColor = 0xFFFFFFFF;
    public int accentColor = 0xFF00AAFF;
    public String lastWorldName = "";
    public boolean timerStarted = false;
    public boolean timerFinished = false;
    public long savedElapsedMillis = 0;

    public static ModConfig get() {
        if (instance == null) {
            try {
                // Gson fills the keys the file names and leaves the rest at their initialisers, so
                // {"timeMode": 2} gives mode 2 with every other default. An empty file makes
                // fromJson return null, which the next line turns into a new object.
                instance = GSON.fromJson(Files.readString(path()), ModConfig.class);
            } catch (Exception ignored) {}
            if (instance == null) instance = new ModConfig();
        }
        return instance;
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException ignored) {}
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("notimetomine.json");
    }
}

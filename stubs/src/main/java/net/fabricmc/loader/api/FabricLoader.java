package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

/**
 * Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath, loads the mod's en_us
 * lang file and starts its main entrypoints. The config folder is config/ in the game directory.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Host: starts every mod found, as the game's loader does. */
    public void loadMods(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        ClassLoader classes = FabricLoader.class.getClassLoader();
        loadLang(classes, "minecraft");
        for (URL url : Collections.list(classes.getResources("fabric.mod.json"))) {
            JsonObject mod = JsonParser.parseReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            loadLang(classes, mod.get("id").getAsString());
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
    }

    private static void loadLang(ClassLoader classes, String modId) throws Exception {
        try (InputStream in = classes.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> class_2561.LANG.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}

/*
 * Tracks a per-world run time on the client: a tick handler registered in init adds clamped
 * wall-clock deltas to elapsedMillis and persists the result as JSON in the world folder. All
 * state is static and shared by tick, the disconnect handler and the public start, stop and reset
 * methods. A session needs these steps in order: resolve currentSavePath and load, record a
 * reference position, then a reference time, and only then count time. saveAsync copies the
 * current values and hands the write to one background thread.
 */
package net.dorlavia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1510;
import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * TimerManager handles the core logic of the challenge timer.
 * It advances the timer every client tick and throttles writes to disk.
 */
public final class TimerManager {
    /**
     * Public and volatile so other classes can read the run state; these three values are what the
     * save file stores and load restores.
     */
    public static volatile boolean isStarted = false;
    public static volatile boolean isFinished = false;
    public static volatile long elapsedMillis = 0;

    private static final String SAVE_FILE_NAME = "notimetomine_time.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A single worker runs queued saves one at a time in submission order, so an older snapshot
     * cannot overwrite a newer one.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();
    
    /**
     * Null means no session is bound: saveAsync and load then do nothing, and tick tries to bind
     * on each tick.
     */
    private static Path currentSavePath = null;
    /**
     * Wall-clock time of the previous tick; 0 makes the next tick only record the time.
     */
    private static long lastTimeMs = 0;
    /**
     * resetSession does not clear this, so throttling carries across sessions; starting at 0 lets
     * the first counted tick save at once.
     */
    private static long lastSaveTimeMs = 0;
    /**
     * Baseline position that hasPlayerMoved compares against while the run waits to start.
     */
    private static double lastX = 0, lastY = 0, lastZ = 0;
    private static boolean hasInitialPos = false;

    private TimerManager() {}

    /**
     * Initializes timer lifecycle ticking and connection events.
     */
    public static void init() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            resetSession();
        });

        ClientTickEvents.END_CLIENT_TICK.register(TimerManager::tick);
    }

    private static void resetSession() {
        // The save must run before currentSavePath is cleared, because saveAsync copies the path
        // and values when called; in the other order it would do nothing.
        if (currentSavePath != null) {
            saveAsync(); // Save on exit
        }
        currentSavePath = null;
        isStarted = false;
        isFinished = false;
        elapsedMillis = 0;
        lastTimeMs = 0;
        hasInitialPos = false;
    }

    /**
     * Called every game tick to calculate elapsed millis and trigger auto-saves.
     */
    public static void tick(class_310 client) {
        // Without a player or level, a bound session is closed once; later ticks return early
        // because currentSavePath is already null.
        if (client.field_1724 == null || client.field_1687 == null) {
            if (currentSavePath != null) {
                resetSession();
            }
            return;
        }

        if (currentSavePath == null) {
            // Binding waits until method_1542() is true and method_1576() is non-null, retrying
            // every tick.
            if (!client.method_1542() || client.method_1576() == null) return;
            // If resolving the folder throws, currentSavePath stays null and binding is retried
            // next tick; load swallows its own errors.
            try {
                File worldFolder = client.method_1576().method_27050(class_5218.field_24188).toFile();
                currentSavePath = new File(worldFolder, SAVE_FILE_NAME).toPath();
                load();
                lastTimeMs = System.currentTimeMillis();
                hasInitialPos = false;
            } catch (Exception ignored) {
                return;
            }
        }

        // The first tick after binding or a reset only records the position, so movement is
        // measured against a real baseline rather than 0,0,0.
        if (!hasInitialPos) {
            lastX = client.field_1724.method_23317();
            lastY = client.field_1724.method_23318();
            lastZ = client.field_1724.method_23321();
            hasInitialPos = true;
            return;
        }

        long now = System.currentTimeMillis();
        // Only that tick records the time and counts nothing.
        if (lastTimeMs == 0) {
            lastTimeMs = now;
            return;
        }
        long delta = now - lastTimeMs;
        lastTimeMs = now;

        // A backwards clock or a gap over one second counts as nothing: 50 ms between ticks adds
        // 50, but 1500 ms adds 0.
        if (delta < 0 || delta > 1000) delta = 0;

        // Auto-start once the player moves
        if (!isStarted && !isFinished) {
            if (hasPlayerMoved(client)) {
                isStarted = true;
                // This tick's delta is still added below; the next delta is measured from this
                // moment.
                lastTimeMs = System.currentTimeMillis(); 
            } else {
                return;
            }
        }

        // A finished run stays frozen until startTimer or resetTimer clears isFinished.
        if (isStarted && !isFinished) {
            // A death with Auto Reset on resets the run; a dead dragon finishes it. Neither adds time.
            if (ModConfig.get().autoReset && client.field_1724.method_29504()) {
                resetTimer();
                return;
            }
            // The first class_1510 in method_18112() with method_6032() at most 0 or
            // method_29504() true stops the timer before this tick's delta is added.
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (entity instanceof class_1510 dragon && (dragon.method_6032() <= 0 || dragon.method_29504())) {
                    stopTimer();
                    return;
                }
            }

            elapsedMillis += delta;

            // Throttled file saves every 5 seconds
            if (now - lastSaveTimeMs >= 5000) {
                lastSaveTimeMs = now;
                saveAsync();
            }
        }
    }

    /**
     * Checks if player has any active input or physical movement.
     */
    private static boolean hasPlayerMoved(class_310 client) {
        if (client.field_1724 == null) return false;
        boolean hasInput = client.field_1724.field_3913 != null && (
                client.field_1724.field_3913.field_3905 != 0 || 
                client.field_1724.field_3913.field_3907 != 0 || 
                client.field_1724.field_3913.field_3904 || 
                client.field_1724.field_3913.field_3903);

        double currentX = client.field_1724.method_23317();
        double currentY = client.field_1724.method_23318();
        double currentZ = client.field_1724.method_23321();
        boolean hasPosChanged = Math.abs(currentX - lastX) > 0.0001 || 
                                Math.abs(currentY - lastY) > 0.0001 || 
                                Math.abs(currentZ - lastZ) > 0.0001;

        // The baseline is overwritten on every call, so position change is measured between
        // consecutive ticks, not from the first recorded spot.
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        return hasInput || hasPosChanged;
    }

    /**
     * Starts the challenge timer.
     */
    public static void startTimer() {
        // elapsedMillis is kept, so starting after a stop resumes from the stored total.
        isStarted = true;
        isFinished = false;
        lastTimeMs = System.currentTimeMillis();
        saveAsync();
    }

    /**
     * Stops the challenge timer.
     */
    public static void stopTimer() {
        // With isStarted false and isFinished true, tick neither auto-starts nor adds time.
        isFinished = true;
        isStarted = false;
        saveAsync();
    }

    /**
     * Resets the challenge timer to zero.
     */
    public static void resetTimer() {
        isStarted = false;
        isFinished = false;
        elapsedMillis = 0;
        lastTimeMs = System.currentTimeMillis();
        // Clearing this makes the next tick take a fresh baseline, so the run waits for new
        // movement before counting again.
        hasInitialPos = false;
        saveAsync();
    }

    private static void load() {
        // Without a file the cleared values stay; read or parse errors are swallowed, and a null
        // parse result changes nothing.
        if (currentSavePath == null || !Files.exists(currentSavePath)) return;
        try {
            String json = Files.readString(currentSavePath);
            SaveData data = GSON.fromJson(json, SaveData.class);
            if (data != null) {
                isStarted = data.isStarted;
                isFinished = data.isFinished;
                elapsedMillis = data.elapsedMillis;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Saves the timer data to disk asynchronously using an atomic rename approach.
     */
    private static void saveAsync() {
        // Copying path and values on the calling thread gives the worker a consistent snapshot,
        // even if a reset runs before the write.
        Path path = currentSavePath;
        if (path == null) return;
        
        long currentElapsed = elapsedMillis;
        boolean currentStarted = isStarted;
        boolean currentFinished = isFinished;

        IO_EXECUTOR.submit(() -> {
            try {
                SaveData data = new SaveData();
                data.isStarted = currentStarted;
                data.isFinished = currentFinished;
                data.elapsedMillis = currentElapsed;
                
                // Writing a sibling .tmp file and moving it into place with ATOMIC_MOVE means the
                // save file is replaced whole rather than left half-written.
                Path tempPath = path.resolveSibling(path.getFileName() + ".tmp");
                Files.writeString(tempPath, GSON.toJson(data));
                Files.move(tempPath, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {}
        });
    }

    /**
     * Gson maps these field names to JSON keys, so renaming a field stops existing save files from
     * loading that value.
     */
    private static class SaveData {
        boolean isStarted = false;
        boolean isFinished = false;
        long elapsedMillis = 0;
    }
}

/*
 * Checks the run timer drawn on the HUD. The config starts in time mode 2, so each frame's text is
 * plain milliseconds that shown() can parse. Tests enter named worlds, move the player to start a
 * run, sleep real time, compare shown values and read notimetomine.json to confirm the run state
 * was saved. One test clears the ModConfig object so the file is read again, as on a game restart.
 */
package net.dorlavia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1510;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The run timer on the HUD, started as the game starts the mod; time is shown in mode 2 (millis). */
class TimerHudTest {
    static Path gameDir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        gameDir = Files.createTempDirectory("game");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/notimetomine.json"), "{\"timeMode\": 2}");
        host = new Host(gameDir);
    }

    static String hud() {
        return String.join(" ", host.frame().texts());
    }

    /**
     * Strips the ms suffix before parsing, so it works only in mode 2 with one text drawn; an
     * empty HUD throws NumberFormatException.
     */
    static long shown() {
        return Long.parseLong(hud().replace("ms", ""));
    }

    static String savedConfig() throws Exception {
        return Files.readString(gameDir.resolve("config/notimetomine.json"));
    }

    /**
     * A frame is drawn before and after the one-block move, the same sequence that starts the run
     * in the first test, and then real time passes.
     */
    static class_746 runFor(String world, long millis) throws Exception {
        class_746 player = host.enterWorld(world);
        hud();
        player.x += 1;
        hud();
        Thread.sleep(millis);
        return player;
    }

    @Test
    void startsOnFirstMoveCountsUpAndResumesAfterLeaving() throws Exception {
        class_746 player = host.enterWorld("run");
        assertEquals("0ms", hud());
        Thread.sleep(60);
        assertEquals("0ms", hud());
        player.x += 1;
        hud();
        assertTrue(savedConfig().contains("\"timerStarted\": true"));
        Thread.sleep(60);
        long before = shown();
        assertTrue(before >= 60);

        host.leaveWorld();
        assertEquals("", hud());
        Thread.sleep(300);
        host.enterWorld("run");
        long after = shown();
        // The 300 ms spent outside the world are not counted: the resumed value is at least the
        // old one and less than 300 ms above it.
        assertTrue(after >= before && after < before + 300, before + " then " + after);
    }

    @Test
    void anotherWorldResetsTheRun() throws Exception {
        runFor("first", 50);
        assertTrue(shown() >= 50);
        // A different world name resets the run and records the new name in the file.
        host.enterWorld("second");
        assertEquals("0ms", hud());
        assertTrue(savedConfig().contains("\"lastWorldName\": \"second\""));
        assertTrue(savedConfig().contains("\"timerStarted\": false"));
    }

    @Test
    void deadDragonFreezesTimeShowsOneToastAndMovesDoNotRestart() throws Exception {
        class_746 player = runFor("dragon", 50);
        int toasts = host.client.method_1566().shown.size();
        class_1510 dragon = new class_1510();
        host.client.field_1687.entities.add(dragon);
        // The dragon is drawn alive for one frame before its health drops to 0. The frame after
        // that freezes the time and adds exactly one toast, and later moves neither restart the
        // time nor add a toast.
        hud();
        dragon.health = 0;
        long frozen = shown();
        assertEquals(toasts + 1, host.client.method_1566().shown.size());
        assertEquals("Run Complete!: The Ender Dragon is dead.", host.client.method_1566().shown.get(toasts));
        player.x += 3;
        Thread.sleep(50);
        assertEquals(frozen, shown());
        assertEquals(toasts + 1, host.client.method_1566().shown.size());
        assertTrue(savedConfig().contains("\"savedElapsedMillis\": " + frozen));

        // A restart: the config is read again from its file, and a new HUD draws the same world.
        Field instance = ModConfig.class.getDeclaredField("instance");
        // Clearing the private static makes the next ModConfig.get() parse the saved file again.
        instance.setAccessible(true);
        instance.set(null, null);
        // A fresh TimerHud, drawn directly, still shows exactly the frozen time after a move and
        // 50 ms, so the finish is restored from the file.
        TimerHud restarted = new TimerHud();
        player = host.enterWorld("dragon");
        restarted.onHudRender(new class_332(), 0);
        player.x += 1;
        restarted.onHudRender(new class_332(), 0);
        Thread.sleep(50);
        class_332 frame = new class_332();
        restarted.onHudRender(frame, 0);
        assertEquals(List.of(frozen + "ms"), frame.texts());
    }

    @Test
    void deathResetsTheRunOnlyWithAutoReset() throws Exception {
        class_746 player = runFor("death", 50);
        player.health = 0;
        assertEquals("0ms", hud());
        Thread.sleep(30);
        // While the player is dead the timer stays at zero; only a move after reviving starts it
        // again.
        assertEquals("0ms", hud());
        player.health = 20;
        player.x += 1;
        hud();
        Thread.sleep(30);
        assertTrue(shown() >= 30);

        ModConfig.get().autoResetOnDeath = false;
        player.health = 0;
        long before = shown();
        Thread.sleep(30);
        assertTrue(shown() > before);
        ModConfig.get().autoResetOnDeath = true;
    }

    @Test
    void drawsNothingOutsideSingleplayerOrWhenHiddenWithHideInF3() throws Exception {
        host.enterWorld("hidden");
        // field_1842 alone does not hide the HUD; only with hideInF3 on does it hide everything.
        host.client.field_1690.field_1842 = true;
        assertEquals("0ms", hud());
        ModConfig.get().hideInF3 = true;
        assertTrue(host.frame().drawn.isEmpty());
        host.client.field_1690.field_1842 = false;
        assertEquals("0ms", hud());
        ModConfig.get().hideInF3 = false;

        host.client.server = null;
        assertTrue(host.frame().drawn.isEmpty());
    }

    @Test
    void formatsTimeInThreeModes() throws Exception {
        host.enterWorld("formats");
        hud();
        ModConfig config = ModConfig.get();
        // With no move the run never starts, so the HUD shows savedElapsedMillis as set here.
        config.savedElapsedMillis = 65430;
        assertEquals("65430ms", hud());
        config.timeMode = 0;
        // 65430 ms is 1 min 5.43 s: mode 0 shows hundredths and mode 1 shows whole seconds.
        assertEquals("1:05.43", hud());
        config.timeMode = 1;
        assertEquals("1:05", hud());
        config.savedElapsedMillis = 3723999;
        assertEquals("1:02:03", hud());
        config.timeMode = 0;
        // 3723999 ms is 1 h 2 min 3.999 s, and mode 0 gives 1:02:03.99, so hundredths are cut
        // rather than rounded.
        assertEquals("1:02:03.99", hud());
        config.savedElapsedMillis = 5430;
        assertEquals("5s.43", hud());
        config.timeMode = 2;
    }

    @Test
    void designAndScaleShapeTheBox() throws Exception {
        host.enterWorld("looks");
        ModConfig config = ModConfig.get();
        config.selectedDesign = 2;
        config.timerScale = 2.0f;
        var drawn = host.frame().drawn;
        // Box width is 6 px per character plus 14, times the scale, so "0ms" gives (3*6+14)*2 =
        // 64. The height of 18 becomes 36, and the text starts 14 px in.
        int width = ("0ms".length() * 6 + 14) * 2;
        assertTrue(drawn.stream().anyMatch(d -> d.color() == 0xCC050510 && d.x1() == config.hudX && d.x2() == config.hudX + width && d.y2() == config.hudY + 36));
        assertTrue(drawn.stream().anyMatch(d -> "0ms".equals(d.text()) && d.color() == 0xFF00FFCC && d.x1() == config.hudX + 14));
        config.selectedDesign = 11;
        assertTrue(host.frame().drawn.isEmpty());
        config.selectedDesign = 0;
        config.timerScale = 1.0f;
    }
}

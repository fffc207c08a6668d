/*
 * Exercises the HUD's drawing and controls while setting TimerManager's static fields directly, so
 * no time has to pass. Each test draws frames through the host and reads back texts, colours,
 * played sounds, ModConfig fields and the saved file. Tests that open the `chat` screen close it
 * again by setting a null screen. The game directory starts new and empty, so ModConfig begins
 * from its defaults.
 */
package net.dorlavia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_408;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The HUD, its chat buttons, the drag and the settings screen, clicked with the X pointer. */
class TimerHudTest {
    static Path gameDir;
    static Host host;
    static class_408 chat = new class_408("");

    @BeforeAll
    static void start() throws Exception {
        gameDir = Files.createTempDirectory("game");
        host = new Host(gameDir);
        host.enterWorld("hud");
        host.frame();
    }

    static String hud() {
        return String.join(" ", host.frame().texts());
    }

    static boolean editFrame(class_332 frame) {
        return frame.drawn.stream().anyMatch(d -> d.color() == 0xFFFF3333);
    }

    static String savedConfig() throws Exception {
        return Files.readString(gameDir.resolve("config/notimetomine.json"));
    }

    @Test
    void hiddenByF1AndByF3OnlyWithHideInF3() {
        ModConfig.get().hideInF3 = false;
        assertEquals("0s.00", hud());
        // field_1842 hides the HUD even with hideInF3 off, while field_1866 hides it only once
        // hideInF3 is on.
        host.client.field_1690.field_1842 = true;
        assertTrue(host.frame().drawn.isEmpty());
        host.client.field_1690.field_1842 = false;
        host.client.field_1690.field_1866 = true;
        assertEquals("0s.00", hud());
        ModConfig.get().hideInF3 = true;
        assertTrue(host.frame().drawn.isEmpty());
        ModConfig.get().hideInF3 = false;
        host.client.field_1690.field_1866 = false;
    }

    @Test
    void tickSoundPlaysOncePerNewSecondWhileRunning() {
        var sounds = host.client.field_1724.sounds;
        ModConfig.get().tickSound = true;
        TimerManager.isStarted = true;
        TimerManager.elapsedMillis = 1500;
        host.frame();
        // At 1500 ms, second 1 is new, so the first frame plays one sound; the next frame, still
        // in second 1, plays none. 2100 ms then adds one more.
        host.frame();
        assertEquals(List.of(class_3417.field_15015.comp_349()), sounds);
        TimerManager.elapsedMillis = 2100;
        host.frame();
        assertEquals(2, sounds.size());
        TimerManager.isFinished = true;
        TimerManager.elapsedMillis = 3100;
        // A finished timer reaching second 3 plays nothing.
        host.frame();
        assertEquals(2, sounds.size());
        ModConfig.get().tickSound = false;
        // Static timer state is shared with every other test, so it is put back here.
        TimerManager.isStarted = TimerManager.isFinished = false;
        TimerManager.elapsedMillis = 0;
    }

    @Test
    void formatsTicksAndClockTimes() {
        ModConfig config = ModConfig.get();
        TimerManager.elapsedMillis = 3723456;
        // 3723456 ms is 1 h 2 min 3.456 s; the hundredths are cut to .45, not rounded.
        assertEquals("1:02:03.45", hud());
        config.timeMode = 1;
        assertEquals("1:02:03", hud());
        TimerManager.elapsedMillis = 65430;
        assertEquals("1:05", hud());
        config.timeMode = 2;
        TimerManager.elapsedMillis = 1234;
        // Mode 2 counts 50-ms ticks: 1234 / 50 = 24.68, shown as 24 t.
        assertEquals("24 t", hud());
        config.timeMode = 0;
        TimerManager.elapsedMillis = 5430;
        assertEquals("5s.43", hud());
        TimerManager.elapsedMillis = 0;
    }

    @Test
    void posTogglesEditModeAndSetOpensSettingsOverChat() throws Exception {
        host.client.method_1507(chat);
        assertTrue(editFrame(host.click(24, 20)));
        assertTrue(editFrame(host.frame()));
        // The button at (24,20) toggles edit mode on and off, and the mode survives a plain frame
        // in between.
        assertFalse(editFrame(host.click(24, 20)));

        host.click(56, 20);
        assertInstanceOf(TimerSettingsScreen.class, host.client.field_1755);
        host.client.field_1755.method_25404(256, 0, 0);
        // The button at (56,20) opens settings over `chat`, and Escape (key code 256) goes back to
        // `chat`.
        assertSame(chat, host.client.field_1755);
        host.client.method_1507(null);
        assertFalse(editFrame(host.frame()));
    }

    @Test
    void editModeDragSnapsToTheCentredGridStaysOnScreenAndSaves() throws Exception {
        ModConfig config = ModConfig.get();
        config.showGrid = true;
        config.timerScale = 1.0f;
        host.client.method_1507(chat);
        assertTrue(host.click(24, 20).drawn.stream().anyMatch(d -> d.color() == 0xAA00FF55 && d.x1() == 213));
        host.pointer(config.hudX + 5, config.hudY + 5, true);
        host.frame();
        host.pointer(150, 102, true);
        host.frame();
        // Grabbed 5 px inside, the pointer at (150,102) puts the corner at (145,97), which is
        // shown at (143,100). The offsets -68 and -23 from the centre (213,120) become -70 and
        // -20.
        assertEquals(List.of(143, 100), List.of(config.hudX, config.hudY));
        host.pointer(426, 239, true);
        host.frame();
        host.pointer(426, 239, false);
        host.frame();
        host.pointer(200, 200, false);
        host.frame();
        // Dragging toward (426,239) clamps the 44-by-18 box to the screen's far edges, and moving
        // after release leaves it there.
        assertEquals(List.of(427 - 44, 240 - 18), List.of(config.hudX, config.hudY));
        assertTrue(savedConfig().contains("\"hudX\": 383"));
        host.click(24, 20);
        host.client.method_1507(null);
    }

    @Test
    void settingsButtonsCycleToggleSaveAndLeave() throws Exception {
        TimerSettingsScreen settings = new TimerSettingsScreen(chat);
        host.client.method_1507(settings);
        ModConfig config = ModConfig.get();
        for (int i = 0; i < 10; i++) host.clickButton("Design: ");
        // Ten clicks from design 0 reach the last design, Red Hazard, and the eleventh wraps to 0.
        assertTrue(host.frame().texts().contains("Design: Red Hazard"));
        host.clickButton("Design: ");
        assertEquals(0, config.selectedDesign);
        for (int i = 0; i < 2; i++) host.clickButton("Time Mode: ");
        assertTrue(host.frame().texts().contains("Time Mode: Ticks"));
        host.clickButton("Time Mode: ");
        assertEquals(0, config.timeMode);
        for (int i = 0; i < 5; i++) host.clickButton("Scale: ");
        // Five clicks from 1.0 wrap the scale round to 0.5.
        assertEquals(0.5f, config.timerScale);

        // Each toggle flips from its default, relabels its button and is written to the file at
        // once, before Done is clicked.
        for (String[] toggle : new String[][] {{"Text Shadow: ", "OFF", "\"textShadow\": false"}, {"Show Grid: ", "OFF", "\"showGrid\": false"},
                {"Hide in F3: ", "ON", "\"hideInF3\": true"}, {"Auto Reset: ", "OFF", "\"autoReset\": false"}, {"Tick Sound: ", "ON", "\"tickSound\": true"}}) {
            host.clickButton(toggle[0]);
            assertTrue(host.frame().texts().contains(toggle[0] + toggle[1]), toggle[0]);
            assertTrue(savedConfig().contains(toggle[2]), toggle[2]);
        }
        assertTrue(savedConfig().contains("\"timerScale\": 0.5"));

        host.clickButton("Report a Bug");
        assertInstanceOf(FeedbackScreen.class, host.client.field_1755);
        // Report a Bug opens FeedbackScreen over settings, and Escape returns there; Done then
        // goes back to `chat`.
        host.client.field_1755.method_25404(256, 0, 0);
        assertSame(settings, host.client.field_1755);
        host.clickButton("Done");
        assertSame(chat, host.client.field_1755);
        host.client.method_1507(null);
    }
}

/*
 * Drives the HUD controls through the host's pointer. With the `chat` screen open, it clicks the
 * buttons at (21,21) and (47,21), drags the timer box in edit mode and steps through the settings
 * buttons. Results are read back from ModConfig and the saved JSON file. Every test shares one
 * host, one world and the one ModConfig object, so a change made in one test is still there in the
 * next.
 */
package net.dorlavia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_332;
import net.minecraft.class_408;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The chat screen's HUD buttons, the drag and the settings screen, clicked with the X pointer. */
class ChatControlsTest {
    static Path gameDir;
    static Host host;
    static class_408 chat;

    @BeforeAll
    static void start() throws Exception {
        gameDir = Files.createTempDirectory("game");
        Files.createDirectories(gameDir.resolve("config"));
        // Malformed JSON makes ModConfig.get() fall back to a new object, so the run begins from
        // the field defaults.
        Files.writeString(gameDir.resolve("config/notimetomine.json"), "{ not json");
        host = new Host(gameDir);
        host.enterWorld("chat");
        chat = new class_408("");
        host.client.method_1507(chat);
        host.frame();
    }

    /**
     * Edit mode is detected by any draw in colour 0xFFFF3333; frames in normal mode contain none.
     */
    static boolean editFrame(class_332 frame) {
        return frame.drawn.stream().anyMatch(d -> d.color() == 0xFFFF3333);
    }

    static String savedConfig() throws Exception {
        return Files.readString(gameDir.resolve("config/notimetomine.json"));
    }

    @Test
    void pickaxeTogglesEditModeAndGearOpensSettingsOverChat() throws Exception {
        assertTrue(editFrame(host.click(21, 21)));
        assertTrue(editFrame(host.frame()));
        assertFalse(editFrame(host.click(21, 21)));

        host.click(47, 21);
        assertInstanceOf(TimerSettingsScreen.class, host.client.field_1755);
        // 256 is GLFW's Escape key code; closing settings must hand the screen back to `chat`, its
        // parent.
        host.client.field_1755.method_25404(256, 0, 0);
        assertSame(chat, host.client.field_1755);
        assertFalse(editFrame(host.frame()));
    }

    @Test
    void editModeDragSnapsToTheCentredGridStaysOnScreenAndSaves() throws Exception {
        ModConfig config = ModConfig.get();
        assertEquals(307, config.hudX);
        config.showGrid = true;
        config.timerScale = 1.0f;
        class_332 frame = host.click(21, 21);
        // The grid line at x 213 is half of the 427-pixel screen width, rounded down, so the grid
        // is centred.
        assertTrue(frame.drawn.stream().anyMatch(d -> d.color() == 0xAA00FF55 && d.x1() == 213));

        host.pointer(config.hudX + 5, config.hudY + 5, true);
        host.frame();
        // Grabbed 5 px inside the box, a pointer at (150,102) puts the corner at (145,97), which
        // lands on (143,100). Each offset from the centre (213,120) goes to a multiple of ten: -68
        // becomes -70 and -23 becomes -20.
        host.pointer(150, 102, true);
        host.frame();
        assertEquals(143, config.hudX);
        assertEquals(100, config.hudY);
        host.pointer(426, 239, true);
        host.frame();
        // Here the far corner would push the box past the edge, so it is held at 427 minus its
        // 44-px width and 240 minus its 18-px height.
        assertEquals(427 - 44, config.hudX);
        assertEquals(240 - 18, config.hudY);
        host.pointer(426, 239, false);
        host.frame();
        host.pointer(200, 200, false);
        host.frame();
        assertEquals(383, config.hudX);
        assertTrue(savedConfig().contains("\"hudX\": 383"));
        host.click(21, 21);
    }

    @Test
    void settingsButtonsCycleRelabelSaveAndReturn() throws Exception {
        host.client.method_1507(new TimerSettingsScreen(chat));
        ModConfig config = ModConfig.get();
        // Ten clicks from design 0 reach 10 and the eleventh wraps to 0, so designs run from 0 to
        // 10.
        for (int i = 0; i < 10; i++) host.clickButton("Design: ");
        assertEquals(10, config.selectedDesign);
        assertTrue(host.frame().texts().contains("Design: Red Hazard"));
        host.clickButton("Design: ");
        assertEquals(0, config.selectedDesign);

        for (int i = 0; i < 2; i++) host.clickButton("Time Mode: ");
        assertTrue(host.frame().texts().contains("Time Mode: Millis Only"));
        host.clickButton("Time Mode: ");
        assertEquals(0, config.timeMode);

        // Four clicks from 1.0 reach 3.0x and a fifth wraps round to 0.5.
        for (int i = 0; i < 4; i++) host.clickButton("Scale: ");
        assertTrue(host.frame().texts().contains("Scale: 3.0x"));
        host.clickButton("Scale: ");
        assertEquals(0.5f, config.timerScale);

        assertTrue(savedConfig().contains("\"timerScale\": 0.5"));
        host.clickButton("Show Grid: ");
        assertTrue(host.frame().texts().contains("Show Grid: OFF"));
        assertTrue(savedConfig().contains("\"showGrid\": false"));
        host.clickButton("Hide in F3: ");
        assertTrue(host.frame().texts().contains("Hide in F3: ON"));
        assertTrue(savedConfig().contains("\"hideInF3\": true"));

        host.clickButton("Save & Close");
        assertSame(chat, host.client.field_1755);
    }
}

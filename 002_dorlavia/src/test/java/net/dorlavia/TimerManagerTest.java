/*
 * Drives TimerManager through host client ticks and reads its static isStarted, isFinished and
 * elapsedMillis fields directly. A 50-ms sleep before each tick lets real time pass at twenty
 * ticks a second. Each world's run is saved to saves/<world>/notimetomine_time.json, which saved()
 * reads back. Every test first leaves the current world and enters one of its own.
 */
package net.dorlavia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1510;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The run timer's ticks, save file and public calls, started as the game starts the mod. */
class TimerManagerTest {
    static Path gameDir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        gameDir = Files.createTempDirectory("game");
        host = new Host(gameDir);
    }

    static void ticks(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Thread.sleep(50);
            host.tick();
        }
    }

    /**
     * Gives an empty string while the file is missing or unreadable, so contains-checks simply
     * fail until it appears.
     */
    static String saved(String world) {
        try {
            return Files.readString(gameDir.resolve("saves").resolve(world).resolve("notimetomine_time.json"));
        } catch (Exception missing) {
            return "";
        }
    }

    /** Enters a world and walks one block, so its run is going. */
    static class_746 running(String world) throws Exception {
        host.leaveWorld();
        class_746 player = host.enterWorld(world);
        // One tick comes before the move, the baseline tick that the run needs before movement can
        // start it.
        ticks(1);
        player.x += 1;
        ticks(2);
        assertTrue(TimerManager.isStarted);
        return player;
    }

    @Test
    void startsOnFirstMoveSavesToTheWorldAndResumesOnReturn() throws Exception {
        host.leaveWorld();
        class_746 player = host.enterWorld("run");
        ticks(3);
        assertEquals("0s.00", String.join(" ", host.frame().texts()));
        assertFalse(TimerManager.isStarted);
        player.x += 1;
        ticks(3);
        long before = TimerManager.elapsedMillis;
        assertTrue(TimerManager.isStarted && before > 0);

        host.leaveWorld();
        // Leaving zeroes the in-memory time but writes the old value to the world's file. That
        // write can land a little later, so frames are drawn until it appears.
        assertEquals(0, TimerManager.elapsedMillis);
        assertTrue(host.frameUntil(() -> saved("run").contains("\"elapsedMillis\": " + before)));
        host.enterWorld("run");
        host.tick();
        // One tick after re-entering restores the exact saved time and the started flag.
        assertEquals(before, TimerManager.elapsedMillis);
        assertTrue(TimerManager.isStarted);
    }

    @Test
    void movementInputStartsTheRunOnlyAfterTheBaselineTick() throws Exception {
        host.leaveWorld();
        class_746 player = host.enterWorld("input");
        player.field_3913.field_3905 = 1;
        ticks(1);
        // Input held from the first tick does not start the run; the second tick, compared against
        // that baseline, does.
        assertFalse(TimerManager.isStarted);
        ticks(1);
        assertTrue(TimerManager.isStarted);
    }

    @Test
    void aGapOverOneSecondAddsNothing() throws Exception {
        running("gap");
        long before = TimerManager.elapsedMillis;
        Thread.sleep(1100);
        host.tick();
        // A gap of more than a second between ticks adds nothing, and the following 50-ms ticks
        // count again.
        assertEquals(before, TimerManager.elapsedMillis);
        ticks(2);
        assertTrue(TimerManager.elapsedMillis > before);
    }

    @Test
    void stopStartAndResetEachSave() throws Exception {
        class_746 player = running("calls");
        TimerManager.stopTimer();
        long stopped = TimerManager.elapsedMillis;
        assertTrue(host.frameUntil(() -> saved("calls").contains("\"isFinished\": true")));
        player.x += 1;
        ticks(2);
        // stopTimer freezes the time and saves isFinished, and a later move does not restart the
        // run.
        assertEquals(stopped, TimerManager.elapsedMillis);

        TimerManager.startTimer();
        ticks(2);
        assertTrue(TimerManager.elapsedMillis > stopped);

        TimerManager.resetTimer();
        assertTrue(host.frameUntil(() -> saved("calls").contains("\"elapsedMillis\": 0")));
        ticks(2);
        // resetTimer saves zero and leaves the run waiting for the next move.
        assertFalse(TimerManager.isStarted);
        player.x += 1;
        ticks(1);
        assertTrue(TimerManager.isStarted);
    }

    @Test
    void deadDragonFinishesTheRun() throws Exception {
        class_746 player = running("dragon");
        class_1510 dragon = new class_1510();
        host.client.field_1687.entities.add(dragon);
        ticks(1);
        assertFalse(TimerManager.isFinished);
        dragon.health = 0;
        ticks(1);
        long frozen = TimerManager.elapsedMillis;
        assertTrue(TimerManager.isFinished);
        player.x += 2;
        ticks(2);
        // Once the dragon's health is 0, the time freezes and isStarted turns false, so later
        // moves change nothing.
        assertEquals(frozen, TimerManager.elapsedMillis);
        assertFalse(TimerManager.isStarted);
        assertTrue(host.frameUntil(() -> saved("dragon").contains("\"isFinished\": true")));
    }

    @Test
    void deathResetsTheRunOnlyWithAutoReset() throws Exception {
        class_746 player = running("death");
        player.health = 0;
        ticks(2);
        // With autoReset on, death zeroes the time and clears isStarted until a move after
        // reviving.
        assertEquals(0, TimerManager.elapsedMillis);
        assertFalse(TimerManager.isStarted);
        player.health = 20;
        player.x += 1;
        ticks(2);
        assertTrue(TimerManager.isStarted);

        ModConfig.get().autoReset = false;
        long before = TimerManager.elapsedMillis;
        player.health = 0;
        ticks(2);
        assertTrue(TimerManager.elapsedMillis > before);
        ModConfig.get().autoReset = true;
    }
}

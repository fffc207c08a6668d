package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Minecraft's MinecraftClient: the one client the host made, with the fields the mod
 * reads. The host sets the player, world and integrated server, and runs the queued tasks each frame.
 */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729;
    public class_437 field_1755;
    public class_1132 server;
    private final class_1041 window;
    private final class_374 toasts = new class_374();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window) {
        this.window = window;
        this.field_1729 = new class_312(window);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public boolean method_1542() { return server != null; }

    public class_1132 method_1576() { return server; }

    public class_1041 method_22683() { return window; }

    public class_374 method_1566() { return toasts; }

    /** Opens the screen, or none, and initialises it with the scaled window size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** Host: runs the tasks queued for the client thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}

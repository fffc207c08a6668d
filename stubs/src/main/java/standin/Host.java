package standin;

import static org.lwjgl.glfw.GLFW.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Stand-in for the game itself: opens the window, makes the client, starts the mods through the
 * loader, enters singleplayer worlds and drives frames and ticks. No rendering, no world simulation:
 * the player moves where it is put.
 */
public final class Host {
    public static final int SCALE = 2;
    public final Path gameDir;
    public final class_310 client;
    private boolean wasMouseDown, held;
    private Robot robot;

    public Host(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        this.client = new class_310(new class_1041(854, 480, SCALE));
        FabricLoader.getInstance().loadMods(gameDir);
    }

    /** Enters the singleplayer world of that name, in saves/ of the game directory, standing still. */
    public class_746 enterWorld(String name) throws Exception {
        client.server = new class_1132(name, Files.createDirectories(gameDir.resolve("saves").resolve(name)));
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        client.field_1724.x = 0.5;
        client.field_1724.y = 64;
        client.field_1724.z = 0.5;
        return client.field_1724;
    }

    public void leaveWorld() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        client.field_1724 = null;
        client.field_1687 = null;
        client.server = null;
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client); }

    /** One frame: input (a press goes to the open screen), queued tasks, the HUD, then the screen. */
    public class_332 frame() {
        glfwPollEvents();
        int mouseX = (int) client.field_1729.method_1603() / SCALE, mouseY = (int) client.field_1729.method_1604() / SCALE;
        boolean mouseDown = glfwGetMouseButton(client.method_22683().method_4490(), GLFW_MOUSE_BUTTON_LEFT) == GLFW_PRESS;
        if (mouseDown && !wasMouseDown && client.field_1755 != null) client.field_1755.method_25402(mouseX, mouseY, 0);
        wasMouseDown = mouseDown;
        client.runTasks();
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0);
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0);
        return context;
    }

    /** A person's hand: moves the X pointer over a point of the window (GUI units) and holds or releases the left button. */
    public void pointer(double x, double y, boolean down) throws Exception {
        if (robot == null) robot = new Robot();
        long window = client.method_22683().method_4490();
        int[] left = new int[1], top = new int[1];
        glfwGetWindowPos(window, left, top);
        robot.mouseMove(left[0] + (int) (x * SCALE), top[0] + (int) (y * SCALE));
        if (down && !held) robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        if (!down && held) robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        held = down;
        for (int i = 0; i < 200; i++) {
            glfwPollEvents();
            if ((glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT) == GLFW_PRESS) == down
                    && (int) client.field_1729.method_1603() == (int) (x * SCALE)) return;
            Thread.sleep(5);
        }
    }

    /** Press and release at one point, a frame each. Returns the frame that saw the press. */
    public class_332 click(double x, double y) throws Exception {
        pointer(x, y, true);
        class_332 pressed = frame();
        pointer(x, y, false);
        frame();
        return pressed;
    }

    /** Clicks the middle of the open screen's widget whose label starts so. */
    public void clickButton(String label) throws Exception {
        for (class_339 widget : client.field_1755.children) {
            if (widget.method_25369().getString().startsWith(label)) {
                click(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    /** Runs frames until the condition holds, for five seconds at most. */
    public boolean frameUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            frame();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the game for the seconds given: the player stands two seconds, then walks five blocks. */
    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of("target", "game").toAbsolutePath());
        host.enterWorld("New World");
        long start = System.currentTimeMillis();
        int toastsShown = 0;
        for (int tick = 0; tick < Integer.parseInt(args[0]) * 20; tick++) {
            if (tick >= 40 && tick < 60) host.client.field_1724.x += 0.25;
            host.tick();
            boolean print = tick % 20 == 0;
            do {
                class_332 frame = host.frame();
                if (print) System.out.println("HUD: " + String.join(" ", frame.texts()));
                print = false;
                Thread.sleep(16);
            } while (System.currentTimeMillis() < start + (tick + 1) * 50L);
            for (; toastsShown < host.client.method_1566().shown.size(); toastsShown++) {
                System.out.println("Toast: " + host.client.method_1566().shown.get(toastsShown));
            }
        }
        host.leaveWorld();
        // The mod's own save threads finish their writes before the game exits.
        Thread.sleep(500);
        System.out.println("Left the world; game directory: " + host.gameDir);
        System.exit(0);
    }
}

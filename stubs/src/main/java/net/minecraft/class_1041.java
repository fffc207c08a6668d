package net.minecraft;

import static org.lwjgl.glfw.GLFW.*;

/** Stand-in for the game window: a real GLFW window with no renderer; the GUI scale divides its pixels. */
public class class_1041 {
    private final long handle;
    private final int width, height, scale;

    public class_1041(int width, int height, int scale) {
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start");
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        handle = glfwCreateWindow(width, height, "Minecraft", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public long method_4490() { return handle; }

    public int method_4480() { return width; }

    public int method_4507() { return height; }

    public int method_4486() { return width / scale; }

    public int method_4502() { return height / scale; }
}

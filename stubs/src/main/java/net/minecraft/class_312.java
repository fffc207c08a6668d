package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Mouse: the cursor position in window pixels, read from GLFW. */
public class class_312 {
    private final class_1041 window;
    private final double[] x = new double[1], y = new double[1];

    public class_312(class_1041 window) { this.window = window; }

    public double method_1603() {
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return x[0];
    }

    public double method_1604() {
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return y[0];
    }
}

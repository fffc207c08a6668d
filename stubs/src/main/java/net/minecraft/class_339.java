package net.minecraft;

/** Stand-in for ClickableWidget: a box with a message that takes a click while active. */
public abstract class class_339 {
    public final int x, y, width, height;
    public boolean field_22763 = true;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    public class_2561 method_25369() { return message; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF404040 : 0xFF202020);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /**
     * Any button counts and no click sound plays here, while the game's widget takes only the left
     * button and plays its down sound first.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    protected abstract void method_25348(double mouseX, double mouseY);
}

/*
 * Builds buttons through a builder that starts at 150 by 20 GUI pixels at 0,0 until method_46434
 * sets position and size; a click passes the button to its press action.
 */
package net.minecraft;

/** Stand-in for ButtonWidget: a click runs its press action. */
public class class_4185 extends class_339 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, class_4241 onPress) { return new Builder(message, onPress); }

    @Override
    protected void method_25348(double mouseX, double mouseY) { onPress.onPress(this); }

    public static class Builder {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private Builder(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}

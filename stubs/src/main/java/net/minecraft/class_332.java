package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DrawContext: no renderer; it records each fill and text in screen coordinates. */
public class class_332 {
    /** One call: text is null for a fill. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }

    /**
     * Corners stay in the given order, while the game's fill first sorts them.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2), color));
    }

    /**
     * The shadow flag is ignored here.
     */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int right = x + textRenderer.method_1727(text);
        drawn.add(new Drawn(text, matrices.x(x), matrices.y(y), matrices.x(right), matrices.y(y + 9), color));
        return right;
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(textRenderer, s, centerX - textRenderer.method_1727(s) / 2, y, color, true);
    }

    /** Host: the texts drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.text() != null).map(Drawn::text).toList();
    }
}

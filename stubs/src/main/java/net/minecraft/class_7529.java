package net.minecraft;

/** Stand-in for EditBoxWidget: multi-line text, with a placeholder drawn while empty. */
public class class_7529 extends class_339 {
    private final class_327 textRenderer;
    private final class_2561 placeholder;
    private String text = "";

    public class_7529(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
        this.placeholder = placeholder;
    }

    public String method_44405() { return text; }

    public void method_44400(String text) { this.text = text; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_51439(textRenderer, text.isEmpty() ? placeholder : class_2561.method_43470(text), x + 4, y + 4, 0xE0E0E0, false);
    }

    /**
     * This is empty here, while the game's box moves its cursor to the click.
     */
    @Override
    protected void method_25348(double mouseX, double mouseY) {}
}

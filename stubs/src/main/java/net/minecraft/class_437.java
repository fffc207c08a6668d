package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Screen: holds its widgets, draws them, and hands a click to the active widget under it. */
public class class_437 {
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    /** Host: every widget that takes clicks. */
    public final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        return method_25429(widget);
    }

    protected <T extends class_339> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : drawables) widget.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * This is always one flat fill, while the game draws a gradient over a world and its own
     * backdrop on menus.
     */
    public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { method_25420(context); }

    public void method_25419() { field_22787.method_1507(null); }

    /**
     * Unlike the game, a widget that takes the click does not become focused here.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : children) if (widget.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    /** Escape (256) closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) method_25419();
        return keyCode == 256;
    }
}

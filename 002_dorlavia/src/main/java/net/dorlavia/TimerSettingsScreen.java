/*
 * Builds a two-column grid of buttons that edit the ModConfig from ModConfig.get() in place. Each
 * click cycles or toggles one setting, relabels its own button from a translation key with the new
 * value and calls save() at once. Button positions come from the screen width and height in
 * method_25426. Two switch helpers turn stored design and time-mode ids into display names. Done
 * and method_25419 hand control back to the parent screen, and a bottom-left button opens a
 * FeedbackScreen built with this screen.
 */
package net.dorlavia;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * TimerSettingsScreen allows local configuration of the timer appearance and behavior.
 */
public class TimerSettingsScreen extends class_437 {
    /**
     * Shown again by method_25419 when this screen closes.
     */
    private final class_437 parent;
    /**
     * Fetched once in the constructor; every handler writes its field and then calls save() on
     * this object.
     */
    private final ModConfig config;

    public TimerSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("text.notimetomine.settings"));
        this.parent = parent;
        this.config = ModConfig.get();
    }

    @Override
    protected void method_25426() {
        int btnWidth = 150;
        int btnHeight = 20;
        int gapX = 10;
        // Row pitch: 20-high buttons plus 4 pixels of space, so row n sits at startY + gapY * n.
        int gapY = 24;

        // With field_22789 = 400, col1X = 200 - 150 - 5 = 45 and col2X = 205, centering two
        // 150-wide columns 10 pixels apart.
        int col1X = this.field_22789 / 2 - btnWidth - gapX / 2;
        int col2X = this.field_22789 / 2 + gapX / 2;
        int startY = 40;

        // Row 1: Themes & Time Mode
        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.design_theme", getDesignName(config.selectedDesign)),
                button -> {
                    // Cycles 0 through 10, so 10 wraps to 0; the modulo also pulls any larger
                    // stored id back into that range.
                    config.selectedDesign = (config.selectedDesign + 1) % 11;
                    button.method_25355(class_2561.method_43469("text.notimetomine.design_theme", getDesignName(config.selectedDesign)));
                    config.save();
                }
        ).method_46434(col1X, startY, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.time_mode", getTimeModeName(config.timeMode)),
                button -> {
                    // Cycles 0, 1, 2 and back to 0, the ids getTimeModeName names.
                    config.timeMode = (config.timeMode + 1) % 3;
                    button.method_25355(class_2561.method_43469("text.notimetomine.time_mode", getTimeModeName(config.timeMode)));
                    config.save();
                }
        ).method_46434(col2X, startY, btnWidth, btnHeight).method_46431());

        // Row 2: Scale & Text Shadow
        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.timer_scale", config.timerScale + "x"),
                button -> {
                    config.timerScale += 0.5f;
                    // Steps 0.5, 1.0 … 3.0 and then wraps: 3.0 + 0.5 = 3.5 exceeds 3.0 and becomes
                    // 0.5. An off-grid value such as 2.75 goes to 3.25 and then wraps to 0.5.
                    if (config.timerScale > 3.0f) config.timerScale = 0.5f;
                    button.method_25355(class_2561.method_43469("text.notimetomine.timer_scale", config.timerScale + "x"));
                    config.save();
                }
        ).method_46434(col1X, startY + gapY, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.text_shadow", config.textShadow ? "ON" : "OFF"),
                button -> {
                    config.textShadow = !config.textShadow;
                    button.method_25355(class_2561.method_43469("text.notimetomine.text_shadow", config.textShadow ? "ON" : "OFF"));
                    config.save();
                }
        ).method_46434(col2X, startY + gapY, btnWidth, btnHeight).method_46431());

        // Row 3: Show Grid & Hide in F3
        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.show_grid", config.showGrid ? "ON" : "OFF"),
                button -> {
                    config.showGrid = !config.showGrid;
                    button.method_25355(class_2561.method_43469("text.notimetomine.show_grid", config.showGrid ? "ON" : "OFF"));
                    config.save();
                }
        ).method_46434(col1X, startY + gapY * 2, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.hide_in_f3", config.hideInF3 ? "ON" : "OFF"),
                button -> {
                    config.hideInF3 = !config.hideInF3;
                    button.method_25355(class_2561.method_43469("text.notimetomine.hide_in_f3", config.hideInF3 ? "ON" : "OFF"));
                    config.save();
                }
        ).method_46434(col2X, startY + gapY * 2, btnWidth, btnHeight).method_46431());

        // Row 4: Auto Reset & Tick Sound
        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.auto_reset", config.autoReset ? "ON" : "OFF"),
                button -> {
                    config.autoReset = !config.autoReset;
                    button.method_25355(class_2561.method_43469("text.notimetomine.auto_reset", config.autoReset ? "ON" : "OFF"));
                    config.save();
                }
        ).method_46434(col1X, startY + gapY * 3, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("text.notimetomine.tick_sound", config.tickSound ? "ON" : "OFF"),
                button -> {
                    config.tickSound = !config.tickSound;
                    button.method_25355(class_2561.method_43469("text.notimetomine.tick_sound", config.tickSound ? "ON" : "OFF"));
                    config.save();
                }
        ).method_46434(col2X, startY + gapY * 3, btnWidth, btnHeight).method_46431());

        // Done Button (Centered)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.done"),
                button -> method_25419()
        ).method_46434(this.field_22789 / 2 - 100, startY + gapY * 5, 200, btnHeight).method_46431());

        // Report a Bug Button (Bottom-Left pinned)
        int bugBtnWidth = 160;
        // Pinned 10 pixels from the left and bottom edges: with field_22790 = 240 its y is 240 -
        // 20 - 10 = 210.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("text.notimetomine.report_bug"),
                button -> {
                    // When field_22787 is null the click does nothing.
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new FeedbackScreen(this));
                    }
                }
        ).method_46434(10, this.field_22790 - btnHeight - 10, bugBtnWidth, btnHeight).method_46431());
    }

    /**
     * Any id outside 0..10 is labelled Custom.
     */
    private String getDesignName(int id) {
        return switch (id) {
            case 0 -> "Classic Dark";
            case 1 -> "Minimalist Text";
            case 2 -> "Neon Cyberpunk";
            case 3 -> "Retro Arcade";
            case 4 -> "Glassmorphic Blue";
            case 5 -> "Pill Accent Bar";
            case 6 -> "Gradient Header";
            case 7 -> "Modern Slate";
            case 8 -> "Compact Badge";
            case 9 -> "Bold Shadowed Banner";
            case 10 -> "Red Hazard";
            default -> "Custom";
        };
    }

    /**
     * Ids outside 0..2 are labelled Default.
     */
    private String getTimeModeName(int id) {
        return switch (id) {
            case 0 -> "Sec + Millis";
            case 1 -> "Seconds Only";
            case 2 -> "Ticks";
            default -> "Default";
        };
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background first, then the title centered at y 15 in white, then super.method_25394, so
        // whatever super draws lands on top.
        this.method_25420(context);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Switches back to parent rather than closing, and does nothing when field_22787 is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}

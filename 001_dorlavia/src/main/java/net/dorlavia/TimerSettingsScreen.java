/*
 * Builds a settings screen whose buttons each cycle one ModConfig field, save it at once and
 * relabel themselves through translated texts. The screen keeps the config instance fetched when
 * it was built and the screen to go back to. Both the last button and closing return to that
 * parent, with nothing left to save, because every change was already written.
 */
package net.dorlavia;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TimerSettingsScreen extends class_437 {
    private final class_437 parent;
    private final ModConfig config;

    public TimerSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("text.notimetomine.settings"));
        this.parent = parent;
        this.config = ModConfig.get();
    }

    @Override
    protected void method_25426() {
        // Buttons are 210 wide and centred, stacked every 24 pixels from y 40; the sixth slot
        // stays empty, so the last button sits at y 184.
        int startX = this.field_22789 / 2 - 105;
        int startY = 40;
        int btnWidth = 210;
        int btnHeight = 20;
        int gap = 24;

        this.method_37063(class_4185.method_46430(class_2561.method_43469("text.notimetomine.design_theme", getDesignName(config.selectedDesign)), b -> {
            // Cycles through the 11 designs renderDesign handles, with 10 wrapping back to 0.
            config.selectedDesign = (config.selectedDesign + 1) % 11;
            b.method_25355(class_2561.method_43469("text.notimetomine.design_theme", getDesignName(config.selectedDesign)));
            config.save();
        }).method_46434(startX, startY, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43469("text.notimetomine.time_mode", getTimeModeName(config.timeMode)), b -> {
            // Cycles 0, 1, 2, the three modes formatTime treats apart.
            config.timeMode = (config.timeMode + 1) % 3;
            b.method_25355(class_2561.method_43469("text.notimetomine.time_mode", getTimeModeName(config.timeMode)));
            config.save();
        }).method_46434(startX, startY + gap, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43469("text.notimetomine.timer_scale", config.timerScale + "x"), b -> {
            // Steps 0.5, 1.0 and so on up to 3.0, then wraps to 0.5; a value off these steps, such
            // as 1.25, climbs by 0.5 until it passes 3.0.
            config.timerScale += 0.5f;
            if (config.timerScale > 3.0f) config.timerScale = 0.5f;
            b.method_25355(class_2561.method_43469("text.notimetomine.timer_scale", config.timerScale + "x"));
            config.save();
        }).method_46434(startX, startY + gap * 2, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43469("text.notimetomine.show_grid", config.showGrid ? "ON" : "OFF"), b -> {
            config.showGrid = !config.showGrid;
            b.method_25355(class_2561.method_43469("text.notimetomine.show_grid", config.showGrid ? "ON" : "OFF"));
            config.save();
        }).method_46434(startX, startY + gap * 3, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43469("text.notimetomine.hide_in_f3", config.hideInF3 ? "ON" : "OFF"), b -> {
            config.hideInF3 = !config.hideInF3;
            b.method_25355(class_2561.method_43469("text.notimetomine.hide_in_f3", config.hideInF3 ? "ON" : "OFF"));
            config.save();
        }).method_46434(startX, startY + gap * 4, btnWidth, btnHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("text.notimetomine.save_close"), b -> {
            // Only switches back; each button already saved its own change.
            this.field_22787.method_1507(parent);
        }).method_46434(startX, startY + gap * 6, btnWidth, btnHeight).method_46431());
    }

    /**
     * Labels follow the renderDesign cases, and any other id shows as Custom.
     */
    private String getDesignName(int id) {
        switch (id) {
            case 0: return "Classic Dark";
            case 1: return "Minimalist Text";
            case 2: return "Neon Cyberpunk";
            case 3: return "Retro Arcade";
            case 4: return "Glassmorphic Blue";
            case 5: return "Pill Accent Bar";
            case 6: return "Gradient Header";
            case 7: return "Modern Slate";
            case 8: return "Compact Badge";
            case 9: return "Bold Shadowed Banner";
            case 10: return "Red Hazard";
            default: return "Custom";
        }
    }

    /**
     * 0 shows hundredths, 1 drops them and 2 shows raw milliseconds; other values are labelled
     * Default and format like 1.
     */
    private String getTimeModeName(int id) {
        switch (id) {
            case 0: return "Sec + Millis";
            case 1: return "Seconds Only";
            case 2: return "Millis Only";
            default: return "Default";
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws the background, then the title centred at y 15, then lets the parent class draw
        // the buttons on top.
        this.method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Sends the client back to the screen this one was opened from, the same as the last
        // button.
        this.field_22787.method_1507(parent);
    }
}

/*
 * Draws the timer as a HUD box on each frame, using the elapsed time from TimerManager and the
 * position, scale and design from ModConfig. While the current screen is a class_408, onHudRender
 * also shows POS and SET buttons: POS toggles edit mode, in which the box can be dragged onto a
 * 10-pixel grid centred on the window, and SET opens TimerSettingsScreen. A click is the frame on
 * which the left button goes down, found with wasMouseDown carried between frames. Dragging writes
 * the new position into the config and saves it.
 */
package net.dorlavia;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;

public class TimerHud implements HudRenderCallback {

    private boolean isEditMode = false;
    private boolean isDragging = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private boolean wasMouseDown = false;
    /**
     * Whole second of elapsed time for which the tick sound last played; -1 before the first.
     */
    private long lastPlayedSecond = -1;

    @Override
    public void onHudRender(class_332 drawContext, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (client.field_1690.field_1842) return;

        ModConfig config = ModConfig.get();
        if (config.hideInF3 && client.field_1690.field_1866) return;

        int windowWidth = client.method_22683().method_4486();
        int windowHeight = client.method_22683().method_4502();

        // A hudX of -1 marks a position never set; the first frame puts the box 120 pixels left of
        // the right edge and 10 from the top, then saves, so a window 427 wide gives hudX 307.
        if (config.hudX == -1) {
            config.hudX = windowWidth - 120;
            config.hudY = 10;
            config.save();
        }

        handleTickSound(client, config);

        String timeText = formatTime(TimerManager.elapsedMillis, config.timeMode);
        int textWidth = client.field_1772.method_1727(timeText);

        // The box has 7 pixels of padding on each side of the text and is 18 high in unscaled
        // units. The scaled size, truncated by the int cast, is used for hit tests and clamping,
        // so a 40-pixel text at scale 1.5 gives a 54 by 18 box and an 81 by 27 hit area.
        int boxWidth = textWidth + 14;
        int boxHeight = 18;

        int scaledWidth = (int) (boxWidth * config.timerScale);
        int scaledHeight = (int) (boxHeight * config.timerScale);

        // The cursor is rescaled by windowWidth over method_4480, and likewise for height, so it
        // is in the same units as hudX, hudY and the button bounds.
        double mouseX = client.field_1729.method_1603() * windowWidth / client.method_22683().method_4480();
        double mouseY = client.field_1729.method_1604() * windowHeight / client.method_22683().method_4507();
        boolean isMouseDown = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // True only on the first frame the button is held, because wasMouseDown is updated at the
        // very end of this method; holding the button does not keep toggling or restarting drags.
        boolean isClick = isMouseDown && !wasMouseDown;

        if (client.field_1755 instanceof class_408) {
            drawChatControls(drawContext, client, mouseX, mouseY, isClick);
        } else {
            // Leaving the class_408 screen turns edit mode off, so POS must be pressed again the
            // next time.
            isEditMode = false;
        }

        if (isEditMode) {
            handleDragging(drawContext, config, mouseX, mouseY, isMouseDown, isClick, windowWidth, windowHeight, scaledWidth, scaledHeight);
        }

        // renderDesign draws at 0,0 in unscaled units; this matrix moves that origin to hudX,hudY
        // and applies timerScale, and the pop below restores it for later HUD drawing.
        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_46416(config.hudX, config.hudY, 0);
        drawContext.method_51448().method_22905(config.timerScale, config.timerScale, 1.0f);

        renderDesign(drawContext, client, timeText, boxWidth, boxHeight, config);

        drawContext.method_51448().method_22909();

        wasMouseDown = isMouseDown;
    }

    private void handleTickSound(class_310 client, ModConfig config) {
        if (!config.tickSound || !TimerManager.isStarted || TimerManager.isFinished) return;

        // Plays once per new whole second and never for second 0: at 2350 ms currentSecond is 2,
        // so it plays once and then stays silent until 3000 ms.
        long currentSecond = TimerManager.elapsedMillis / 1000;
        if (currentSecond != lastPlayedSecond && currentSecond > 0) {
            lastPlayedSecond = currentSecond;
            if (client.field_1724 != null) {
                client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.15f, 1.8f);
            }
        }
    }

    private void drawChatControls(class_332 ctx, class_310 client, double mouseX, double mouseY, boolean isClick) {
        // Two 28 by 20 buttons at y 10, spanning x 10 to 38 and 42 to 70; hover bounds are
        // inclusive and do not overlap.
        int btnY = 10; int btnPickX = 10; int btnSetX = 42; int btnW = 28; int btnH = 20;
        boolean hoverPick = mouseX >= btnPickX && mouseX <= btnPickX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        boolean hoverSet = mouseX >= btnSetX && mouseX <= btnSetX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;

        ctx.method_25294(btnPickX, btnY, btnPickX + btnW, btnY + btnH, hoverPick ? 0xDD555555 : 0xDD000000);
        ctx.method_51439(client.field_1772, class_2561.method_43470("POS"), btnPickX + 5, btnY + 6, hoverPick ? 0xFF00FFCC : 0xFFFFFF, true);

        ctx.method_25294(btnSetX, btnY, btnSetX + btnW, btnY + btnH, hoverSet ? 0xDD555555 : 0xDD000000);
        ctx.method_51439(client.field_1772, class_2561.method_43470("SET"), btnSetX + 5, btnY + 6, hoverSet ? 0xFF00FFCC : 0xFFFFFF, true);

        // A click on SET opens TimerSettingsScreen with the current screen passed as its argument.
        if (isClick) {
            if (hoverPick) isEditMode = !isEditMode;
            else if (hoverSet) client.method_1507(new TimerSettingsScreen(client.field_1755));
        }
    }

    private void handleDragging(class_332 ctx, ModConfig cfg, double mouseX, double mouseY, boolean isMouseDown, boolean isClick, int wWidth, int wHeight, int sWidth, int sHeight) {
        if (cfg.showGrid) drawCenteredGrid(ctx, wWidth, wHeight);

        boolean isHoverHud = mouseX >= cfg.hudX && mouseX <= cfg.hudX + sWidth && mouseY >= cfg.hudY && mouseY <= cfg.hudY + sHeight;
        // A drag starts only on the click frame over the scaled box, and the offset keeps the
        // grabbed point under the cursor; releasing the button ends it.
        if (isClick && isHoverHud) {
            isDragging = true;
            dragOffsetX = (int) mouseX - cfg.hudX;
            dragOffsetY = (int) mouseY - cfg.hudY;
        }

        if (!isMouseDown) isDragging = false;

        if (isDragging) {
            int targetX = (int) mouseX - dragOffsetX;
            int targetY = (int) mouseY - dragOffsetY;

            int grid = 10;
            // Snaps to steps of 10 measured from the window centre: with width 427 the centre is
            // 213, a target of 250 gives 37/10 = 3.7, which rounds to 4, so hudX becomes 253.
            cfg.hudX = (wWidth / 2) + Math.round((float) (targetX - wWidth / 2) / grid) * grid;
            cfg.hudY = (wHeight / 2) + Math.round((float) (targetY - wHeight / 2) / grid) * grid;

            // Clamping keeps the whole scaled box inside the window; the config is saved on every
            // frame the drag continues.
            cfg.hudX = Math.max(0, Math.min(cfg.hudX, wWidth - sWidth));
            cfg.hudY = Math.max(0, Math.min(cfg.hudY, wHeight - sHeight));
            cfg.save();
        }
        // A filled rectangle one pixel larger than the scaled box on each side, drawn before the
        // timer, which is painted over it.
        ctx.method_25294(cfg.hudX - 1, cfg.hudY - 1, cfg.hudX + sWidth + 1, cfg.hudY + sHeight + 1, 0xFFFF3333);
    }

    private void renderDesign(class_332 ctx, class_310 client, String text, int w, int h, ModConfig cfg) {
        // A selectedDesign outside 0 to 10 matches no case and draws nothing.
        int x = 0;
        int y = 0;

        // Each design draws its own background, border and text colors
        switch (cfg.selectedDesign) {
            case 0:
                ctx.method_25294(x, y, x + w, y + h, 0x80000000);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, cfg.textColor, cfg.textShadow);
                break;
            case 1:
                ctx.method_51433(client.field_1772, text, x + 2, y + 5, cfg.textColor, true);
                break;
            case 2:
                ctx.method_25294(x, y, x + w, y + h, 0xCC050510);
                drawOutline(ctx, x, y, w, h, 0xFF00FFCC);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFF00FFCC, true);
                break;
            case 3:
                ctx.method_25294(x, y, x + w, y + h, 0xFF111111);
                drawOutline(ctx, x, y, w, h, 0xFFFF0055);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFF0055, false);
                break;
            case 4:
                ctx.method_25294(x, y, x + w, y + h, 0x90102040);
                ctx.method_25294(x, y, x + w, y + 1, 0xFF4080FF);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFE0F0FF, cfg.textShadow);
                break;
            case 5:
                ctx.method_25294(x, y, x + w, y + h, 0xAA151515);
                ctx.method_25294(x, y, x + 3, y + h, cfg.accentColor);
                ctx.method_51433(client.field_1772, text, x + 9, y + 5, cfg.textColor, cfg.textShadow);
                break;
            case 6:
                ctx.method_25294(x, y, x + w, y + h, 0xDD202020);
                ctx.method_25294(x, y, x + w, y + 3, cfg.accentColor);
                ctx.method_51433(client.field_1772, text, x + 7, y + 6, cfg.textColor, cfg.textShadow);
                break;
            case 7:
                ctx.method_25294(x, y, x + w, y + h, 0xFF2A2E3D);
                drawOutline(ctx, x, y, w, h, 0xFF4E556B);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFE2E8F0, cfg.textShadow);
                break;
            case 8:
                ctx.method_25294(x, y, x + w, y + h, 0xEEFFFFFF);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFF000000, false);
                break;
            case 9:
                ctx.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0xAA000000);
                ctx.method_25294(x, y, x + w, y + h, 0xFF331144);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFF88FF, true);
                break;
            case 10:
                ctx.method_25294(x, y, x + w, y + h, 0xDD330000);
                drawOutline(ctx, x, y, w, h, 0xFFFF2222);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFFD700, true);
                break;
        }
    }

    /**
     * Four 1-pixel edges inside the w by h bounds, so the outline does not enlarge the box.
     */
    private void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private String formatTime(long totalMillis, int mode) {
        // Mode 2 counts game ticks at 50 ms each, so 3000 ms reads 60 t.
        if (mode == 2) return (totalMillis / 50) + " t";

        long totalSec = totalMillis / 1000;
        long hundredths = (totalMillis % 1000) / 10;
        long hours = totalSec / 3600;
        long minutes = (totalSec % 3600) / 60;
        long seconds = totalSec % 60;

        String baseTime;
        // Hours and minutes appear only when non-zero: 3723456 ms gives 1:02:03, 75120 ms gives
        // 1:15 and 9000 ms gives 9s.
        if (hours > 0) baseTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
        else if (minutes > 0) baseTime = String.format("%d:%02d", minutes, seconds);
        else baseTime = String.format("%ds", seconds);

        // Mode 0 appends hundredths, so 75120 ms reads 1:15.12; any mode other than 0 or 2 returns
        // the base time alone.
        if (mode == 0) {
            return baseTime + String.format(".%02d", hundredths);
        }
        return baseTime;
    }

    private void drawCenteredGrid(class_332 drawContext, int width, int height) {
        int gridSize = 10;
        int centerX = width / 2;
        int centerY = height / 2;
        int gridColor = 0x15FFFFFF;
        int centerColor = 0xAA00FF55;

        // Lines step 10 pixels out from the centre, the same points handleDragging snaps to. The
        // first loop draws the centre line in its own colour, and the second loop starts 10 pixels
        // to its left so that line is drawn only once.
        for (int x = centerX; x < width; x += gridSize) {
            drawContext.method_25294(x, 0, x + 1, height, x == centerX ? centerColor : gridColor);
        }
        for (int x = centerX - gridSize; x >= 0; x -= gridSize) {
            drawContext.method_25294(x, 0, x + 1, height, gridColor);
        }

        for (int y = centerY; y < height; y += gridSize) {
            drawContext.method_25294(0, y, width, y + 1, y == centerY ? centerColor : gridColor);
        }

        for (int y = centerY - gridSize; y >= 0; y -= gridSize) {
            drawContext.method_25294(0, y, width, y + 1, gridColor);
        }
    }
}

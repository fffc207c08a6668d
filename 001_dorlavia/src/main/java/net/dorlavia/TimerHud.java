/*
 * Draws a singleplayer run timer on the HUD each frame and lets the player move it. onHudRender
 * does everything in one pass: it syncs its fields with ModConfig, resets on a new world or on
 * death, checks for a finished dragon fight, and starts timing on the first block move. It then
 * handles the chat-screen buttons and dragging, and finally draws through renderDesign under a
 * translated and scaled transform. The fields carry state from frame to frame, while ModConfig
 * holds what must outlive a reload, such as elapsed time, position and style. formatTime builds
 * the text and drawCenteredGrid draws the snap grid used while editing.
 */
package net.dorlavia;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1510;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_370;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;

/**
 * Run timer overlay, redrawn every frame. The timer starts when the player's block position first
 * changes and stops when an ender dragon has health <= 0 or is dead. Elapsed time
 * and whether the run finished are kept in ModConfig so a run can resume after a reload.
 */
public class TimerHud implements HudRenderCallback {
    /**
     * Block position captured while no run is going; the run starts once the player's block
     * differs from it, and null means it must be captured again.
     */
    private class_2338 startPos = null;
    /**
     * Wall-clock millis backdated by any saved elapsed time, so the current time minus startTime
     * gives the whole run time.
     */
    private long startTime = 0;
    private boolean isFinished = false;
    /**
     * Toggled by the pickaxe button and forced off whenever chat is closed or the game is not
     * singleplayer.
     */
    private boolean isEditMode = false;
    /**
     * Holds from a click on the box until the button is released; the offsets keep the grab point
     * under the cursor, e.g. a grab 5 px right of hudX keeps the box 5 px left of the cursor.
     */
    private boolean isDragging = false;
    private int dragOffsetX, dragOffsetY;
    /**
     * Button state from the previous completed frame, used to turn a held button into a single
     * click.
     */
    private boolean wasMouseDown = false;
    /**
     * False until the saved elapsed time has been loaded into startTime; cleared whenever player
     * or world is missing, so the next frame loads it again.
     */
    private boolean initialized = false;

    @Override
    public void onHudRender(class_332 drawContext, float tickDelta) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1687 == null) {
            initialized = false;
            return;
        }

        // Nothing below runs outside singleplayer, and edit mode is dropped in that case.
        if (!client.method_1542()) {
            isEditMode = false;
            return;
        }

        ModConfig config = ModConfig.get();

        // A different world name resets the run, so each world gets its own timer. "unknown"
        // stands in when there is no integrated server.
        String currentWorldName = client.method_1576() != null ? 
                                  client.method_1576().method_27728().method_150() : "unknown";

        // Clears both the saved run and the fields, then sets initialized so the resume branch
        // does not also run this frame.
        if (!currentWorldName.equals(config.lastWorldName)) {
            config.timerStarted = false;
            config.savedElapsedMillis = 0;
            config.timerFinished = false;
            config.lastWorldName = currentWorldName;
            config.save();
            startPos = null;
            isFinished = false;
            startTime = 0;
            initialized = true;
        } else if (!initialized) {
            if (config.timerStarted) {
                // With 90000 ms saved, startTime becomes now minus 90000, so the display continues
                // from 1:30 rather than zero.
                startTime = System.currentTimeMillis() - config.savedElapsedMillis;
            }
            initialized = true;
        }

        // Skips all timing and drawing while hideInF3 and this option flag are both set; a running
        // clock still advances, because elapsed time is recomputed from startTime rather than
        // added up per frame.
        if (config.hideInF3 && client.field_1690.field_1842) return;

        // This repeats every frame while the player is dead. startPos is taken again afterwards,
        // so the timer restarts on the first move.
        if (config.autoResetOnDeath && client.field_1724.method_29504()) {
            config.timerStarted = false;
            config.savedElapsedMillis = 0;
            config.timerFinished = false;
            startPos = null;
            isFinished = false;
        }

        // A run that is not going takes its finished state from the config, so a finished run
        // stays finished after a restart.
        if (startPos == null && !config.timerStarted) {
            isFinished = config.timerFinished;
        }

        int windowWidth = client.method_22683().method_4486();
        int windowHeight = client.method_22683().method_4502();

        // -1 marks a position never set; the box then goes 120 pixels left of the right edge and
        // 10 from the top, and is saved so this runs once.
        if (config.hudX == -1) {
            config.hudX = windowWidth - 120;
            config.hudY = 10;
            config.save();
        }

        // The first dead dragon freezes the time. savedElapsedMillis then holds the final
        // result, which is shown while stopped.
        if (config.timerStarted && !isFinished) {
            // Scans every loaded entity each frame while running; the first dragon with health at
            // or below zero, or flagged dead, ends the run.
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (entity instanceof class_1510 dragon) {
                    if (dragon.method_6032() <= 0 || dragon.method_29504()) {
                        isFinished = true;
                        config.timerStarted = false;
                        config.timerFinished = true;
                        config.savedElapsedMillis = System.currentTimeMillis() - startTime; // Сохраняем итоговое время
                        config.save();

                        // Shows a toast with the two translated texts for 5000 ms; isFinished is
                        // now true, so the outer check stops and the toast appears once per run.
                        class_370.method_1990(
                                client.method_1566(),
                                new class_370.class_9037(5000L),
                                class_2561.method_43471("text.notimetomine.adv_title"),
                                class_2561.method_43471("text.notimetomine.adv_desc")
                        );
                        break;
                    }
                }
            }
        }

        class_2338 currentPos = client.field_1724.method_24515();
        if (startPos == null && !config.timerStarted) {
            startPos = currentPos;
        } else if (!config.timerStarted && !isFinished && startPos != null && !startPos.equals(currentPos)) {
            config.timerStarted = true;
            // Backdating by savedElapsedMillis lets a paused run continue from its stored time;
            // after a reset that value is 0.
            startTime = System.currentTimeMillis() - config.savedElapsedMillis;
            config.save();
        }

        // While running, elapsed comes from the clock; otherwise the stored value is shown, which
        // after a finish is the final time.
        long currentElapsed = config.timerStarted ? System.currentTimeMillis() - startTime : config.savedElapsedMillis;
        // Copied into the config each frame so it holds the latest time; this line does not call
        // save() itself.
        if (config.timerStarted) config.savedElapsedMillis = currentElapsed;
        String timeText = formatTime(currentElapsed, config.timeMode);

        // Scales the raw cursor position by windowWidth over the other window width, and likewise
        // for height, so hover tests use the same coordinates as the drawing calls.
        double mouseX = client.field_1729.method_1603() * windowWidth / client.method_22683().method_4480();
        double mouseY = client.field_1729.method_1604() * windowHeight / client.method_22683().method_4507();
        boolean isMouseDown = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // True only on the frame the button goes down; wasMouseDown is stored only when a frame
        // reaches its end.
        boolean isClick = isMouseDown && !wasMouseDown;
        // Buttons and edit mode exist only while the chat screen is open. Any other state
        // leaves edit mode.
        boolean inChat = client.field_1755 instanceof class_408;

        if (inChat) {
            // Two 22-pixel squares in the top left, the pickaxe at x 10 and the gear at x 36,
            // leaving a 4-pixel gap.
            int btnY = 10;
            int btnPickaxeX = 10;
            int btnSettingsX = 36; // Размещаем шестеренку чуть правее
            int btnSize = 22;
            
            boolean hoverPickaxe = mouseX >= btnPickaxeX && mouseX <= btnPickaxeX + btnSize && mouseY >= btnY && mouseY <= btnY + btnSize;
            boolean hoverSettings = mouseX >= btnSettingsX && mouseX <= btnSettingsX + btnSize && mouseY >= btnY && mouseY <= btnY + btnSize;

            drawContext.method_25294(btnPickaxeX, btnY, btnPickaxeX + btnSize, btnY + btnSize, hoverPickaxe ? 0xAA555555 : 0xAA000000);
            drawContext.method_51439(client.field_1772, class_2561.method_43470("⛏"), btnPickaxeX + 6, btnY + 7, 0xFFFFFF, true);
            
            drawContext.method_25294(btnSettingsX, btnY, btnSettingsX + btnSize, btnY + btnSize, hoverSettings ? 0xAA555555 : 0xAA000000);
            drawContext.method_51439(client.field_1772, class_2561.method_43470("⚙"), btnSettingsX + 6, btnY + 7, 0xFFFFFF, true);

            if (isClick) {
                // The gear passes the current chat screen as parent, so leaving settings returns
                // to chat.
                if (hoverPickaxe) isEditMode = !isEditMode;
                else if (hoverSettings) client.method_1507(new TimerSettingsScreen(client.field_1755));
            }
        } else {
            isEditMode = false;
        }

        int textWidth = client.field_1772.method_1727(timeText);
        // Seven pixels of padding on each side: text 40 wide gives a box of 54, and at scale 1.5
        // the scaled box is 81 by 27, the size used for hover and clamping.
        int boxWidth = textWidth + 14;
        int boxHeight = 18;
        int scaledWidth = (int) (boxWidth * config.timerScale);
        int scaledHeight = (int) (boxHeight * config.timerScale);

        if (isEditMode) {
            if (config.showGrid) {
                drawCenteredGrid(drawContext, windowWidth, windowHeight);
            }

            // Tested against the scaled size, because the box is drawn scaled from hudX, hudY.
            boolean isHoverHud = mouseX >= config.hudX && mouseX <= config.hudX + scaledWidth &&
                                mouseY >= config.hudY && mouseY <= config.hudY + scaledHeight;

            if (isClick && isHoverHud) {
                isDragging = true;
                dragOffsetX = (int)mouseX - config.hudX;
                dragOffsetY = (int)mouseY - config.hudY;
            }

            if (!isMouseDown) {
                isDragging = false;
            }

            if (isDragging) {
                int targetX = (int)mouseX - dragOffsetX;
                int targetY = (int)mouseY - dragOffsetY;
                int gridSize = 10;
                int centerX = windowWidth / 2;
                int centerY = windowHeight / 2;

                // Snaps to a 10-pixel grid anchored at the screen centre, the same grid
                // drawCenteredGrid shows. With width 854 the centre is 427, and a target of 433
                // gives 6/10 rounded to 1, so hudX becomes 437.
                config.hudX = centerX + Math.round((float)(targetX - centerX) / gridSize) * gridSize;
                config.hudY = centerY + Math.round((float)(targetY - centerY) / gridSize) * gridSize;

                // Clamping after snapping keeps the whole scaled box on screen, even if that
                // leaves it off the grid.
                config.hudX = Math.max(0, Math.min(config.hudX, windowWidth - scaledWidth));
                config.hudY = Math.max(0, Math.min(config.hudY, windowHeight - scaledHeight));
                config.save();
            }

            // Filled one pixel larger than the box and drawn before it, so designs with an opaque
            // background cover the middle and leave a red edge.
            drawContext.method_25294(config.hudX - 1, config.hudY - 1, config.hudX + scaledWidth + 1, config.hudY + scaledHeight + 1, 0xFFFF3333); // Рамка режима редактирования
        }

        // Moves the origin to hudX, hudY and scales by timerScale, so renderDesign draws at 0,0
        // with the unscaled box size; the pop after it restores the transform.
        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_46416(config.hudX, config.hudY, 0);
        drawContext.method_51448().method_22905(config.timerScale, config.timerScale, 1.0f);

        renderDesign(drawContext, client, timeText, 0, 0, boxWidth, boxHeight, config);

        drawContext.method_51448().method_22909();
        // Stored last, so the next frame's click test compares against this frame.
        wasMouseDown = isMouseDown;
    }

    /**
     * Colours are ARGB. Indices outside 0 to 10 draw nothing at all. Most designs place text at
     * x+7, which matches the 14 pixels of padding in boxWidth, and at y+5 inside the 18-pixel
     * height.
     */
    private void renderDesign(class_332 ctx, class_310 client, String text, int x, int y, int w, int h, ModConfig cfg) {
        switch (cfg.selectedDesign) {
            case 0: // Classic Dark
                ctx.method_25294(x, y, x + w, y + h, 0x80000000);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, cfg.textColor, cfg.textShadow);
                break;

            case 1: // Minimalist
                // The only design without a background, and its shadow is forced on.
                ctx.method_51433(client.field_1772, text, x + 2, y + 5, cfg.textColor, true);
                break;

            case 2: // Neon Cyberpunk
                ctx.method_25294(x, y, x + w, y + h, 0xCC050510);
                drawOutline(ctx, x, y, w, h, 0xFF00FFCC); // Cyan neon border
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFF00FFCC, true);
                break;

            case 3: // Retro / Арканойд
                ctx.method_25294(x, y, x + w, y + h, 0xFF111111); // Цвет старых мониторов
                drawOutline(ctx, x, y, w, h, 0xFFFF0055); // Красный кирпич
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFFFF00, false); // Желтый текст аркады
                break;

            case 4: // Glassmorphic Blue
                ctx.method_25294(x, y, x + w, y + h, 0x90102040); // Тускложеркальный фон
                ctx.method_25294(x, y, x + w, y + 1, 0xFF4080FF); // Светящаяся грань сверху
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFE0F0FF, cfg.textShadow);
                break;

            case 5: // Pill Accent Bar
                ctx.method_25294(x, y, x + w, y + h, 0xAA151515); // Тёмная подложка
                // The 3-pixel strip on the left is why this design's text starts at x+9.
                ctx.method_25294(x, y, x + 3, y + h, cfg.accentColor); // Цветная палочка слева (кастомизируется в Config)
                ctx.method_51433(client.field_1772, text, x + 9, y + 5, cfg.textColor, cfg.textShadow);
                break;

            case 6: // Progressive / Gradient Header
                // Имитируем градиент через две плашки
                ctx.method_25294(x, y, x + w, y + h, 0xDD202020);
                ctx.method_25294(x, y, x + w, y + 3, cfg.accentColor); // Цветной верхний баннер
                ctx.method_51433(client.field_1772, text, x + 7, y + 6, cfg.textColor, cfg.textShadow);
                break;

            case 7: // Modern Slate
                ctx.method_25294(x, y, x + w, y + h, 0xFF2A2E3D); // Графитовый фон
                drawOutline(ctx, x, y, w, h, 0xFF4E556B); // Тонкая рамка
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFE2E8F0, cfg.textShadow);
                break;

            case 8: // Compact / Minimalist Box
                ctx.method_25294(x, y, x + w, y + h, 0xEEFFFFFF); // Светлый минималистичный фон
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFF000000, false); // Черный текст
                break;

            case 9: // Bold Shadowed Banner
                // Рисуем тень смещенным куском
                ctx.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0xAA000000); // Тень
                ctx.method_25294(x, y, x + w, y + h, 0xFF331144); // Основа
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFF88FF, true); // Текст яркий розовый
                break;

            case 10: // Red stripe warning
                ctx.method_25294(x, y, x + w, y + h, 0xDD330000);
                drawOutline(ctx, x, y, w, h, 0xFFFF2222);
                ctx.method_51433(client.field_1772, text, x + 7, y + 5, 0xFFFFD700, true);
                break;
        }
    }

    // Вспомогательная функция для отрисовки рамок
    private void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        // Four one-pixel strips along the inner edges of the rectangle; each corner is covered by
        // two of them.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Seconds and hundredths are truncated, not rounded. The base is h:mm:ss, m:ss or Ns by the
     * largest nonzero unit. E.g. 3725430 gives 1:02:05.43 in mode 0, 1:02:05 in mode 1 and
     * 3725430ms in mode 2, while 7890 in mode 0 gives 7s.89; modes other than 0 and 2 format like
     * 1.
     */
    private String formatTime(long totalMillis, int mode) {
        long totalSec = totalMillis / 1000;
        long hundredths = (totalMillis % 1000) / 10;
        if (mode == 2) return totalMillis + "ms";
        long hours = totalSec / 3600;
        long minutes = (totalSec % 3600) / 60;
        long seconds = totalSec % 60;
        String baseTime;
        if (hours > 0) baseTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
        else if (minutes > 0) baseTime = String.format("%d:%02d", minutes, seconds);
        else baseTime = String.format("%ds", seconds);
        if (mode == 0) return baseTime + String.format(".%02d", hundredths);
        return baseTime;
    }

    /**
     * Lines step outward from the centre so one lands exactly on it, the same anchor the drag
     * snapping uses; the centre lines get the brighter colour.
     */
    private void drawCenteredGrid(class_332 drawContext, int width, int height) {
        int gridSize = 10;
        int centerX = width / 2;
        int centerY = height / 2;
        int gridColor = 0x15FFFFFF;
        int centerColor = 0xAA00FF55;

        for (int x = centerX; x < width; x += gridSize) {
            drawContext.method_25294(x, 0, x + 1, height, x == centerX ? centerColor : gridColor);
        }
        // Starts one step left of the centre so the centre line is not drawn again in the faint
        // colour.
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

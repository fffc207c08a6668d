/*
 * Builds a form screen where the user types a message, wraps text in markdown markers from a
 * toolbar, and posts it as a JSON body with one content field to WEBHOOK_URL. method_25426 creates
 * the toolbar, the edit box and the Send and Cancel buttons. sendFeedback reads the box, disables
 * Send and hands the request to a shared background thread, which passes the HTTP result back
 * through the client's execute. statusMessage and statusColor carry that result to method_25394,
 * which draws them under the box.
 */
package net.dorlavia;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7529;

/**
 * Feedback form: a markdown toolbar, a text box, and a send button that POSTs the text as JSON to
 * WEBHOOK_URL, which the system property notimetomine.webhookUrl can set.
 */
public class FeedbackScreen extends class_437 {
    /**
     * Read once when the class loads, so changing the system property later has no effect; the
     * default applies only when the property is unset.
     */
    private static final String WEBHOOK_URL = System.getProperty("notimetomine.webhookUrl", "https://discord.com/api/webhooks/YOUR_WEBHOOK_ID/YOUR_WEBHOOK_TOKEN");
    /**
     * One worker thread shared by every instance, so sends from any FeedbackScreen run one at a
     * time in submit order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final class_437 parent;
    private class_7529 editBox;
    private class_4185 sendButton;
    private String statusMessage = "";
    private int statusColor = 0xAAAAAA;

    public FeedbackScreen(class_437 parent) {
        super(class_2561.method_43471("text.notimetomine.report_bug_title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Layout example: with field_22789 of 480 the box is 360 wide starting at x 60, the
        // toolbar sits 24 above it at y 36, and the button row sits at y 195 with Send at the
        // box's left edge and Cancel right-aligned to it.
        int boxWidth = Math.min(360, this.field_22789 - 40);
        int boxHeight = 120;
        int startX = (this.field_22789 - boxWidth) / 2;
        int startY = 60;

        int btnW = 50;
        int btnH = 18;
        int toolbarY = startY - 24;

        // Toolbar buttons sit at fixed offsets 0, 55, 110, 175 and 245 from startX, so the row is
        // 315 pixels wide whatever the box width.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("**B**"), b -> this.insertMarkdown("**", "**")).method_46434(startX, toolbarY, btnW, btnH).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("*I*"), b -> this.insertMarkdown("*", "*")).method_46434(startX + 55, toolbarY, btnW, btnH).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("`Code`"), b -> this.insertMarkdown("`", "`")).method_46434(startX + 110, toolbarY, btnW + 10, btnH).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("> Quote"), b -> this.insertMarkdown("\n> ", "")).method_46434(startX + 175, toolbarY, btnW + 15, btnH).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("```Block```"), b -> this.insertMarkdown("\n```\n", "\n```")).method_46434(startX + 245, toolbarY, 70, btnH).method_46431());

        // The edit box is added with method_25429 rather than method_37063 like the buttons, and
        // method_25394 draws it itself.
        this.editBox = new class_7529(this.field_22793, startX, startY, boxWidth, boxHeight, class_2561.method_43471("text.notimetomine.type_here"), class_2561.method_43470(""));
        this.method_25429(this.editBox);

        this.sendButton = class_4185.method_46430(class_2561.method_43471("text.notimetomine.send"), button -> this.sendFeedback()).method_46434(startX, startY + boxHeight + 15, 120, 20).method_46431();
        this.method_37063(this.sendButton);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> this.method_25419()).method_46434(startX + boxWidth - 120, startY + boxHeight + 15, 120, 20).method_46431());
    }

    /**
     * Appends prefix and suffix to the end of the current text, not at the cursor or around a
     * selection; while editBox is still null the click does nothing.
     */
    private void insertMarkdown(String prefix, String suffix) {
        if (editBox != null) {
            String current = editBox.method_44405();
            editBox.method_44400(current + prefix + suffix);
        }
    }

    private void sendFeedback() {
        // Blank or whitespace-only text stops here with an error status and leaves Send enabled;
        // the trimmed text is what gets sent.
        String message = editBox.method_44405().trim();
        if (message.isEmpty()) {
            statusMessage = "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c!";
            statusColor = 0xFF5555;
            return;
        }

        // Send stays disabled until the worker reports a failure, so one screen cannot queue a
        // second request while one is in flight.
        sendButton.field_22763 = false;
        statusMessage = "\u041e\u0442\u043f\u0440\u0430\u0432\u043a\u0430...";
        statusColor = 0xFFFF55;

        EXECUTOR.submit(() -> {
            try {
                String jsonPayload = "{\"content\": \"" + escapeJson(message) + "\"}";
                URL url = new URL(WEBHOOK_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("User-Agent", "NoTimeToMine-Client");
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = jsonPayload.getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }

                // Reading the code completes the request; a 204 falls in the success range below,
                // while a 404 takes the error branch with 404 appended to the status.
                int code = conn.getResponseCode();
                conn.disconnect();

                // Results are applied through the client's execute rather than on the worker
                // thread. If the screen has no client, the result is dropped and the button stays
                // disabled.
                if (this.field_22787 != null) {
                    this.field_22787.execute(() -> {
                        if (code >= 200 && code < 300) {
                            statusMessage = "\u0423\u0441\u043f\u0435\u0448\u043d\u043e \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u043e!";
                            statusColor = 0x55FF55;
                            // Success clears the box but leaves Send disabled until method_25426
                            // builds a new button.
                            editBox.method_44400("");
                        } else {
                            statusMessage = "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430: " + code;
                            statusColor = 0xFF5555;
                            sendButton.field_22763 = true;
                        }
                    });
                }
            } catch (Exception e) {
                // Errors from the URL, the connection or the write land here and re-enable Send so
                // the user can retry.
                if (this.field_22787 != null) {
                    this.field_22787.execute(() -> {
                        statusMessage = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438!";
                        statusColor = 0xFF5555;
                        sendButton.field_22763 = true;
                    });
                }
            }
        });
    }

    /**
     * Backslashes are doubled first so the ones added for quotes and newlines are not doubled
     * again; carriage returns are dropped, so a CR LF line break becomes a single \n escape.
     */
    private String escapeJson(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        if (this.editBox != null) this.editBox.method_25394(context, mouseX, mouseY, delta);

        // The status line is drawn only once some status has been set, in the free row between the
        // text box (it ends at y 180) and the Send row (y 195), where no button covers it.
        if (!this.statusMessage.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470(statusMessage), this.field_22789 / 2, 184, statusColor);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Hands the constructor's parent to method_1507; with no client the call does nothing, and
        // Cancel takes this same path.
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }
}

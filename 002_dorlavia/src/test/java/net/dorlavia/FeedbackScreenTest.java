/*
 * Exercises FeedbackScreen against a WebhookServer whose URL reaches the mod through the
 * notimetomine.webhookUrl system property. Each test opens a new screen over one shared
 * TimerSettingsScreen, types into the edit box and clicks buttons. It then judges the result by
 * the status text's colour, the server's received list and whether Send is active.
 * @Order(Integer.MAX_VALUE) ranks the test that stops the server after the tests without @Order.
 */
package net.dorlavia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_7529;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;
import standin.WebhookServer;

/** The bug report, sent to the stand-in webhook on this machine. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FeedbackScreenTest {
    static WebhookServer server;
    static Host host;
    static TimerSettingsScreen settings;

    @BeforeAll
    static void start() throws Exception {
        server = new WebhookServer(0);
        // Set before the Host is built, so the property is already in place when the mod starts.
        System.setProperty("notimetomine.webhookUrl", server.url("/api/webhooks/1/token"));
        host = new Host(Files.createTempDirectory("game"));
        host.enterWorld("report");
        settings = new TimerSettingsScreen(null);
    }

    @BeforeEach
    void open() {
        host.client.method_1507(new FeedbackScreen(settings));
    }

    static class_339 widget(String label) {
        return host.client.field_1755.children.stream().filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
    }

    static class_7529 editBox() {
        return (class_7529) host.client.field_1755.children.stream().filter(w -> w instanceof class_7529).findFirst().orElseThrow();
    }

    /**
     * The status line is the text drawn at y 184, and 0 means none is shown. Success and error are
     * told apart by 0x55FF55 and 0xFF5555.
     */
    static int statusColor() {
        return host.frame().drawn.stream().filter(d -> d.text() != null && d.y1() == 184).findFirst().map(d -> d.color()).orElse(0);
    }

    @Test
    void sendsTheTextAndOnSuccessClearsTheBoxAndKeepsSendDisabled() throws Exception {
        // Quotes, a backslash and a newline must reach the server unchanged.
        String text = "He said \"hi\" \\ then\nleft";
        editBox().method_44400(text);
        host.clickButton("Send");
        // The send completes over later frames, so frames are drawn until the status turns to the
        // success colour.
        assertTrue(host.frameUntil(() -> statusColor() == 0x55FF55));
        assertEquals(List.of(text), server.received);
        assertEquals("", editBox().method_44405());
        assertFalse(widget("Send").field_22763);
    }

    @Test
    void blankTextSendsNothingAndShowsTheError() throws Exception {
        int before = server.received.size();
        editBox().method_44400(" \n ");
        host.clickButton("Send");
        // Whitespace-only text is refused at once, without waiting for any frames.
        assertEquals(0xFF5555, statusColor());
        List<class_332.Drawn> drawn = host.frame().drawn;
        class_332.Drawn status = drawn.stream().filter(d -> d.color() == 0xFF5555).findFirst().orElseThrow();
        // No filled shape drawn after the status text may overlap its box, so the error stays
        // visible.
        assertTrue(drawn.subList(drawn.indexOf(status), drawn.size()).stream().noneMatch(d -> d.text() == null
                && d.x1() < status.x2() && status.x1() < d.x2() && d.y1() < status.y2() && status.y1() < d.y2()));
        assertTrue(widget("Send").field_22763);
        Thread.sleep(100);
        assertEquals(before, server.received.size());
    }

    @Test
    void toolbarAppendsMarkdownAndCancelOrEscapeReturns() throws Exception {
        for (String mark : List.of("**B**", "*I*", "`Code`", "> Quote", "```Block```")) host.clickButton(mark);
        // Starting from an empty box, each button appends its bare marks. Bold adds ****, italic
        // adds **, code adds ``, quote adds a newline, "> " and a newline, and block adds ```, two
        // newlines and ```.
        assertEquals("******``\n> \n```\n\n```", editBox().method_44405());
        host.clickButton("Cancel");
        assertSame(settings, host.client.field_1755);
        open();
        host.client.field_1755.method_25404(256, 0, 0);
        assertSame(settings, host.client.field_1755);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void unreachableWebhookShowsTheSendErrorAndEnablesSendAgain() throws Exception {
        server.stop();
        editBox().method_44400("lost");
        host.clickButton("Send");
        assertTrue(host.frameUntil(() -> widget("Send").field_22763 && statusColor() == 0xFF5555));
        // With the server stopped the send fails, the error colour shows, and Send becomes active
        // again.
        assertFalse(server.received.contains("lost"));
    }
}

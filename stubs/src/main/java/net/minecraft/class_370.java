package net.minecraft;

/** Stand-in for SystemToast: showing one hands it to the toast manager. */
public class class_370 {
    /** The toast's type, with how long it shows (1.20.4). */
    public record class_9037(long displayDuration) {}

    public static void method_1990(class_374 manager, class_9037 type, class_2561 title, class_2561 description) {
        manager.shown.add(title.getString() + ": " + description.getString());
    }
}

package net.minecraft;

/** Stand-in for ChatScreen. */
public class class_408 extends class_437 {
    /**
     * The initial chat text is ignored here, unlike the game.
     */
    public class_408(String text) { super(class_2561.method_43470("Chat")); }
}

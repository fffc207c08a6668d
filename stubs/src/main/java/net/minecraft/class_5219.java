package net.minecraft;

/** Stand-in for the world's save properties: its level name. */
public interface class_5219 {
    String method_150();
}

package net.minecraft;

/** Stand-in for SoundEvent. */
public record class_3414(String id) {
}

package net.minecraft;

/** Stand-in for GameOptions: hudHidden (F1) and debugEnabled (F3, 1.20.1). */
public class class_315 {
    public boolean field_1842;
    public boolean field_1866;
}

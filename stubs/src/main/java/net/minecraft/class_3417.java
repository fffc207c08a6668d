package net.minecraft;

/** Stand-in for SoundEvents: the UI click. */
public class class_3417 {
    public static final class_6880<class_3414> field_15015 = new class_6880<>(new class_3414("ui.button.click"));
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ToastManager: keeps each toast shown as "title: description". */
public class class_374 {
    public final List<String> shown = new ArrayList<>();
}

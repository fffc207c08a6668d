package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Entity: a position the host sets, and the sounds it played. */
public class class_1297 {
    public double x, y, z;
    public final List<class_3414> sounds = new ArrayList<>();

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5783(class_3414 sound, float volume, float pitch) { sounds.add(sound); }
}

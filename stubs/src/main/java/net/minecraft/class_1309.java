package net.minecraft;

/** Stand-in for LivingEntity: health the host sets; dead at zero. */
public class class_1309 extends class_1297 {
    public float health = 20;

    public float method_6032() { return health; }

    public boolean method_29504() { return health <= 0; }
}

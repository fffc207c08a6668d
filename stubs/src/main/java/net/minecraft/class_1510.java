package net.minecraft;

/** Stand-in for EnderDragonEntity. */
public class class_1510 extends class_1309 {
}

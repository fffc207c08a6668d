package net.minecraft;

/** Stand-in for BlockPos: block coordinates, equal when all three are. */
public record class_2338(int x, int y, int z) {
}

// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public class class_3532 {
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static float method_15393(float degrees) { return degrees - 360.0F * (float) Math.floor((degrees + 180.0F) / 360.0F); }
    public static float method_15363(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }
    /**
     * Exact here, while Minecraft's version reads a sine lookup table.
     */
    public static float method_15374(float radians) { return (float) Math.sin(radians); }
}

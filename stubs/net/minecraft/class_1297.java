// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
    public class_1297 vehicle;
    /**
     * Starts null here, while Minecraft's Entity starts at zero velocity.
     */
    public class_243 velocity;
    public boolean onGround;

    public class_1297 method_5854() { return vehicle; }
    public class_243 method_18798() { return velocity; }
    public boolean method_24828() { return onGround; }
}

// Stand-in for Minecraft's Camera.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private final Quaternionf field_21518 = new Quaternionf();
    private final Vector3f field_18714 = new Vector3f(), field_18715 = new Vector3f(), field_18716 = new Vector3f();

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickProgress) {
        // Every argument is ignored here, while Minecraft's Camera rotates by the entity's yaw and
        // pitch.
        field_21518.identity();
        field_18714.set(0, 0, -1);
        field_18715.set(0, 1, 0);
        field_18716.set(-1, 0, 0);
    }

    public Quaternionf method_23767() { return field_21518; }
}

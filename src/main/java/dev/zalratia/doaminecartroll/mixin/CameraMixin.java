/*
 * Tilts the first-person view sideways while the local player rides a class_1688, adding the tilt
 * after method_19321 of class_4184 finishes. Each call measures how the cart's horizontal heading
 * changed, smooths that into a turn value, and scales it by speed. It adds a vertical-drift term
 * when airborne, bounds the result, adds a speed-driven oscillation, then eases the stored roll
 * toward that total. Roll, turn, last heading and shake phase persist across calls and feed the
 * next one. Third-person view, a different focused entity, or riding no cart clears all of them.
 */
package dev.zalratia.doaminecartroll.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1688;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    /**
     * Bounds in degrees on the target roll, picked by whether the cart is airborne; shake is added
     * after this bound, so the final roll can exceed it slightly.
     */
    private static final float MAX_GROUNDED_ROLL = 28.0F;
    private static final float MAX_AIRBORNE_ROLL = 34.0F;

    @Shadow @Final private Quaternionf field_21518;
    @Shadow @Final private Vector3f field_18714;
    @Shadow @Final private Vector3f field_18715;
    @Shadow @Final private Vector3f field_18716;

    private float doMinecartRoll$roll;
    private float doMinecartRoll$turn;
    /**
     * NaN means no previous heading, so the first moving call gives a heading change of zero
     * rather than a jump measured from 0.
     */
    private float doMinecartRoll$lastMovementYaw = Float.NaN;
    /**
     * Only grows while moving; reset is the only place it returns to 0.
     */
    private float doMinecartRoll$shakePhase;

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void doMinecartRoll$update(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickProgress, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (thirdPerson || client.field_1724 == null || focusedEntity != client.field_1724) {
            doMinecartRoll$reset();
            return;
        }

        class_1297 vehicle = client.field_1724.method_5854();
        if (!(vehicle instanceof class_1688 minecart)) {
            doMinecartRoll$reset();
            return;
        }

        class_243 velocity = minecart.method_18798();
        double horizontalSpeed = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        if (horizontalSpeed < 0.015) {
            // Ease back to level when the minecart has (almost) stopped
            doMinecartRoll$turn = class_3532.method_16439(0.08F, doMinecartRoll$turn, 0.0F);
            doMinecartRoll$roll = class_3532.method_16439(0.08F, doMinecartRoll$roll, 0.0F);
            doMinecartRoll$applyRoll(doMinecartRoll$roll);
            return;
        }

        // atan2(z, x) in degrees, shifted by -90: motion along +x gives -90, and along +z gives 0.
        float movementYaw = (float) Math.toDegrees(Math.atan2(velocity.field_1350, velocity.field_1352)) - 90.0F;
        if (Float.isNaN(doMinecartRoll$lastMovementYaw)) {
            doMinecartRoll$lastMovementYaw = movementYaw;
        }

        float rawTurn = class_3532.method_15393(movementYaw - doMinecartRoll$lastMovementYaw);
        // Stored on every moving call, so rawTurn is always the change since the previous call.
        doMinecartRoll$lastMovementYaw = movementYaw;

        boolean airborne = !minecart.method_24828();
        // A speed of 0.375 gives 0.5, and speeds of 0.75 or more are held at 1.
        float speedFactor = class_3532.method_15363((float) horizontalSpeed / 0.75F, 0.0F, 1.0F);
        float maxRoll = airborne ? MAX_AIRBORNE_ROLL : MAX_GROUNDED_ROLL;

        doMinecartRoll$turn = class_3532.method_16439(airborne ? 0.10F : 0.12F, doMinecartRoll$turn, rawTurn);
        // The sign is opposite to the turn. On the ground with turn 4 and speedFactor 1 this gives
        // -9.8 degrees.
        float curveRoll = -doMinecartRoll$turn * (airborne ? 2.75F : 2.45F) * speedFactor;
        // A vertical velocity of -0.25 gives 1.5, and the term is held within ±3.
        float airDrift = airborne ? class_3532.method_15363((float) -velocity.field_1351 * 6.0F, -3.0F, 3.0F) : 0.0F;
        float targetRoll = class_3532.method_15363(curveRoll + airDrift, -maxRoll, maxRoll);

        doMinecartRoll$shakePhase += airborne ? 0.20F + speedFactor * 0.32F : 0.30F + speedFactor * 0.62F;
        float shakeStrength = airborne ? 0.06F : 0.14F;
        // A second term at 2.11 times the phase, weighted a quarter, is added. Both terms scale
        // with speedFactor.
        float shake = class_3532.method_15374(doMinecartRoll$shakePhase) * speedFactor * shakeStrength
            + class_3532.method_15374(doMinecartRoll$shakePhase * 2.11F) * speedFactor * shakeStrength * 0.25F;

        doMinecartRoll$roll = class_3532.method_16439(airborne ? 0.09F : 0.10F, doMinecartRoll$roll, targetRoll + shake);
        doMinecartRoll$applyRoll(doMinecartRoll$roll);
    }

    private void doMinecartRoll$applyRoll(float rollDegrees) {
        // Values under 0.001 degrees leave the orientation untouched.
        if (Math.abs(rollDegrees) < 0.001F) {
            return;
        }

        // Rotate the camera orientation and its direction vectors around the view axis
        Quaternionf roll = new Quaternionf().rotateAxis((float) Math.toRadians(-rollDegrees), this.field_18714);
        // The quaternion and all three vectors get the same rotation so they stay consistent.
        // field_18714 is the axis, so it keeps its direction.
        this.field_21518.premul(roll);
        this.field_18714.rotate(roll);
        this.field_18715.rotate(roll);
        this.field_18716.rotate(roll);
    }

    /**
     * Setting the last heading back to NaN makes the next ride start with zero heading change.
     */
    private void doMinecartRoll$reset() {
        this.doMinecartRoll$roll = 0.0F;
        this.doMinecartRoll$turn = 0.0F;
        this.doMinecartRoll$lastMovementYaw = Float.NaN;
        this.doMinecartRoll$shakePhase = 0.0F;
    }
}

/*
 * Plays a scripted minecart ride through the stub client once for the class and keeps one printed
 * camera roll in degrees per frame. The tests then check that the roll grows through a curve,
 * shrinks once the cart stops, and stays near zero around a third-person frame.
 */
package dev.zalratia.doaminecartroll.mixin;

import static org.junit.Assert.*;

import java.io.*;
import net.minecraft.client.main.Main;
import org.junit.*;

public class CameraMixinTest {
    private static double[] rolls;

    @BeforeClass
    public static void ride() throws Exception {
        String input = "";
        // Each line gives velocity x, y and z, an on-ground flag and a third-person flag. Frames 0
        // to 29 turn the heading 0.05 rad per frame at horizontal speed .5 while sinking .3, and
        // only frames 0 to 19 are on the ground.
        for (int frame = 0; frame < 30; frame++)
            input += .5 * Math.sin(frame * .05) + " -.3 " + .5 * Math.cos(frame * .05) + (frame < 20 ? " 1 0\n" : " 0 0\n");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Next come 20 stopped, grounded frames (30 to 49), then one third-person frame (50) and
        // one first-person frame moving along negative x (51), so rolls holds 52 values indexed by
        // frame.
        System.setIn(new ByteArrayInputStream((input + "0 0 0 1 0\n".repeat(20) + "0 0 .5 1 1\n-.5 0 0 1 0\n").getBytes()));
        System.setOut(new PrintStream(output));
        Main.main(new String[0]);
        rolls = output.toString().lines().mapToDouble(Double::parseDouble).toArray();
    }

    @Test
    public void leansIntoCurve() {
        assertTrue(rolls[5] > 0 && rolls[19] > rolls[5] && rolls[29] > rolls[19] && rolls[29] <= 34);
    }

    @Test
    public void levelsOutWhenStopped() {
        for (int frame = 30; frame < 50; frame++) assertTrue(rolls[frame] > 0 && rolls[frame] < rolls[frame - 1]);
    }

    @Test
    public void staysLevelInThirdPerson() {
        assertEquals(0, rolls[50], 0);
        // Frame 49 still leans, yet the first-person frame after the third-person one must be
        // within 0.2 degrees of level.
        assertEquals(0, rolls[51], 0.2);
    }
}

// Stand-in for Minecraft's client: a camera frame a line of input.
package net.minecraft.client.main;

import java.util.Scanner;
import net.fabricmc.loader.Knot;
import net.minecraft.*;
import org.joml.Vector3f;

public class Main {
    public static void main(String[] args) throws Exception {
        Knot.launch("net.minecraft.class_4184");
        class_746 player = new class_746();
        class_1688 minecart = new class_1688();
        player.vehicle = minecart;
        class_310.method_1551().field_1724 = player;
        class_4184 camera = new class_4184();
        Scanner in = new Scanner(System.in);
        while (in.hasNextDouble()) {
            minecart.velocity = new class_243(in.nextDouble(), in.nextDouble(), in.nextDouble());
            minecart.onGround = in.nextInt() == 1;
            // The world is null and tick progress is fixed at 1 here, while Minecraft's renderer
            // passes the world and the partial tick.
            camera.method_19321(null, player, in.nextInt() == 1, false, 1.0F);
            System.out.printf("%.2f%n", Math.toDegrees(camera.method_23767().getEulerAnglesZYX(new Vector3f()).z));
        }
    }
}

// Example: a console that drives the stand-in Host as a player and an op would, one action a line.
package console;

import com.example.introjourney.PlayerIntroData;
import com.example.introjourney.WorldDifficultyData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;

import standin.Host;

/**
 * Reads one action per line from standard input, turns each into a call on a Host, and prints what
 * the call returned or the client state it left behind.
 */
public final class IntroConsole {
    public static void main(String[] args) throws Exception {
        // The Host gets the current folder as its game folder and every command-line argument as
        // an extra path, the same shape TestHost uses when it passes its datapack folder.
        Host host = new Host(Path.of("."), Arrays.stream(args).map(Path::of).toList());
        System.out.println("Intro Journey console. Actions: join NAME, leave NAME, frames N [space], click LABEL, screen,"
                + " tick N, /COMMAND, spawn TYPE, hurt TARGET ATTACKER AMOUNT, target MOB NAME, exhaust NAME AMOUNT,"
                + " move NAME X Y Z, block X Y Z, restart, status NAME, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop stops at end of input or at a line that is "quit" once trimmed; any other line,
        // however malformed, goes to run.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            // Blank lines are skipped before the message flush below, so they print nothing at
            // all.
            if (line.isBlank()) continue;
            // Only RuntimeException is caught, so a missing word (an index past the array's end)
            // or an unparsable number prints as a "!" line and the console goes on, while a
            // checked exception from run leaves main.
            try {
                run(host, line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + (e.getMessage() != null ? e.getMessage() : e));
            }
            // Server messages are printed after every action, a failed one included, then cleared
            // so each appears once.
            host.server.messages.forEach(m -> System.out.println("> " + m));
            host.server.messages.clear();
        }
    }

    private static void run(Host host, String line) throws Exception {
        // Splitting on runs of spaces puts the action in w[0] and its words after it, e.g. "hurt
        // zombie Alex 4" gives four words.
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join" -> System.out.println(host.join(w[1]).m_36316_().getName() + " joined; " + client(host.client));
            case "leave" -> {
                host.leave(w[1]);
                System.out.println(w[1] + " left");
            }
            case "frames" -> {
                host.frames(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("space"));
                System.out.println(client(host.client));
            }
            case "click" -> {
                // The label comes from the raw line rather than w[1] so a label with spaces stays
                // whole; substring(5) drops "click" and trim drops the space.
                host.click(line.substring(5).trim());
                System.out.println(client(host.client));
            }
            case "screen" -> screen(host.lastFrame());
            case "tick" -> host.tick(Integer.parseInt(w[1]));
            // Every spawn lands at 0.5, 64, 4.5; the printed name is what hurt and target then
            // accept for that mob.
            case "spawn" -> System.out.println("spawned " + host.spawn(w[1], 0.5, 64, 4.5));
            // The amount printed is what hurt returns; the target's health is read after the hit.
            case "hurt" -> System.out.println(w[1] + " takes " + host.hurt(w[1], w[2], Float.parseFloat(w[3]))
                    + " damage; health " + host.entity(w[1]).health());
            case "target" -> {
                LivingEntity t = host.target(w[1], w[2]);
                // Anything but a player, null included, prints as "nobody".
                System.out.println(w[1] + " targets " + (t instanceof ServerPlayer p ? p.m_36316_().getName() : "nobody"));
            }
            case "exhaust" -> host.exhaust(w[1], Float.parseFloat(w[2]));
            case "move" -> host.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "block" -> host.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "restart" -> {
                host.restart();
                System.out.println("server restarted");
            }
            case "status" -> status(host, host.player(w[1]));
            default -> {
                // A line starting with "/" goes whole, slash included, to the Host's command call.
                if (line.startsWith("/")) host.command(line);
                else System.out.println("Unknown action: " + line);
            }
        }
    }

    private static String client(Minecraft mc) {
        // Three cases: no camera, a camera that is the very object held in f_91074_, or else the
        // id from the camera's m_6095_.
        String camera = mc.camera == null ? "none" : mc.camera == mc.f_91074_ ? "the player" : mc.camera.m_6095_().id.toString();
        return "screen: " + (mc.screen == null ? "none" : mc.screen.f_96539_.getString()) + "; camera: " + camera;
    }

    private static void screen(Host.Frame f) {
        // lastFrame is null until a frames action has run.
        if (f == null) {
            System.out.println("No frame yet");
            return;
        }
        System.out.printf("frame at %d ms: camera %s yaw %.1f pitch %.1f; input forward %.1f strafe %.1f jump %b sneak %b%n",
                f.millis(), f.camera(), f.yaw(), f.pitch(), f.input().f_108567_, f.input().f_108566_,
                f.input().f_108572_, f.input().f_108573_);
        System.out.println("hidden: " + (f.hidden().isEmpty() ? "nothing" : String.join(", ", f.hidden())));
        f.drawn().forEach(d -> System.out.println("  " + d));
    }

    private static void status(Host host, ServerPlayer p) {
        // "held" needs both invulnerable and noGravity; gravity prints the opposite of noGravity.
        System.out.printf("%s: %s, invulnerable %b, gravity %b, intro complete %b, at %s, exhaustion %.2f%n",
                p.m_36316_().getName(), p.invulnerable && p.noGravity ? "held" : "free", p.invulnerable, !p.noGravity,
                PlayerIntroData.isComplete(p), p.m_20182_(), p.m_36324_().m_150380_());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only slots for which m_41619_ is false are listed.
            if (!p.m_6844_(slot).m_41619_()) System.out.println("  " + slot.m_20751_() + ": " + p.m_6844_(slot));
        }
        p.m_150109_().items.stream().filter(s -> !s.m_41619_()).forEach(s -> System.out.println("  inventory: " + s));
        // Drops are listed but, unlike the messages, never cleared, so they pile up across status
        // calls.
        host.server.m_129783_().drops.forEach(s -> System.out.println("  dropped: " + s));
        MinecraftServer server = host.server;
        WorldDifficultyData world = WorldDifficultyData.get(server);
        // The tier prints as "none" until set, and "(locked)" follows the difficulty only while
        // the server reports it locked.
        System.out.printf("world: tier %s, difficulty %s%s%n", world.isSet() ? world.tierId() : "none",
                server.difficulty().m_19036_(), server.locked() ? " (locked)" : "");
        // A fresh GameRules supplies the defaults, so only rules whose value differs, or that have
        // no default entry, are printed.
        Map<String, String> defaults = new GameRules().asMap();
        server.m_129900_().asMap().forEach((rule, value) -> {
            if (!value.equals(defaults.get(rule))) System.out.println("  gamerule " + rule + " = " + value);
        });
    }
}

package com.example.introjourney.client;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Camera path for the intro cinematic, evaluated as a cubic Hermite spline so movements
 * are eased. Each key stores the camera offset from the player and where it should look;
 * between keys the tangents make the motion glide.
 */
public final class CinematicPath {

    /**
     * A camera waypoint.
     *
     * @param offset camera offset from the player.
     * @param yaw    degrees.
     * @param pitch  degrees; positive looks down. Clamped to [-90, 90] when sampled.
     */
    public record Key(int tick, Vec3 offset, float yaw, float pitch) {}

    public record Pose(Vec3 offset, float yaw, float pitch) {}

    /** A titled line shown during a span of the cinematic. (Text lives in lang.) */
    public record Line(int start, int end, String langKey) {}

    // --- Timeline: edit here -----------------------------------------------------
    public static final List<Key> KEYS = List.of(
            new Key(  0, new Vec3(0, 0.4, 0),    0f, -70f),
            new Key(100, new Vec3(0, 1.62, 0),   0f,   0f),
            new Key(230, new Vec3(0, 1.8, 5.0),  0f,   4f),
            new Key(360, new Vec3(0, 10, 15),    0f,  10f),
            new Key(420, new Vec3(0, 11, 16),    0f,   8f),
            new Key(510, new Vec3(3.5, 6, 8),  115f,  38f),
            new Key(600, new Vec3(0, 2.1, 3.4), 206f, 12f)
    );

    /** Title/subtitle timeline. */
    public static final List<Line> LINES = List.of(
            new Line( 70, 170, "intro.introjourney.line1"),
            new Line(190, 320, "intro.introjourney.line2"),
            new Line(350, 450, "intro.introjourney.line3"),
            new Line(490, 590, "intro.introjourney.line4")
    );

    /** Cinematic length in ticks, taken from the last key. */
    public static final int TOTAL_TICKS = KEYS.get(KEYS.size() - 1).tick();

    /** Tick from which the player model is shown. */
    public static final int PLAYER_VISIBLE_FROM = 440;

    // --- Curve evaluation (don't edit) --------------------------------------------

    private static double[] comp(Key k) {
        // Yaw is interpolated as a plain number with no wrap-around, so going from 350 to 10
        // degrees turns 340 degrees the long way.
        return new double[] { k.offset().f_82479_, k.offset().f_82480_, k.offset().f_82481_, k.yaw(), k.pitch() };
    }

    private static double[] tangent(int i) {
        double[] m = new double[5];
        // The first and last keys get a zero tangent, so the camera eases in at the start and out
        // at the end.
        if (i <= 0 || i >= KEYS.size() - 1) return m;
        Key p = KEYS.get(i - 1);
        Key q = KEYS.get(i + 1);
        // A minimum of 1 avoids dividing by zero when neighbouring keys share a tick. Key 1 spans
        // ticks 0 to 230, so its height tangent is (1.8 - 0.4) / 230.
        double dt = Math.max(1, q.tick() - p.tick());
        double[] a = comp(p), b = comp(q);
        for (int c = 0; c < 5; c++) m[c] = (b[c] - a[c]) / dt; // Catmull-Rom tangent
        return m;
    }

    public static Pose sample(float t) {
        t = Mth.m_14036_(t, 0, TOTAL_TICKS);
        int n = KEYS.size();
        int i = 0;
        while (i < n - 2 && t > KEYS.get(i + 1).tick()) i++;
        // Keys must be in ascending tick order. i stops at n - 2 so k2 always exists, which needs
        // at least two keys; t = 250 lands in the 230 to 360 segment.
        Key k1 = KEYS.get(i), k2 = KEYS.get(i + 1);

        double dt = Math.max(1, k2.tick() - k1.tick());
        // For t = 250, u = 20 / 130, about 0.15.
        double u = Mth.m_14008_((t - k1.tick()) / dt, 0, 1);
        double u2 = u * u, u3 = u2 * u;
        double h00 = 2 * u3 - 3 * u2 + 1, h10 = u3 - 2 * u2 + u;
        double h01 = -2 * u3 + 3 * u2,    h11 = u3 - u2;

        double[] a = comp(k1), b = comp(k2), m1 = tangent(i), m2 = tangent(i + 1);
        double[] r = new double[5];
        // Tangents are per tick, so scaling by the segment length converts them to per-u. The
        // curve passes through each key exactly at u = 0 and u = 1.
        for (int c = 0; c < 5; c++)
            r[c] = h00 * a[c] + h10 * dt * m1[c] + h01 * b[c] + h11 * dt * m2[c];

        // Only pitch is clamped, and only after interpolation, because the spline can overshoot
        // between keys.
        return new Pose(new Vec3(r[0], r[1], r[2]), (float) r[3],
                Mth.m_14036_((float) r[4], -90f, 90f));
    }

    private CinematicPath() {}
}

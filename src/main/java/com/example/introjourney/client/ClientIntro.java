package com.example.introjourney.client;

import com.example.introjourney.network.ModNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side intro cinematic. While active it moves the view to an ArmorStand camera,
 * freezes and hides the player, and draws bars, fade and text in the intro overlay.
 */
@Mod.EventBusSubscriber(modid = "introjourney", value = Dist.CLIENT)
public class ClientIntro {

    /**
     * NONE means no intro is running. CINEMATIC runs while the camera flies. SELECT runs while the
     * choice screens are up. Input, hand, body and HUD stay blocked in both non-NONE phases.
     */
    public enum Phase {
        NONE, CINEMATIC, SELECT
    }

    public static final ResourceLocation OVERLAY_ID = new ResourceLocation("introjourney", "intro");

    /** Eye height above the player's feet; path offsets are scaled around this point. */
    private static final Vec3 EYE = new Vec3(0, 1.62, 0);

    private static Phase phase = Phase.NONE;
    /**
     * Measured in 20 Hz ticks and fractional, because it advances every render frame rather than
     * every game tick.
     */
    private static float time;
    /** Ticks the skip key has been held continuously (0 if not holding). */
    private static float holdTime;
    /**
     * Reset in start so the first frame does not count the time that passed since an earlier
     * session.
     */
    private static long lastNanos;

    // Session data from the StartIntro packet.
    private static int skipHoldTicks;
    private static boolean needsDifficulty;
    /**
     * Keeps SubmitChoices to one send per session; only start clears it.
     */
    private static boolean submitted;
    /**
     * Used as the tier when no difficulty choice is asked for.
     */
    private static String worldTierId = "";
    private static String fixedKitId = "";
    private static List<ModNetwork.TierInfo> tiers = List.of();
    private static List<ModNetwork.KitInfo> kits = List.of();

    /**
     * While set, the view is on this stand. start reuses it, so a repeat StartIntro mid-session
     * keeps the original origin, yaw and scale.
     */
    private static ArmorStand camera;

    // Dolly placement: local path offsets are turned by the launch yaw and added to the
    // launch position.
    private static Vec3 origin = Vec3.f_82478_; // player position when the intro launched
    private static float originYaw;          // its yaw; world = origin + YRot(-originYaw).(offset)
    // Current camera angles, applied in ComputeCameraAngles.
    private static float camYaw, camPitch;
    /** Path scale chosen at launch (1, 0.75, 0.5, 0.3, 0.15) so the flight stays clear of
     *  blocks; 0 when no scale fits. */
    private static double pathScale = 1;

    public static List<ModNetwork.TierInfo> tiers() {
        return tiers;
    }

    /**
     * Builds a new list on each call; it is empty when no kit is allowed for the tier.
     */
    public static List<ModNetwork.KitInfo> kitsFor(String tierId) {
        return kits.stream().filter(k -> k.allowedFor(tierId)).toList();
    }

    /**
     * A packet that arrives with no player or level is dropped whole, and no session data is kept.
     */
    public static void start(ModNetwork.StartIntro msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        needsDifficulty = msg.needsDifficulty();
        skipHoldTicks = msg.skipHoldTicks();
        worldTierId = msg.worldTierId();
        fixedKitId = msg.fixedKitId();
        tiers = msg.tiers();
        kits = msg.kits();
        submitted = false;

        // No camera is created on this path, so onCameraAngles leaves the view alone for the whole
        // selection.
        if (msg.skipCinematic()) {
            openSelection();
            return;
        }
        // Only a fresh session measures the launch point and path scale; a repeat start just
        // restarts the timing below.
        if (camera == null) {
            origin = mc.f_91074_.m_20182_();
            originYaw = mc.f_91074_.m_146908_();
            // Shrink the path until its flight stays out of blocks; chosen once per session.
            pathScale = findClearScale(mc);
            camera = new ArmorStand(EntityType.f_20529_, mc.f_91073_);
            camera.m_6842_(true);
            camera.m_20242_(true);
            // Posed on the path start before the view switches, so the first frame already shows
            // the path.
            place(CinematicPath.sample(0));
            mc.m_91118_(camera);
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
        phase = Phase.CINEMATIC;
        time = 0f;
        holdTime = 0f;
        lastNanos = Util.m_137569_();
    }

    public static void end() {
        reset(true);
        // Close any open intro screen.
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Pass false when the player is gone or the connection is closing. The session strings and the
     * submitted flag are left as they are.
     */
    private static void reset(boolean restoreCamera) {
        Minecraft mc = Minecraft.m_91087_();
        if (restoreCamera && mc.f_91074_ != null) {
            mc.m_91118_(mc.f_91074_);
        }
        camera = null;
        phase = Phase.NONE;
        time = 0f;
        holdTime = 0f;
        tiers = List.of();
        kits = List.of();
    }

    // ---- Selection -------------------------------------------------------------------------

    private static void openSelection() {
        // Set before any screen opens so input stays blocked. submit does not change it; only end
        // or reset returns it to NONE.
        phase = Phase.SELECT;
        if (needsDifficulty) {
            Minecraft.m_91087_().m_91152_(new IntroScreens.DifficultyScreen());
        } else {
            proceedToGear(worldTierId);
        }
    }

    /** Called by DifficultyScreen when the player confirms a tier. */
    public static void onTierChosen(String tierId) {
        proceedToGear(tierId);
    }

    private static void proceedToGear(String tierId) {
        Minecraft mc = Minecraft.m_91087_();
        // The fixed kit applies only if the kit list contains it and it is allowed for the chosen
        // tier. Otherwise the usual gear choice follows.
        ModNetwork.KitInfo fixed = kits.stream().filter(k -> k.id().equals(fixedKitId)).findFirst().orElse(null);
        if (fixed != null && fixed.allowedFor(tierId)) {
            submit(tierId, fixed.id());
            return;
        }
        if (kitsFor(tierId).isEmpty()) {
            submit(tierId, ""); // nothing eligible -> no gear this run
            return;
        }
        mc.m_91152_(new IntroScreens.GearScreen(tierId));
    }

    /**
     * Closes the screen before sending. Later calls in the same session do nothing.
     */
    public static void submit(String tierId, String kitId) {
        if (submitted) {
            return;
        }
        submitted = true;
        Minecraft.m_91087_().m_91152_(null);
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SubmitChoices(tierId, kitId));
    }

    // ---- Camera path -----------------------------------------------------------------------

    /** World position for a local path point, scaled around the eye and turned by the launch yaw. */
    private static Vec3 worldPos(Vec3 offset, double scale) {
        // Example: scale 0.5 and offset (0, 3.62, -4) give (0, 2, -4) from the eye, then (0, 1,
        // -2), then local (0, 2.62, -2). Scale 0 puts every point on the eye.
        Vec3 local = EYE.m_82549_(offset.m_82546_(EYE).m_82490_(scale)); // scale around the eye point
        return origin.m_82549_(local.m_82524_(-originYaw * ((float) Math.PI / 180f)));
    }

    /** Largest path scale whose sampled flight stays out of blocks, or 0 if none does. */
    private static double findClearScale(Minecraft mc) {
        // Tried largest first, and the first clear scale wins.
        for (double s : new double[]{1, 0.75, 0.5, 0.3, 0.15}) {
            if (pathClear(mc, s)) {
                return s;
            }
        }
        return 0;
    }

    private static boolean pathClear(Minecraft mc, double scale) {
        Vec3 prev = null;
        // Samples every 4 ticks from 0. The last pose is checked only when TOTAL_TICKS is a
        // multiple of 4.
        for (int t = 0; t <= CinematicPath.TOTAL_TICKS; t += 4) {
            Vec3 p = worldPos(CinematicPath.sample(t).offset(), scale);
            // A 0.6-block cube around each sample point.
            AABB box = new AABB(p.f_82479_ - 0.3, p.f_82480_ - 0.3, p.f_82481_ - 0.3, p.f_82479_ + 0.3,
                    p.f_82480_ + 0.3, p.f_82481_ + 0.3);
            if (!mc.f_91073_.m_45772_(box)) {
                return false; // a sample point sits in geometry (camera inside a wall)
            }
            // The ray between neighbouring samples catches walls thin enough to fall between two
            // points.
            if (prev != null && mc.f_91073_.m_45547_(new ClipContext(prev, p,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_)).m_6662_()
                    != HitResult.Type.MISS) {
                return false; // the flight line itself crosses a wall
            }
            prev = p;
        }
        return true;
    }

    private static void place(CinematicPath.Pose pose) {
        Vec3 pos = worldPos(pose.offset(), pathScale);
        // Pose yaw is relative, so the whole flight turns with the player's launch facing.
        camYaw = originYaw + pose.yaw();
        camPitch = pose.pitch();
        // Offset by the stand's eye height so the camera eye lands on the path point.
        camera.m_6034_(pos.f_82479_, pos.f_82480_ - camera.m_20192_(), pos.f_82481_);
        camera.f_19854_ = camera.m_20185_();
        camera.f_19855_ = camera.m_20186_();
        camera.f_19856_ = camera.m_20189_();
        camera.m_146926_(camPitch);
        camera.m_146922_(camYaw);
        camera.f_19860_ = camPitch;
        camera.f_19859_ = camYaw;
    }

    /** Hold the player's facing at the launch direction while the camera moves. */
    private static void lockPlayerFacing(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        if (p == null) {
            return;
        }
        p.m_146922_(originYaw);
        p.m_146926_(0);
        p.f_19859_ = originYaw;
        p.f_19860_ = 0;
        p.m_5616_(originYaw);
        p.f_20886_ = originYaw;
        p.f_20883_ = originYaw;
        p.f_20884_ = originYaw;
    }

    // ---- Events ----------------------------------------------------------------------------

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        // During SELECT nothing moves here; the camera stays parked on the final pose.
        if (e.phase != TickEvent.Phase.START || phase != Phase.CINEMATIC) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || camera == null) {
            reset(false); // player or camera gone; detach quietly
            return;
        }
        lockPlayerFacing(mc);
        long now = Util.m_137569_();
        // 50,000,000 ns make one tick, so a 16.7 ms frame adds about 0.33.
        float ticks = (now - lastNanos) / 50_000_000f; // ns -> 20Hz ticks
        lastNanos = now;
        // lastNanos is still updated while paused, so resuming adds no jump.
        if (!mc.m_91104_()) {
            ticks = Math.min(ticks, 2f); // clamp hitch jumps (alt-tab)
            time += ticks;
            // Hold-to-skip progress; while paused it neither advances nor resets.
            boolean spaceDown = skipHoldTicks > 0 && InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_SPACE);
            // Releasing the key drops progress straight back to 0.
            holdTime = spaceDown ? holdTime + ticks : 0f;
        }
        if (time >= CinematicPath.TOTAL_TICKS || (skipHoldTicks > 0 && holdTime >= skipHoldTicks)) {
            // openSelection moves the phase off CINEMATIC, so this branch runs only once.
            place(CinematicPath.sample(CinematicPath.TOTAL_TICKS)); // park on the final pose
            openSelection();
            return;
        }
        place(CinematicPath.sample(time));
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles e) {
        if (phase == Phase.NONE || camera == null) {
            return;
        }
        // In SELECT the player is no longer held, but the view keeps the final camera angles.
        if (phase == Phase.CINEMATIC) {
            lockPlayerFacing(Minecraft.m_91087_());
        }
        e.setYaw(camYaw);
        e.setPitch(camPitch);
        e.setRoll(0f);
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent e) {
        if (phase == Phase.NONE) {
            return;
        }
        Input in = e.getInput();
        // Movement and both input flags are cleared on every update while any intro phase is
        // active.
        in.f_108567_ = 0f;
        in.f_108566_ = 0f;
        in.f_108572_ = false;
        in.f_108573_ = false;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent e) {
        if (phase != Phase.NONE) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre e) {
        if (phase == Phase.NONE || e.getEntity() != Minecraft.m_91087_().f_91074_) {
            return;
        }
        // The body is shown only late in the cinematic and only on a path of at least half size.
        boolean feetMoment = phase == Phase.CINEMATIC && pathScale >= 0.5 && time >= CinematicPath.PLAYER_VISIBLE_FROM;
        if (!feetMoment) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent e) {
        if (e.getEntity() == PlayerPreview.current) {
            e.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onOverlayPre(RenderGuiOverlayEvent.Pre e) {
        // Every HUD overlay except our own is cancelled.
        if (phase != Phase.NONE && !e.getOverlay().id().equals(OVERLAY_ID)) {
            e.setCanceled(true); // HUD off during the cinematic/selection
        }
    }

    @Mod.EventBusSubscriber(modid = "introjourney", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Overlay {
        @SubscribeEvent
        public static void onRegisterOverlays(RegisterGuiOverlaysEvent e) {
            e.registerAboveAll(OVERLAY_ID.m_135815_(), ClientIntro::renderOverlay);
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut e) {
        // The view is not restored here, because the player may already be gone.
        reset(false);
    }

    // ---- Overlay rendering -----------------------------------------------------------------

    public static void renderOverlay(ForgeGui gui, GuiGraphics g, float partialTick, int w, int h) {
        if (phase == Phase.NONE) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Each bar is 12% of the height, e.g. 28 px at h=240. The bars are drawn in SELECT as
        // well.
        int bar = (int) (h * 0.12f);
        g.m_280509_(0, 0, w, bar, 0xFF000000);
        g.m_280509_(0, h - bar, w, h, 0xFF000000);
        if (phase != Phase.CINEMATIC) {
            return;
        }
        // Initial fade from black: full at t=0, gone by t=60.
        float fade = Mth.m_14036_(1f - time / 60f, 0f, 1f);
        if (fade > 0f) {
            // Black, with the fade in the alpha byte: fade 0.5 gives 127 << 24.
            g.m_280509_(0, 0, w, h, ((int) (fade * 255f)) << 24);
        }
        for (CinematicPath.Line line : CinematicPath.LINES) {
            // Fades in over 10 ticks after start and out over 10 ticks before end. With start 40,
            // at t=45 alpha is 0.5.
            float alpha = Math.min(Mth.m_14036_((time - line.start()) / 10f, 0f, 1f),
                    Mth.m_14036_((line.end() - time) / 10f, 0f, 1f));
            int a = (int) (alpha * 255f);
            // Text at alpha 8 or less is not drawn.
            if (a > 8) {
                g.m_280653_(mc.f_91062_, Component.m_237115_(line.langKey()),
                        w / 2, h - bar - 30, (a << 24) | 0xFFFFFF);
            }
        }
        // Hold-to-skip hint and progress bar.
        if (skipHoldTicks > 0 && time > 20f) {
            g.m_280653_(mc.f_91062_, Component.m_237115_("intro.introjourney.skip"),
                    w / 2, bar + 8, 0x99FFFFFF);
            if (holdTime > 0f) {
                int barW = 80;
                int x0 = w / 2 - barW / 2;
                // Example: skipHoldTicks 40 and holdTime 10 fill 20 of the 80 px.
                g.m_280509_(x0, bar + 22, x0 + (int) (barW * Math.min(1f, holdTime / skipHoldTicks)),
                        bar + 25, 0xCCFFFFFF);
            }
        }
    }
}

// Stand-in for Minecraft's and FML's part: loads the mod as Forge does and plays one client with its integrated server.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

public class Host {
    private static Host current;

    /** What one frame showed: the camera, the input after the mod saw it, what was hidden, and what was drawn. */
    public record Frame(long millis, Vec3 camera, float yaw, float pitch, Input input, List<String> hidden,
            List<String> drawn) { }

    private final Path gameDir;
    private final List<Path> datapacks;
    private final Set<List<Integer>> blocks = new HashSet<>();
    public final MinecraftServer server = new MinecraftServer(blocks);
    public final Minecraft client = new Minecraft(server, new ClientLevel(blocks));
    private final Map<String, ServerPlayer> playerFiles = new HashMap<>();
    public final Map<String, Mob> mobs = new LinkedHashMap<>();
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private Frame frame;
    private int mouseX, mouseY;

    public Host(Path gameDir, List<Path> datapacks) throws Exception {
        if (current != null) current.leaveAll();
        current = this;
        this.gameDir = gameDir;
        this.datapacks = datapacks;
        for (Path pack : datapacks) {
            if (!Files.isDirectory(pack)) throw new IllegalArgumentException("No datapack folder " + pack.toAbsolutePath());
        }
        Util.clock = 0;
        InputConstants.held.clear();
        boot();
    }

    private void boot() throws Exception {
        IEventBus forge = MinecraftForge.EVENT_BUS, modBus = FMLJavaModLoadingContext.MOD_BUS;
        forge.clear();
        modBus.clear();
        overlays.clear();
        URI uri = Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace(".class", "").replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        String modId = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                modId = c.getAnnotation(Mod.class).value();
                ModList.loaded.add(modId);
                c.getConstructor().newInstance();
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT))
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forge).register(c);
        }
        // Only the common config is loaded, from config/<modid>-common.toml, and client and server
        // specs stay at their defaults, whereas Forge also loads client configs at startup and
        // server configs per world.
        ForgeConfigSpec common = ModLoadingContext.configs.get(ModConfig.Type.COMMON);
        if (common != null) common.load(gameDir.resolve("config").resolve(modId + "-common.toml"));

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.work.forEach(Runnable::run);
        RegisterGuiOverlaysEvent overlayEvent = new RegisterGuiOverlaysEvent(modId);
        modBus.post(overlayEvent);
        // The hotbar is the only vanilla overlay and draws one dark fill, whereas the game draws
        // many more, such as health and the crosshair.
        overlays.add(new NamedGuiOverlay(new ResourceLocation("hotbar"),
                (gui, g, pt, w, h) -> g.m_280509_(w / 2 - 91, h - 22, w / 2 + 91, h, 0xFF202020)));
        overlays.addAll(overlayEvent.overlays);

        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        forge.post(reload);
        // Data comes only from the mod's own files and the given datapacks, with no vanilla data,
        // and each listener reloads at once on this thread.
        List<Path> packs = new ArrayList<>(List.of(root));
        packs.addAll(datapacks);
        for (SimpleJsonResourceReloadListener l : reload.listeners) l.reload(new ResourceManager(packs));
        server.commands = new Commands();
        forge.post(new RegisterCommandsEvent(server.commands.dispatcher));
    }

    /** The player stands at the spawn point with the data of an earlier visit; the client now plays them. */
    public ServerPlayer join(String name) {
        if (server.players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        ServerPlayer p = playerFiles.computeIfAbsent(name, n -> new ServerPlayer(server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n)));
        p.m_6034_(0.5, 64, 0.5);
        server.players.put(name, p);
        // There is one client, so joining as someone new moves the client to that player and logs
        // its old player out of the client only; that player stays online on the server.
        if (client.f_91074_ != null) disconnectClient();
        client.f_91074_ = new LocalPlayer(client.f_91073_, p.m_36316_());
        client.f_91074_.m_6034_(0.5, 64, 0.5);
        client.camera = client.f_91074_;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void leave(String name) {
        ServerPlayer p = player(name);
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(p.m_20148_())) disconnectClient();
        server.players.remove(name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
    }

    private void disconnectClient() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        client.m_91152_(null);
        client.f_91074_ = null;
        client.camera = null;
    }

    private void leaveAll() {
        List.copyOf(server.players.keySet()).forEach(this::leave);
    }

    public Frame frames(int n, boolean space) {
        if (space) InputConstants.held.add(GLFW.GLFW_KEY_SPACE);
        for (int i = 0; i < n; i++) frame();
        InputConstants.held.clear();
        return frame;
    }

    private void frame() {
        // Each frame moves the clock on by 50 ms, a full tick, and overlays render with partial
        // tick 0.
        Util.clock += 50;
        Input input = new Input();
        input.f_108572_ = InputConstants.held.contains(GLFW.GLFW_KEY_SPACE);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        Entity cam = client.camera;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                cam == null ? 0 : cam.m_146908_(), cam == null ? 0 : cam.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        List<String> hidden = new ArrayList<>();
        if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent())) hidden.add("hand");
        if (client.f_91074_ != null && cam != client.f_91074_
                && MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(client.f_91074_))) hidden.add("player body");
        GuiGraphics g = new GuiGraphics();
        for (NamedGuiOverlay o : overlays) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(o))) {
                hidden.add(o.id().toString());
                continue;
            }
            int fills = g.fills;
            o.overlay().render(new ForgeGui(), g, 0f, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            g.drawn.add("overlay " + o.id() + ": " + (g.fills - fills) + " fills");
        }
        if (client.screen != null) {
            g.drawn.add("screen \"" + client.screen.f_96539_.getString() + "\"");
            client.screen.m_88315_(g, mouseX, mouseY, 0f);
        }
        Vec3 eye = cam == null ? null : cam.m_20182_().m_82549_(new Vec3(0, cam.m_20192_(), 0));
        frame = new Frame(Util.clock, eye, angles.getYaw(), angles.getPitch(), input, hidden, g.drawn);
    }

    public Frame lastFrame() { return frame; }

    /** A mouse click on the open screen's widget whose message reads {@code label}. */
    public void click(String label) {
        if (client.screen == null) throw new IllegalStateException("No screen is open");
        AbstractWidget w = client.screen.widgets.stream().filter(b -> b.m_6035_().getString().equals(label))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No button '" + label + "' on this screen"));
        mouseX = w.m_252754_() + w.m_5711_() / 2;
        mouseY = w.m_252907_() + w.m_93694_() / 2;
        client.screen.click(mouseX, mouseY);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            Util.clock += 50;
            // A tick posts only server-side player tick events, START then END for each player;
            // mobs, the world and the client do not tick.
            for (ServerPlayer p : List.copyOf(server.players.values())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, LogicalSide.SERVER, p));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, LogicalSide.SERVER, p));
            }
        }
    }

    /** Runs a line as the server console (permission 4); its feedback lands in {@code server.messages}. */
    public int command(String line) {
        return server.commands.m_230957_(new CommandSourceStack(null, server, 4, false), line);
    }

    /** Spawns a mob in the overworld and returns the name it goes by, such as zombie1. */
    public String spawn(String typeId, double x, double y, double z) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(typeId));
        if (type == null || !(type.create(server.m_129783_()) instanceof Mob mob))
            throw new IllegalArgumentException("Unknown mob type " + typeId);
        mob.m_6034_(x, y, z);
        String name = type.id.m_135815_() + (mobs.keySet().stream().filter(k -> k.startsWith(type.id.m_135815_())).count() + 1);
        mobs.put(name, mob);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(mob, server.m_129783_()));
        return name;
    }

    /** Returns the damage taken after the mod saw it; none while the target is invulnerable. */
    public float hurt(String target, String attacker, float amount) {
        LivingEntity t = entity(target);
        if (t.invulnerable) return 0;
        LivingHurtEvent e = new LivingHurtEvent(t, new DamageSource(entity(attacker)), amount);
        if (MinecraftForge.EVENT_BUS.post(e)) return 0;
        // Damage comes straight off health, without the armour, absorption or hurt cooldown of the
        // game.
        t.m_21153_(t.health() - e.getAmount());
        return e.getAmount();
    }

    public LivingEntity target(String mob, String player) {
        entity(mob); // the mob must exist
        LivingChangeTargetEvent e = new LivingChangeTargetEvent(entity(player));
        MinecraftForge.EVENT_BUS.post(e);
        // The mob's target is not set; only the event's final target is returned.
        return e.getNewTarget();
    }

    public void exhaust(String name, float amount) {
        FoodData food = player(name).m_36324_();
        food.m_150378_(food.m_150380_() + amount);
    }

    public void move(String name, double x, double y, double z) {
        player(name).m_6034_(x, y, z);
    }

    public void setBlock(int x, int y, int z) {
        blocks.add(List.of(x, y, z));
    }

    /** The server saves, its players leave, and it starts again with the same world and players' data. */
    public void restart() throws Exception {
        leaveAll();
        server.m_129783_().m_8895_().save();
        // Unlike a real restart, this constructs the mod class again and registers all its
        // listeners afresh, while its static fields keep their values because the classes are not
        // reloaded.
        boot();
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = server.players.get(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return p;
    }

    public LivingEntity entity(String name) {
        return mobs.containsKey(name) ? mobs.get(name) : player(name);
    }
}

// Stand-in host (see README): the host's part of a run (loading the mod, the integrated server, the one local client), not the game's code.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One integrated game: the mod loaded once per JVM (load), a server over a game folder with players logged in
 * (start), the first player as the local client. main() is the host example: it reads typed lines from stdin.
 */
public final class Host {
    static { System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info"); } // the log shows, even under mvn -q
    static final Logger LOG = LoggerFactory.getLogger("Host");
    private static boolean loaded;
    public final MinecraftServer server;
    public final Minecraft mc = Minecraft.m_91087_();
    private final UUID localId;
    private final LocalPlayer client;

    /** Loads the mod the way the host does, once per JVM; the game folder (FMLPaths) should be set first. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        // The optional mods this run puts on (-Dhost.mods=id,id; their stand-ins are in stubs/), before the mod looks for them.
        for (String id : System.getProperty("host.mods", "").split(",")) if (!id.isBlank()) ModList.get().setLoaded(id.strip(), true);
        try {
            List<Class<?>> classes = classes("com.melvenix");
            IEventBus modBus = new EventBus();
            // As Forge does, only the mod ids that META-INF/mods.toml declares have their @Mod class constructed.
            Set<String> declared = new HashSet<>();
            try (InputStreamReader toml = new InputStreamReader(Host.class.getResourceAsStream("/META-INF/mods.toml"), StandardCharsets.UTF_8)) {
                for (Config m : new TomlParser().parse(toml).<List<Config>>get("mods")) declared.add(m.get("modId"));
            }
            for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class) && declared.contains(c.getAnnotation(Mod.class).value())) {
                LOG.info("Loading mod {} declared in META-INF/mods.toml", c.getAnnotation(Mod.class).value());
                FMLJavaModLoadingContext.begin(c.getAnnotation(Mod.class).value(), modBus);
                c.getDeclaredConstructor().newInstance();
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s != null && Arrays.asList(s.value()).contains(Dist.CLIENT))
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            RegisterEvent.postAll(modBus);
            StringBuilder counts = new StringBuilder();
            for (MappedRegistry<?> r : BuiltInRegistries.all()) if (count(r) > 0) counts.append(' ').append(r.key().m_135782_().m_135815_()).append('=').append(count(r));
            LOG.info("Registries filled with melvenix entries:{}", counts);
            modBus.post(new EntityAttributeCreationEvent());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent());
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    private static <T> long count(MappedRegistry<T> r) {
        long n = 0;
        for (T v : r) if (r.m_7981_(v).m_135827_().equals("melvenix")) n++;
        return n;
    }

    private static List<Class<?>> classes(String pkg) throws java.io.IOException, java.net.URISyntaxException, ClassNotFoundException {
        ClassLoader cl = Host.class.getClassLoader();
        List<Class<?>> out = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources(pkg.replace('.', '/')))) {
            // Only class folders are scanned, so classes inside a jar are never found; Forge also
            // scans mod jars.
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(url.toURI());
            List<String> names;
            try (Stream<Path> s = Files.walk(root)) { names = s.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).sorted().toList(); }
            for (String n : names) out.add(Class.forName(pkg + "." + n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'), false, cl));
        }
        return out;
    }

    /** Starts the server in the game folder (loading the mod first if needed) and logs the players in; the first is an operator and the local client. */
    public static Host start(Path gameDir, String... names) {
        FMLPaths.setGameDir(gameDir);
        load();
        return new Host(gameDir, names.length == 0 ? new String[]{"Alex"} : names);
    }

    private Host(Path gameDir, String[] names) {
        server = new MinecraftServer(gameDir, 0L);
        server.start();
        for (int i = 0; i < names.length; i++)
            server.getPlayerList().login(names[i], UUID.nameUUIDFromBytes(("OfflinePlayer:" + names[i]).getBytes(StandardCharsets.UTF_8)), i == 0 ? 4 : 0);
        localId = server.getPlayerList().m_11314_().get(0).m_20148_();
        ClientPacketListener connection = new ClientPacketListener();
        connection.commandSink = command -> type(local(), "/" + command);
        connection.containerClosedSink = id -> { if (local().f_36096_.f_38840_ == id) local().m_6915_(); };
        ClientLevel level = new ClientLevel(Level.f_46428_);
        client = new LocalPlayer(level, local().m_36316_(), connection);
        mc.setLevel(level, client);
        mc.f_91069_ = gameDir.toFile(); // the client runs in the same game folder
        SimpleChannel.localPlayer = this::local;
        NetworkHooks.opener = (player, menu, title, extra) -> {
            if (player != local()) return;
            menu.clientMenu = menu.m_6772_().create(menu.f_38840_, client.m_150109_(), extra);
            MenuScreens.open(menu.m_6772_(), menu.clientMenu, title);
        };
        syncClient();
    }

    /** The local client's server-side player (it changes on respawn). */
    public ServerPlayer local() { return server.getPlayerList().m_11259_(localId); }
    public ServerPlayer player(String name) { return server.getPlayerList().m_11255_(name); }
    public LocalPlayer client() { return client; }

    /** Runs a typed line as the player: a command with its slash, else a chat message to everyone. */
    public int type(ServerPlayer p, String line) {
        if (line.startsWith("/")) return server.m_129892_().m_230957_(p.m_20203_(), line);
        server.getPlayerList().m_240416_(Component.m_237113_("<" + p.m_6302_() + "> " + line), false);
        return 1;
    }
    public int type(String name, String line) { return type(player(name), line); }

    /** n game ticks: client tick START, server tick, client tick END, then one rendered frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            // The integrated server ticks on this thread, in step with the client, not on a thread
            // of its own as in the game.
            server.tick();
            syncClient();
            mc.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            frame();
        }
    }

    /** Renders a frame (HUD and open screen) and returns what was drawn. */
    public GuiGraphics frame() { return mc.render(0, 0); }

    /** Keeps the local client matched to the server: inventory, creative flag, player list, and a menu the server closed. */
    void syncClient() {
        ServerPlayer p = local();
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) client.m_150109_().m_6836_(i, p.m_150109_().m_8020_(i).m_41777_());
        client.m_150109_().f_35977_ = p.m_150109_().f_35977_;
        client.m_150110_().f_35937_ = p.m_7500_();
        Map<UUID, PlayerInfo> infos = client.f_108617_.players;
        infos.keySet().removeIf(id -> server.getPlayerList().m_11259_(id) == null);
        for (ServerPlayer o : server.getPlayerList().m_11314_()) infos.computeIfAbsent(o.m_20148_(), id -> new PlayerInfo(o.m_36316_(), tabName(o)));
        AbstractContainerMenu open = client.f_36096_;
        if (open != client.f_36095_ && p.f_36096_.clientMenu != open) {
            client.f_36096_ = client.f_36095_;
            mc.m_91152_(null);
        }
    }

    /** The name a joining player gets in the tab list: TabListNameFormat's, else the plain name. */
    static Component tabName(ServerPlayer p) {
        PlayerEvent.TabListNameFormat e = new PlayerEvent.TabListNameFormat(p);
        MinecraftForge.EVENT_BUS.post(e);
        Component name = e.getDisplayName() == null ? p.m_7755_() : e.getDisplayName();
        LOG.info("Tab list: {}", name.getString().replaceAll("§.", ""));
        return name;
    }

    /** Logs everyone out, saves and stops; the client leaves the world. */
    public void stop() {
        mc.m_91152_(null);
        mc.setLevel(null, null);
        NetworkHooks.opener = null;
        SimpleChannel.localPlayer = () -> null;
        for (ServerPlayer p : List.copyOf(server.getPlayerList().m_11314_())) server.getPlayerList().logout(p);
        server.stop();
    }

    /** The host example: players from the arguments (default Alex), game folder run/ (or -Dhost.dir), stdin lines typed in chat. */
    public static void main(String[] args) throws InterruptedException {
        Host host = start(Path.of(System.getProperty("host.dir", "run")), args);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (Exception e) { LOG.warn("stdin: {}", e.toString()); }
            lines.add("stop");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        LOG.info("Started with {}; type commands, 'Name: /command' for another player, 'stop' to save and quit", host.server.getPlayerList().m_11314_().stream().map(ServerPlayer::m_6302_).toList());
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) { host.tick(1); next += 50_000_000L; continue; }
            line = line.strip();
            if (line.equals("stop") || line.equals("/stop")) break;
            if (line.isEmpty()) continue;
            ServerPlayer who = host.local();
            int colon = line.indexOf(": ");
            if (colon > 0 && !line.startsWith("/")) {
                who = host.player(line.substring(0, colon));
                if (who == null) { LOG.warn("No player named {} is online", line.substring(0, colon)); continue; }
                line = line.substring(colon + 2).strip();
            }
            host.type(who, line);
        }
        host.stop();
        LOG.info("Saved and stopped after {} ticks", host.server.m_129921_());
    }
}

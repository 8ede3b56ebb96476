// Stand-in for Minecraft's Minecraft (not the real class): the client of the one-JVM integrated game, with the player's inputs, a tick and a recorded frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public HitResult f_91077_;
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    private final TextureManager textureManager = new TextureManager();
    private final Window window = new Window(640, 360);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final MinecraftServer server;
    /** What the last frame drew in the world. */
    public MultiBufferSource.BufferSource lastWorld = new MultiBufferSource.BufferSource();

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public MinecraftServer server() {
        return server;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public Window m_91268_() {
        return window;
    }

    /** Queues work for the client thread; the next tick runs it. */
    public void execute(Runnable task) {
        // Always queued, even when called on the client thread, where the real client runs the
        // task at once; the work only happens in the next tick().
        tasks.add(task);
    }

    /** The server's entity for this client's player. */
    public ServerPlayer serverPlayer() {
        return f_91074_ == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
    }

    public boolean watches(Level serverLevel) {
        ServerPlayer player = serverPlayer();
        return player != null && f_91073_ != null && player.m_9236_() == serverLevel;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void clientSideCloseContainer() {
        if (f_91074_ != null) f_91074_.f_36096_ = null;
        m_91152_(null);
    }

    /** Logs a player in: the client's level and player first, then the server's player joins. */
    public void joinWorld(String name) {
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        f_91073_ = new ClientLevel(new GameRules());
        f_91074_ = new LocalPlayer(f_91073_, id, name);
        f_91073_.m_7967_(f_91074_);
        server.m_6846_().m_11314_().forEach(this::addRemotePlayer);
        server.m_6846_().m_11261_(new ServerPlayer(server, level, id, name));
    }

    /** Another player as this client sees them, where the server has them. */
    public void addRemotePlayer(ServerPlayer other) {
        RemotePlayer remote = new RemotePlayer(f_91073_, other.m_20148_(), other.name());
        remote.m_6034_(other.m_20185_(), other.m_20186_(), other.m_20189_());
        f_91073_.m_7967_(remote);
    }

    public void disconnect() {
        if (f_91074_ == null) return;
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        ServerPlayer player = serverPlayer();
        if (player != null) server.m_6846_().m_11286_(player);
        f_91074_ = null;
        f_91073_ = null;
    }

    /** A game tick: the server's tick, the client player's tick events, the inventory sync, then queued client work. */
    public void tick() {
        // The server ticks here, on the caller's thread and ahead of the client; the real
        // integrated server runs its ticks on a thread of its own.
        server.tick();
        if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, f_91074_));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, f_91074_));
            ServerPlayer player = serverPlayer();
            for (int slot = 0; player != null && slot < player.m_150109_().m_6643_(); slot++) {
                ItemStack authoritative = player.m_150109_().m_8020_(slot);
                if (!ItemStack.matches(authoritative, f_91074_.m_150109_().m_8020_(slot))) {
                    // Copies the server's stack straight into the client inventory wherever they
                    // differ, in place of the real game's slot packets.
                    f_91074_.m_150109_().m_6836_(slot, authoritative.m_41777_());
                }
            }
        }
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void selectSlot(int slot) {
        f_91074_.m_150109_().f_35977_ = slot;
        serverPlayer().m_150109_().f_35977_ = slot;
    }

    public void sneak(boolean sneaking) {
        f_91074_.m_20260_(sneaking);
        serverPlayer().m_20260_(sneaking);
    }

    /** The use key: on the block under the crosshair first, then the item itself, main hand then off hand; client then server. */
    public void useItem() {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1))) return;
        ServerPlayer player = serverPlayer();
        for (InteractionHand hand : InteractionHand.values()) {
            // Entity hits are not handled; the real client first interacts with the entity under
            // the crosshair and only then tries the item.
            if (f_91077_ instanceof BlockHitResult hit) {
                InteractionResult result = useOn(f_91074_, hand, hit);
                useOn(player, hand, hit);
                if (result.m_19077_()) return;
            }
            InteractionResult result = use(f_91074_, hand);
            use(player, hand);
            if (result.m_19077_()) return;
        }
    }

    private static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Goes straight to the item; the real client first lets the clicked block handle the use,
        // unless the player sneaks with an item in hand.
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** The attack key: unless a handler cancels it, hits the entity under the crosshair on the server. */
    public void attack() {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0))) return;
        if (f_91077_ instanceof EntityHitResult hit) {
            ServerPlayer player = serverPlayer();
            Entity target = player.m_9236_().m_6815_(hit.m_82443_().m_19879_());
            // A fixed 1.0 damage from a plain source; the real client goes through the player's
            // attack, whose damage comes from attributes and the held item.
            if (target != null) target.m_6469_(new DamageSource(player), 1.0F);
        }
    }

    /** A slot click, done on the client's menu and then on the server's open menu with the same id. */
    public void handleInventoryMouseClick(AbstractContainerMenu menu, int slot, int button, ClickType type) {
        menu.m_150399_(slot, button, type, f_91074_);
        ServerPlayer player = serverPlayer();
        if (player.f_36096_ != null && player.f_36096_.f_38840_ == menu.f_38840_) player.f_36096_.m_150399_(slot, button, type, player);
    }

    /** Draws one frame: entities and players in the world (recorded in lastWorld), then the HUD and the screen. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        lastWorld = new MultiBufferSource.BufferSource();
        if (f_91074_ != null) {
            CameraType cameraType = f_91066_.m_92176_();
            double yaw = Math.toRadians(f_91074_.m_146908_());
            double distance = cameraType == CameraType.FIRST_PERSON ? 0 : cameraType == CameraType.THIRD_PERSON_BACK ? -4 : 4;
            Vec3 camera = new Vec3(f_91074_.m_20185_() - Math.sin(yaw) * distance, f_91074_.m_20186_() + 1.62, f_91074_.m_20189_() + Math.cos(yaw) * distance);
            f_91063_.m_109153_().setPosition(camera);
            Frustum frustum = new Frustum();
            for (Entity entity : f_91073_.entities()) {
                PoseStack pose = new PoseStack();
                pose.m_85837_(entity.m_20185_() - camera.f_82479_, entity.m_20186_() - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
                int light = LevelRenderer.m_109541_(f_91073_, entity.m_20183_());
                if (entity instanceof Player player) {
                    if (player != f_91074_ || cameraType != CameraType.FIRST_PERSON) {
                        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, 1.0F, pose, lastWorld, light));
                    }
                    continue;
                }
                EntityRenderer<Entity> renderer = EntityRenderers.rendererFor(entity);
                if (renderer != null && renderer.m_5523_(entity, frustum, camera.f_82479_, camera.f_82480_, camera.f_82481_)) {
                    renderer.m_7392_(entity, entity.m_146908_(), 1.0F, pose, lastWorld, light);
                }
            }
        }
        GuiGraphics graphics = new GuiGraphics(this);
        if (f_91074_ != null && !f_91066_.f_92062_) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, 1.0F, VanillaGuiOverlay.HOTBAR.type()));
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
        return graphics;
    }
}

// Stand-in game driver: loads the mod the way NeoForge does and plays the host's part in plain
// code: the server world and its tick, players and their clicks, CC: Tweaked's computers and Lua
// calls, saving and loading block entities. The client half is in Client.
package standin;

import com.simibubi.create.content.equipment.wrench.WrenchItem;

import dan200.computercraft.api.lua.ILuaAPI;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.computer.core.ServerComputer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class Game {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    /** The client, or null on a dedicated server. */
    public final Client client;

    private Game() throws ReflectiveOperationException, IOException {
        // Vanilla's own bootstrap: air and stone (blocks and items), and NeoForge's registries,
        // exist before any mod.
        Items.STONE.asItem();
        NeoForgeRegistries.ATTACHMENT_TYPES.key();

        Class<?> modClass = findModClass();
        container = new ModContainer(modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value());
        ModRegistry.register(modBus);
        // Only an (IEventBus, ModContainer) constructor is accepted, while FML also takes other
        // orders and subsets of its injectable parameters, such as Dist.
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Configs get their default values here, while NeoForge reads them from config files.
        container.getConfigs().values().forEach(ModConfigSpec::loadDefaults);

        // RegisterEvent is posted for these six registries only, while NeoForge posts one for
        // every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        registerOptionalMods();
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        if (FMLEnvironment.dist.isClient()) {
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        level = new ServerLevel(server, Level.OVERWORLD);
        client = FMLEnvironment.dist.isClient() ? new Client(this) : null;
    }

    /** Loads the mod: the {@code @Mod} class beside META-INF/neoforge.mods.toml, constructed with the mod bus. */
    public static Game boot() {
        try {
            return new Game();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
    }

    private static Class<?> findModClass() throws IOException, ReflectiveOperationException {
        URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        URI uri = URI.create(toml.toString().replace("META-INF/neoforge.mods.toml", ""));
        Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(MOD_ANNOTATION))) {
                    return Class.forName(node.name.replace('/', '.'));
                }
            }
        }
        throw new IllegalStateException("No @Mod class found");
    }

    /** The other mods' blocks and items the mod looks up by id, there only when that mod is loaded. */
    private static void registerOptionalMods() {
        if (ModList.get().isLoaded("create")) {
            block("create", "hand_crank", BlockStateProperties.FACING);
            block("create", "shaft", BlockStateProperties.AXIS);
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("create", "wrench"), new WrenchItem(new Item.Properties()));
        }
        if (ModList.get().isLoaded("createaddition")) {
            block("createaddition", "alternator", BlockStateProperties.FACING);
            block("createaddition", "creative_energy", null);
        }
        if (ModList.get().isLoaded("sophisticatedbackpacks")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "backpack");
            BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "energy"), BackpackItem.ENERGY);
            BuiltInRegistries.ITEM.register(id, new BackpackItem(new Item.Properties(), 100_000));
        }
    }

    private static void block(String namespace, String path, Property<?> property) {
        // These blocks carry at most one state property and none of the owning mod's behaviour or
        // block entity.
        Block block = new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                if (property != null) builder.add(property);
            }
        };
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath(namespace, path), block);
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath(namespace, path), new BlockItem(block, new Item.Properties()));
    }

    public static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    public static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /** A player joins, high above the blocks a run builds; the first one is this machine's client player. */
    public ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(server, level);
        player.setPos(0.5, 200, 0.5);
        server.getPlayerList().getPlayers().add(player);
        if (client != null && client.serverPlayer == null) client.connect(player);
        return player;
    }

    public BlockEntity place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return level.getBlockEntity(pos);
    }

    /**
     * One server tick: block entity tickers (computers' serverTick among them), every loaded
     * computer's tickServer, then each player: inventory items, menu sync, PlayerTickEvent.Post.
     */
    public void tick() {
        level.tick();
        ServerComputer.tickAll();
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            Inventory inventory = player.getInventory();
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, level, player, slot, slot == inventory.selected);
            }
            player.containerMenu.broadcastChanges();
            // Only PlayerTickEvent.Post is posted for each player, not the Pre event that NeoForge
            // also fires.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    /**
     * A right-click on a block with one hand, in the game's order: the event (cancelled, its
     * result stands); unless sneaking with an item, the block's useItemOn then (main hand) useWithoutItem; then
     * the item's useOn.
     */
    public InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = level.getBlockState(pos);
        boolean holding = !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        // Unlike the game, this ignores the event's use-block and use-item settings, and it skips
        // both NeoForge's onItemUseFirst hook and the item cooldown check.
        if (!(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.result().consumesAction()) return itemResult.result();
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    /**
     * A player breaks a block: the break event, then the block goes and its drops fall as items; a
     * block that requires the correct tool drops nothing to another tool or the bare hand.
     */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        ItemStack tool = player.getItemInHand(InteractionHand.MAIN_HAND);
        // Unlike the game, the block's playerWillDestroy and playerDestroy are not called and the
        // tool takes no damage, so drops come straight from Block.getDrops.
        List<ItemStack> drops = state.requiresCorrectToolForDrops() && !tool.getItem().isCorrectToolForDrops(tool, state)
                ? List.of() : Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, tool);
        level.removeBlock(pos, false);
        drops.forEach(drop -> Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        return true;
    }

    /** Saves the block entity and loads a fresh one from what was saved, as a chunk reload does. */
    public BlockEntity reload(BlockPos pos) {
        BlockEntity old = level.getBlockEntity(pos);
        // An empty registry provider is used here, rather than the level's registries that a real
        // chunk save and load use.
        CompoundTag saved = old.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        BlockEntity fresh = old.getType().create(pos, level.getBlockState(pos));
        fresh.loadWithComponents(saved, HolderLookup.Provider.EMPTY);
        level.addBlockEntity(fresh);
        return fresh;
    }

    /**
     * A Lua call {@code api.function(args)} on a computer: the @LuaFunction method of that name on
     * the computer's API whose names (or module name) hold {@code api}; returns what Lua gets back.
     */
    public static Object[] callLua(ServerComputer computer, String api, String function, Object... args) {
        for (ILuaAPI lua : computer.getAPIs()) {
            if (!Arrays.asList(lua.getNames()).contains(api) && !api.equals(lua.getModuleName())) continue;
            for (Method method : lua.getClass().getMethods()) {
                if (!method.getName().equals(function) || !method.isAnnotationPresent(LuaFunction.class)) continue;
                try {
                    // Arguments go to the method as given, without CC's conversion of Lua values
                    // or its injection of ILuaContext or IArguments parameters. A LuaException
                    // also comes out wrapped in an IllegalStateException here instead of as a Lua
                    // error.
                    Object result = method.invoke(lua, args);
                    return result instanceof MethodResult values ? values.getResult() : new Object[] { result };
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(api + "." + function + " failed", e);
                }
            }
            throw new IllegalArgumentException("attempt to call nil (" + api + "." + function + ")");
        }
        throw new IllegalArgumentException("attempt to index nil (" + api + ")");
    }
}

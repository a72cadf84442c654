// Stand-in for CC: Tweaked's registrations: the computer id component, the computer and turtle
// blocks with their block entities and items, and the pocket computers.
package dan200.computercraft.shared;

import com.mojang.serialization.Codec;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.blocks.ComputerBlock;
import dan200.computercraft.shared.computer.blocks.ComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ComputerFamily;
import dan200.computercraft.shared.pocket.items.PocketComputerItem;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRegistry {
    private static final String MOD_ID = "computercraft";
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

    private ModRegistry() {
    }

    public static void register(IEventBus bus) {
        DataComponents.REGISTRY.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        ITEMS.register(bus);
        // The nested holders name their entries when their classes load: load them now.
        BlockEntities.COMPUTER_NORMAL.getId();
        Items.POCKET_COMPUTER_NORMAL.getId();
    }

    /** A computer's id as stored on a pocket computer. */
    public record ComputerId(int id) {
    }

    public static final class DataComponents {
        private static final DeferredRegister.DataComponents REGISTRY = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MOD_ID);

        public static final DeferredHolder<DataComponentType<?>, DataComponentType<ComputerId>> COMPUTER_ID =
                REGISTRY.registerComponentType("computer_id", builder -> builder
                        .persistent(Codec.INT.xmap(ComputerId::new, ComputerId::id))
                        .networkSynchronized(StreamCodec.of((buf, id) -> FriendlyByteBuf.writeVarInt(buf, id.id()),
                                buf -> new ComputerId(FriendlyByteBuf.readVarInt(buf)))));

        private DataComponents() {
        }
    }

    public static final class BlockEntities {
        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputerBlockEntity>> COMPUTER_NORMAL =
                block("computer_normal", (type, pos, state) -> new ComputerBlockEntity(type, pos, state, ComputerFamily.NORMAL));
        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputerBlockEntity>> COMPUTER_ADVANCED =
                block("computer_advanced", (type, pos, state) -> new ComputerBlockEntity(type, pos, state, ComputerFamily.ADVANCED));
        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputerBlockEntity>> COMPUTER_COMMAND =
                block("computer_command", (type, pos, state) -> new ComputerBlockEntity(type, pos, state, ComputerFamily.COMMAND));
        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TurtleBlockEntity>> TURTLE_NORMAL =
                block("turtle_normal", (type, pos, state) -> new TurtleBlockEntity(type, pos, state, ComputerFamily.NORMAL));
        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TurtleBlockEntity>> TURTLE_ADVANCED =
                block("turtle_advanced", (type, pos, state) -> new TurtleBlockEntity(type, pos, state, ComputerFamily.ADVANCED));

        private BlockEntities() {
        }

        /** Registers a block, its block entity type and its block item under one name. */
        private static <T extends AbstractComputerBlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> block(String name, Factory<T> factory) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MOD_ID, name);
            DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> type = DeferredHolder.create(Registries.BLOCK_ENTITY_TYPE, id);
            // Every entry here, turtles included, gets a plain ComputerBlock with default block
            // properties; CC: Tweaked gives turtles their own turtle block.
            BLOCKS.register(name, () -> new ComputerBlock<>(BlockBehaviour.Properties.of(), type));
            BLOCK_ENTITIES.register(name, () -> BlockEntityType.Builder.<T>of(
                    (pos, state) -> factory.create(type.get(), pos, state), BuiltInRegistries.BLOCK.get(id)).build(null));
            ITEMS.register(name, () -> new BlockItem(BuiltInRegistries.BLOCK.get(id), new Item.Properties()));
            return type;
        }

        @FunctionalInterface
        private interface Factory<T extends AbstractComputerBlockEntity> {
            T create(BlockEntityType<T> type, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state);
        }
    }

    public static final class Items {
        public static final DeferredItem<PocketComputerItem> POCKET_COMPUTER_NORMAL =
                ITEMS.register("pocket_computer_normal", () -> new PocketComputerItem(new Item.Properties(), ComputerFamily.NORMAL));
        public static final DeferredItem<PocketComputerItem> POCKET_COMPUTER_ADVANCED =
                ITEMS.register("pocket_computer_advanced", () -> new PocketComputerItem(new Item.Properties(), ComputerFamily.ADVANCED));

        private Items() {
        }
    }
}

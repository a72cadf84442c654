// Stand-in for CC: Tweaked's pocket computer item: the stack carries its computer id; the
// computer, once made, sits at its holder and follows it while carried.
package dan200.computercraft.shared.pocket.items;

import dan200.computercraft.api.component.ComputerComponents;
import dan200.computercraft.api.pocket.IPocketAccess;
import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.computer.core.ComputerFamily;
import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.computer.inventory.ComputerMenuWithoutInventory;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PocketComputerItem extends Item {
    private final ComputerFamily family;

    public PocketComputerItem(Properties properties, ComputerFamily family) {
        super(properties.stacksTo(1));
        this.family = family;
    }

    /** The stack's computer, given a new id the first time, placed at its holder. */
    public ServerComputer createServerComputer(ServerLevel level, Entity holder, ItemStack stack) {
        ModRegistry.ComputerId id = stack.get(ModRegistry.DataComponents.COMPUTER_ID.get());
        if (id == null) {
            id = new ModRegistry.ComputerId(ServerComputer.nextComputerId());
            stack.set(ModRegistry.DataComponents.COMPUTER_ID.get(), id);
        }
        ServerComputer computer = ServerComputer.get(id.id());
        if (computer == null) {
            IPocketAccess access = new IPocketAccess() {
                @Override
                public Entity getEntity() {
                    return holder;
                }

                @Override
                public ServerLevel getLevel() {
                    return (ServerLevel) holder.level();
                }
            };
            computer = new ServerComputer(level, holder.blockPosition(), id.id(), family, Map.of(ComputerComponents.POCKET, access));
        }
        return computer;
    }

    /** Using the pocket computer turns it on and opens its screen. */
    public void open(ServerPlayer player, ItemStack stack) {
        ServerComputer computer = createServerComputer(player.serverLevel(), player, stack);
        computer.turnOn();
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return stack.getHoverName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
                return new ComputerMenuWithoutInventory(containerId, computer, stack);
            }
        });
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        ModRegistry.ComputerId id = stack.get(ModRegistry.DataComponents.COMPUTER_ID.get());
        ServerComputer computer = id == null ? null : ServerComputer.get(id.id());
        // This tick only moves a computer that already exists and never makes one, so an unopened
        // pocket computer has none; CC: Tweaked's item creates and ticks its computer while it is
        // carried.
        if (computer != null && level instanceof ServerLevel server) computer.setPosition(server, entity.blockPosition());
    }
}

// The example: boots the mod in the stand-in game and plays a few steps of its main job: a
// computer gets a UPS battery by a sneak-right-click, runs on it, and reads it through Lua.
package standin;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ServerComputer;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Game game = Game.boot();
        ServerPlayer player = game.join();

        BlockPos pos = new BlockPos(0, 64, 0);
        AbstractComputerBlockEntity computerBlock = (AbstractComputerBlockEntity) game.place(pos, Game.block("computercraft:computer_normal"));
        System.out.println("Placed a normal computer at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());

        ItemStack battery = new ItemStack(Game.item("cc_battery:battery_iron"));
        IEnergyStorage cell = battery.getCapability(Capabilities.EnergyStorage.ITEM);
        while (cell.receiveEnergy(Integer.MAX_VALUE, false) > 0) {
            // An FE source fills the battery at its tier's rate.
        }
        System.out.println("Charged an iron battery: " + cell.getEnergyStored() + " / " + cell.getMaxEnergyStored() + " FE");

        player.setItemInHand(InteractionHand.MAIN_HAND, battery);
        player.setShiftKeyDown(true);
        System.out.println("Sneak-right-click on the computer: " + game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP)
                + ", hand now holds " + player.getItemInHand(InteractionHand.MAIN_HAND));

        game.tick();
        ServerComputer computer = computerBlock.getServerComputer();
        computer.turnOn();
        System.out.println("Turned the computer on: on = " + computer.isOn());
        game.tick(20);
        System.out.println("After 20 ticks: battery.getEnergy() = " + Arrays.toString(Game.callLua(computer, "battery", "getEnergy"))
                + ", battery.getCapacity() = " + Arrays.toString(Game.callLua(computer, "battery", "getCapacity"))
                + ", on = " + computer.isOn());
    }
}

/*
 * Builds the Ponder storyboards that CCBatteryPonderPlugin registers: charging a battery in a
 * charger, feeding a charger from an alternator, installing a battery in a computer, a pocket
 * computer's battery slot and Lua API, and charging a turtle on a dock. Each public method wraps
 * the SceneBuilder in a CreateSceneBuilder, places blocks on a base plate and reveals them, then
 * alternates idle waits with overlay text and control hints, and ends with markAsFinished. Blocks
 * from other mods are looked up by id through block(), and withFacing and withAxis set an
 * orientation only when the state has that property.
 */
package com.zenvatec.ccbattery.compat.create;

import com.zenvatec.ccbattery.block.BatteryChargerBlock;
import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.block.TurtleDockBlock;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.ModList;

public final class CCBatteryPonderScenes {

	private CCBatteryPonderScenes() {
	}

	/**
	 * Single-block scene: the charger sits on the centre of a 5 by 5 plate, one block up at 2,1,2.
	 */
	public static void charging(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("charging", "Charging batteries");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos chargerPos = util.grid().at(2, 1, 2);
		scene.world().setBlock(chargerPos, ModBlocks.BATTERY_CHARGER.get().defaultBlockState(), false);
		scene.world().showSection(util.select().position(chargerPos), Direction.DOWN);

		scene.idle(10);
		// An IRON battery with 0 FE, used both as the item shown in the click hint and as the
		// stack placed in the charger.
		ItemStack battery = emptyBattery(BatteryTier.IRON);
		scene.overlay().showText(70)
				.text("Right-click the charger with a battery to insert it.")
				.pointAt(util.vector().topOf(chargerPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(20);
		scene.overlay().showControls(util.vector().topOf(chargerPos), Pointing.DOWN, 40)
				.rightClick()
				.withItem(battery);
		// Puts the stack into the charger's block entity so it is shown inside the charger; this
		// scene never changes that battery's energy afterwards.
		scene.world().modifyBlockEntity(chargerPos, BatteryChargerBlockEntity.class, be -> be.setPonderBattery(battery));

		// The idle(20) before the hint and this idle(50) add up to the 70 ticks of the first text,
		// so the next text starts as that one ends.
		scene.idle(50);
		scene.overlay().showText(80)
				.text("Supply FE into the charger — side bars show charge.")
				.pointAt(util.vector().topOf(chargerPos))
				.placeNearTarget()
				.attachKeyFrame();

		// Waits 90 ticks against an 80-tick text, leaving a 10-tick gap before the closing text.
		scene.idle(90);
		scene.overlay().showText(80)
				.text("Empty hand + right-click pulls the battery back out.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(90);

		scene.markAsFinished();
	}

	/**
	 * Seven-wide scene with a row along z=3: crank at x=1, shafts at x=2 and x=3, alternator at
	 * x=4, energy block at x=5, charger at x=6. It is scaled to 0.9 so the whole row fits in view.
	 */
	public static void chargingPower(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("charging_power", "Power from a spinning alternator");
		scene.configureBasePlate(0, 0, 7);
		scene.scaleSceneView(0.9f);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos crankPos = util.grid().at(1, 1, 3);
		BlockPos shaft1 = util.grid().at(2, 1, 3);
		BlockPos shaft2 = util.grid().at(3, 1, 3);
		BlockPos alternatorPos = util.grid().at(4, 1, 3);
		BlockPos energyPos = util.grid().at(5, 1, 3);
		BlockPos chargerPos = util.grid().at(6, 1, 3);

		Block handCrank = block("create", "hand_crank");
		Block shaft = block("create", "shaft");
		Block alternator = block("createaddition", "alternator");
		Block creativeEnergy = block("createaddition", "creative_energy");

		scene.world().setBlock(crankPos, withFacing(handCrank, Direction.WEST), false);
		scene.world().setBlock(shaft1, withAxis(shaft, Direction.Axis.X), false);
		scene.world().setBlock(shaft2, withAxis(shaft, Direction.Axis.X), false);
		// block() yields AIR for an id that is not registered, so placement is skipped and the row
		// keeps a gap there while the crank, shafts and charger still appear.
		if (alternator != Blocks.AIR) {
			scene.world().setBlock(alternatorPos, withFacing(alternator, Direction.WEST), false);
		}
		// creative_energy gets its own check because hasCreateAddition only tests for the
		// alternator.
		if (creativeEnergy != Blocks.AIR) {
			scene.world().setBlock(energyPos, creativeEnergy.defaultBlockState(), false);
		}
		scene.world().setBlock(chargerPos, ModBlocks.BATTERY_CHARGER.get().defaultBlockState(), false);

		// x=1..4 at y=1, z=3 covers the crank, both shafts and the alternator, so a single
		// setKineticSpeed turns the whole train while the energy block and charger stay still.
		var kinetics = util.select().fromTo(1, 1, 3, 4, 1, 3);
		var chargerSel = util.select().position(chargerPos);
		scene.world().showSection(kinetics, Direction.DOWN);
		if (creativeEnergy != Blocks.AIR) {
			scene.world().showSection(util.select().position(energyPos), Direction.DOWN);
		}
		scene.world().showSection(chargerSel, Direction.DOWN);

		scene.idle(15);
		scene.overlay().showText(80)
				.text("Hand Crank spins the shaft into a Create Addition Alternator.")
				.pointAt(util.vector().centerOf(alternatorPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(20);
		scene.world().setKineticSpeed(kinetics, 32);
		scene.effects().rotationSpeedIndicator(crankPos);

		scene.idle(40);
		scene.overlay().showText(80)
				.text("The alternator turns rotation into FE for nearby machines.")
				.pointAt(util.vector().topOf(alternatorPos))
				.placeNearTarget()
				.attachKeyFrame();

		scene.idle(70);
		ItemStack battery = emptyBattery(BatteryTier.IRON);
		scene.overlay().showControls(util.vector().topOf(chargerPos), Pointing.DOWN, 40)
				.rightClick()
				.withItem(battery);
		scene.overlay().showText(70)
				.text("Insert an empty battery into the charger.")
				.pointAt(util.vector().topOf(chargerPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.world().modifyBlockEntity(chargerPos, BatteryChargerBlockEntity.class, be -> be.setPonderBattery(battery));

		scene.idle(50);
		scene.overlay().showOutline(PonderPalette.GREEN, "fe", chargerSel, 120);
		scene.overlay().showText(90)
				.text("Watch the side bars — charge rises as FE flows in.")
				.pointAt(util.vector().topOf(chargerPos))
				.placeNearTarget()
				.attachKeyFrame();

		// Five steps, 18 ticks apart, each writing capacity*bars/5 FE; a capacity of 1000 would
		// give 200, 400, 600, 800 and 1000. The floor of 1 keeps the first step above zero when
		// capacity is below 5.
		int capacity = BatteryTier.IRON.capacity();
		for (int bars = 1; bars <= 5; bars++) {
			// A per-iteration copy, because the lambda below can only capture an effectively final
			// variable.
			int levelBars = bars;
			int energy = Math.max(1, (capacity * bars) / 5);
			scene.world().modifyBlockEntity(chargerPos, BatteryChargerBlockEntity.class, be -> {
				// Each step builds a fresh stack holding that step's energy and replaces the
				// charger's battery with it.
				ItemStack stack = emptyBattery(BatteryTier.IRON);
				BatteryItem.setEnergy(stack, energy);
				be.setPonderBattery(stack);
			});
			// The block state is set by hand alongside the block entity: CHARGE_LEVEL takes the
			// step's bar count from 1 to 5 and FAULT is forced false, so the bars track the
			// stack's energy.
			scene.world().modifyBlock(chargerPos,
					state -> state
							.setValue(BatteryChargerBlock.CHARGE_LEVEL, levelBars)
							.setValue(BatteryChargerBlock.FAULT, false),
					false);
			scene.idle(18);
		}

		scene.idle(20);
		scene.overlay().showText(90)
				.text("Any tier works the same — copper through netherite, matching chargers.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(100);

		scene.markAsFinished();
	}

	/**
	 * The computer block comes from "computercraft" by id; only the overlay hint shows the charged
	 * battery, which is never placed into the computer in this scene.
	 */
	public static void computerUps(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("computer_ups", "Powering a computer");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos pcPos = util.grid().at(2, 1, 2);
		Block computer = block("computercraft", "computer_normal");
		scene.world().setBlock(pcPos, computer.defaultBlockState(), false);
		scene.world().showSection(util.select().position(pcPos), Direction.DOWN);

		scene.idle(10);
		ItemStack battery = chargedBattery(BatteryTier.IRON);
		scene.overlay().showText(70)
				.text("Sneak + right-click a computer with a battery to install the UPS.")
				.pointAt(util.vector().centerOf(pcPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(20);
		// The 50-tick hint adds whileSneaking to show the sneak-click the text describes.
		scene.overlay().showControls(util.vector().topOf(pcPos), Pointing.DOWN, 50)
				.rightClick()
				.whileSneaking()
				.withItem(battery);

		scene.idle(60);
		scene.overlay().showText(90)
				.text("Open the GUI — the bar shows capacitor + battery charge.")
				.pointAt(util.vector().centerOf(pcPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(100);
		scene.overlay().showText(80)
				.text("You can also feed FE with wires. No power = computer shuts down.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(90);

		scene.markAsFinished();
	}

	/**
	 * An IRON battery block at 2,1,2 serves as a visual stand; hints hover at 2.5, 2.2, 2.5, which
	 * is 0.2 above the top face (y=2.0) at its centre.
	 */
	public static void pocketBattery(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("pocket_battery", "Pocket computer power");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos stand = util.grid().at(2, 1, 2);
		scene.world().setBlock(stand, ModBlocks.battery(BatteryTier.IRON).defaultBlockState(), false);
		scene.world().showSection(util.select().position(stand), Direction.DOWN);

		scene.idle(10);
		ItemStack pocket = new ItemStack(BuiltInRegistries.ITEM.get(
				ResourceLocation.fromNamespaceAndPath("computercraft", "pocket_computer_normal")));
		// A fully charged COPPER battery, shown only as the item in the second hint.
		ItemStack battery = chargedBattery(BatteryTier.COPPER);

		scene.overlay().showControls(util.vector().of(2.5, 2.2, 2.5), Pointing.DOWN, 50)
				.withItem(pocket);
		scene.idle(20);
		scene.overlay().showText(80)
				.text("In your inventory, hover the pocket PC to open the battery slot.")
				.pointAt(util.vector().topOf(stand))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(90);
		scene.overlay().showControls(util.vector().of(2.5, 2.2, 2.5), Pointing.DOWN, 50)
				.withItem(battery);
		scene.overlay().showText(90)
				.text("Drop a battery into that slot. The bar shows its charge.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(100);
		scene.overlay().showText(90)
				.text("Sophisticated Backpacks with a battery upgrade in the same inventory also power the pocket PC.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(100);

		scene.markAsFinished();
	}

	/**
	 * Same stand layout with a GOLD battery block; the rest is a sequence of text panels
	 * describing the Lua calls, each timed 10 ticks shorter than the idle that follows it.
	 */
	public static void pocketApi(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("pocket_api", "Reading charge from Lua");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos stand = util.grid().at(2, 1, 2);
		scene.world().setBlock(stand, ModBlocks.battery(BatteryTier.GOLD).defaultBlockState(), false);
		scene.world().showSection(util.select().position(stand), Direction.DOWN);

		scene.idle(10);
		ItemStack pocket = new ItemStack(BuiltInRegistries.ITEM.get(
				ResourceLocation.fromNamespaceAndPath("computercraft", "pocket_computer_advanced")));
		// Raised to y=2.5, half a block above the top face, while the hint is shown for 60 ticks.
		scene.overlay().showControls(util.vector().of(2.5, 2.5, 2.5), Pointing.DOWN, 60)
				.withItem(pocket);
		scene.idle(20);
		scene.overlay().showText(90)
				.text("Every computer gets a global battery API (also require(\"cc_battery\")).")
				.pointAt(util.vector().topOf(stand))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(100);
		scene.overlay().showText(100)
				.text("battery.getEnergy() / getCapacity() / getPercent() — current FE pool.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(110);
		scene.overlay().showText(100)
				.text("battery.hasBattery(), getTier(), getBatteryEnergy() — installed cell info.")
				.independent(0)
				.attachKeyFrame();
		scene.idle(110);
		scene.overlay().showText(110)
				.text("Pockets also see Sophisticated Backpacks FE in the same inventory as part of getEnergy().")
				.independent(0)
				.attachKeyFrame();
		scene.idle(120);

		scene.markAsFinished();
	}

	/**
	 * The turtle sits directly on top of the dock, and both cells are revealed by one fromTo
	 * selection of the x=2, z=2 column from y=1 to y=2.
	 */
	public static void turtleDock(SceneBuilder builder, SceneBuildingUtil util) {
		CreateSceneBuilder scene = new CreateSceneBuilder(builder);
		scene.title("turtle_dock", "Charging turtles on a dock");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();

		scene.idle(5);
		BlockPos dockPos = util.grid().at(2, 1, 2);
		BlockPos turtlePos = util.grid().at(2, 2, 2);
		scene.world().setBlock(dockPos, ModBlocks.TURTLE_DOCK.get().defaultBlockState(), false);
		Block turtle = block("computercraft", "turtle_normal");
		// Turned SOUTH through withFacing, which leaves the state unchanged if the turtle block
		// has neither facing property.
		scene.world().setBlock(turtlePos, withFacing(turtle, Direction.SOUTH), false);
		scene.world().showSection(util.select().fromTo(2, 1, 2, 2, 2, 2), Direction.DOWN);

		scene.idle(10);
		// An empty GOLD battery, used only as the item in the install hint.
		ItemStack battery = emptyBattery(BatteryTier.GOLD);
		scene.overlay().showText(70)
				.text("Sneak + right-click the turtle with a battery to install it.")
				.pointAt(util.vector().centerOf(turtlePos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(20);
		scene.overlay().showControls(util.vector().topOf(turtlePos), Pointing.DOWN, 40)
				.rightClick()
				.whileSneaking()
				.withItem(battery);
		scene.idle(50);
		scene.overlay().showText(90)
				.text("Park the turtle on the dock and supply FE — it charges the battery.")
				.pointAt(util.vector().centerOf(dockPos))
				.placeNearTarget()
				.attachKeyFrame();
		scene.idle(100);
		scene.overlay().showText(80)
				.text("In Lua: battery.isDocked() and battery.findDocks().")
				.independent(0)
				.attachKeyFrame();
		scene.idle(90);

		scene.markAsFinished();
	}

	/**
	 * Package-private so the plugin can decide whether to register the power scene. It needs both
	 * the mod id loaded and the alternator id resolving to a real block, since an unknown id
	 * yields AIR rather than null.
	 */
	static boolean hasCreateAddition() {
		return ModList.get().isLoaded("createaddition")
				&& block("createaddition", "alternator") != Blocks.AIR;
	}

	/**
	 * Writes 0 through BatteryItem.setEnergy, so the stack carries an explicit empty charge.
	 */
	private static ItemStack emptyBattery(BatteryTier tier) {
		ItemStack stack = new ItemStack(ModItems.battery(tier));
		BatteryItem.setEnergy(stack, 0);
		return stack;
	}

	/**
	 * Fills to tier.capacity(), the same value the power scene's fifth step reaches, since
	 * capacity*5/5 equals capacity.
	 */
	private static ItemStack chargedBattery(BatteryTier tier) {
		ItemStack stack = new ItemStack(ModItems.battery(tier));
		BatteryItem.setEnergy(stack, tier.capacity());
		return stack;
	}

	/**
	 * An unknown id resolves to the registry default, which callers compare against Blocks.AIR.
	 */
	private static Block block(String namespace, String path) {
		return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
	}

	/**
	 * FACING is tried before HORIZONTAL_FACING, and a block with neither keeps its default state;
	 * callers here pass only WEST and SOUTH.
	 */
	private static BlockState withFacing(Block block, Direction facing) {
		BlockState state = block.defaultBlockState();
		if (state.hasProperty(BlockStateProperties.FACING)) {
			return state.setValue(BlockStateProperties.FACING, facing);
		}
		if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			return state.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
		}
		return state;
	}

	/**
	 * Used for the shafts so they lie along X in line with the crank; a block without AXIS is
	 * returned in its default state.
	 */
	private static BlockState withAxis(Block block, Direction.Axis axis) {
		BlockState state = block.defaultBlockState();
		if (state.hasProperty(BlockStateProperties.AXIS)) {
			return state.setValue(BlockStateProperties.AXIS, axis);
		}
		return state;
	}
}

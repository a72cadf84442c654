package com.zenvatec.ccbattery.compat.create;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;

/**
 * Create is not a hard dependency. API calls go through {@link CreatePonderBootstrap} only when
 * {@link #isLoaded()} is true, so players without Create never touch Ponder classes.
 */
public final class CreateCompat {

	/**
	 * Computed once at class init and never rechecked.
	 */
	private static final boolean LOADED = detect();

	private CreateCompat() {
	}

	/**
	 * The loading mod list is tried first, then ModList. Any exception from either lookup counts
	 * as not found, so the result is false.
	 */
	private static boolean detect() {
		try {
			if (LoadingModList.get() != null
					&& LoadingModList.get().getModFileById("create") != null) {
				return true;
			}
		} catch (Throwable ignored) {
		}
		try {
			return ModList.get().isLoaded("create");
		} catch (Throwable ignored) {
			return false;
		}
	}

	public static boolean isLoaded() {
		return LOADED;
	}

	/** Registers the Ponder plugin. Safe when Create is absent. */
	public static void initClient() {
		if (!isLoaded()) {
			return;
		}
		// Only reached when Create is present, so the bootstrap is touched only then.
		CreatePonderBootstrap.register();
	}
}

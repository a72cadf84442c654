// Stand-in for FML's mod file info: names a found mod.
package net.neoforged.fml.loading.moddiscovery;

public record ModFileInfo(String modId) {
}

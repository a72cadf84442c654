// Stand-in for Minecraft's buffer source (no vertices are kept here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}

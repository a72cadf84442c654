// Stand-in for Minecraft's packet type, named by block entities' update packets.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

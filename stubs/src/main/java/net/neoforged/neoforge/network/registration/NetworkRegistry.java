// Stand-in for NeoForge's payload registry: a sent payload is encoded with its registered stream
// codec, decoded again on the other side and handed to its handler there, with that side's
// player. The game driver says which client belongs to which server player.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();
    /** The client player of a server player, or null when it has none. */
    public static Function<ServerPlayer, Player> clientOf = player -> null;
    /** The server player of this client, or null on a dedicated server. */
    public static Supplier<ServerPlayer> serverPlayer = () -> null;

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static boolean isRegistered(ResourceLocation id) {
        return PAYLOADS.containsKey(id);
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, true, clientOf.apply(player));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, false, serverPlayer.get());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toClient ? "to clients" : "to the server"));
        }
        if (receiver == null) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec.encode(buf, (T) payload);
        T received = registration.codec.decode(buf);
        registration.handler.handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient) {
    }
}

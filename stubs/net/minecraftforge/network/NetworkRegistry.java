// Stand-in for Forge's NetworkRegistry: the Host's client and server speak the same protocol.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Name, version and checks are ignored; Forge rejects connections whose versions fail
        // them.
        return new SimpleChannel();
    }
}

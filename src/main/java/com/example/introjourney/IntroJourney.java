/*
 * Mod entry point whose constructor wires everything up: it registers the common config spec,
 * hooks common setup on the mod event bus, and registers event handlers, reload listeners and
 * command registration on the Forge event bus.
 */
package com.example.introjourney;

import com.example.introjourney.kit.KitManager;
import com.example.introjourney.network.ModNetwork;
import com.example.introjourney.server.DifficultyEvents;
import com.example.introjourney.server.IntroCommand;
import com.example.introjourney.server.IntroServerEvents;
import com.example.introjourney.tier.TierManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(IntroJourney.MODID)
public class IntroJourney {

    public static final String MODID = "introjourney";

    public IntroJourney() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        modBus.addListener(this::commonSetup);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        MinecraftForge.EVENT_BUS.register(new IntroServerEvents());
        MinecraftForge.EVENT_BUS.register(new DifficultyEvents());

        MinecraftForge.EVENT_BUS.addListener(this::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModNetwork.register to the main thread after the parallel setup phase
        // instead of running it on the setup worker thread.
        event.enqueueWork(ModNetwork::register);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs each time commands are registered, handing the dispatcher to IntroCommand.
        IntroCommand.register(event.getDispatcher());
    }

    private void onAddReloadListeners(AddReloadListenerEvent event) {
        // Added on every reload-listener event, so both managers take part in each data reload.
        event.addListener(TierManager.INSTANCE);
        event.addListener(KitManager.INSTANCE);
    }
}

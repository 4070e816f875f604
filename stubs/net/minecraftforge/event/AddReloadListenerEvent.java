// Stand-in for Forge's AddReloadListenerEvent: collects the data reload listeners.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    public final List<SimpleJsonResourceReloadListener> listeners = new ArrayList<>();

    /**
     * Takes only JSON listeners, whereas Forge's takes any reload listener.
     */
    public void addListener(SimpleJsonResourceReloadListener listener) { listeners.add(listener); }
}

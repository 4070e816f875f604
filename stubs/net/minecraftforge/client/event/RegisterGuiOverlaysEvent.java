// Stand-in for Forge's RegisterGuiOverlaysEvent: overlays a mod adds, in its namespace.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modid;
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent(String modid) {
        this.modid = modid;
    }

    /**
     * The namespace comes from the constructor, not from the active mod as in Forge.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(new NamedGuiOverlay(new ResourceLocation(modid, id), overlay));
    }
}

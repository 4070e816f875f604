// Stand-in for Minecraft 1.20.1's Attribute: an id and its description key.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public class Attribute {
    public final ResourceLocation id;

    public Attribute(String id) {
        this.id = new ResourceLocation(id);
    }

    public String m_22087_() { return "attribute.name." + id.m_135815_(); }
}

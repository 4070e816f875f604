package com.example.introjourney.tier;

import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One intro tier loaded from a data pack.
 *
 * @param vanilla             the vanilla Minecraft difficulty of the tier
 * @param lockVanilla         whether the vanilla difficulty is locked
 * @param mobDamage           mob damage multiplier (1.0 = unchanged)
 * @param mobAttributes       attribute id → multiplier for mobs
 * @param gamerules           gamerule name → value
 * @param extraLines          translation keys appended to the summary
 */
public record TierDef(String id, String name, String description, String icon, int order,
        Difficulty vanilla, boolean lockVanilla, double mobDamage, double playerDamage,
        double hunger, Map<ResourceLocation, Double> mobAttributes,
        Map<String, JsonPrimitive> gamerules, List<String> extraLines) {

    /**
     * The rule card: the vanilla difficulty line, a line for every multiplier that is not 1.0,
     * every mob attribute and every gamerule, followed by the {@link #extraLines}.
     *
     * @param includeAuto whether to include the rule lines before the {@link #extraLines}
     */
    public List<Component> summary(boolean includeAuto) {
        // Rule lines come first and the extra lines always last, so the card reads the same with
        // or without them.
        List<Component> out = new ArrayList<>();
        if (includeAuto) {
            out.add(Component.m_237110_("introjourney.rule.vanilla", vanilla.m_19033_()));
            // Exact comparison: a multiplier parsed as 1 or 1.0 adds no line, while 0.999 does.
            if (mobDamage != 1.0)
                out.add(Component.m_237110_("introjourney.rule.mob_damage", fmt(mobDamage)));
            if (playerDamage != 1.0)
                out.add(Component.m_237110_("introjourney.rule.player_damage", fmt(playerDamage)));
            if (hunger != 1.0)
                out.add(Component.m_237110_("introjourney.rule.hunger", fmt(hunger)));
            // Lines follow the map's iteration order, which is the file's key order when parsed by
            // TierManager.
            mobAttributes.forEach((rl, mult) -> {
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                // An attribute id missing from the registry still gets a line, showing the raw id
                // instead of a translated name.
                Component attrName = attr != null ? Component.m_237115_(attr.m_22087_())
                        : Component.m_237113_(rl.toString());
                out.add(Component.m_237110_("introjourney.rule.mob_attribute", attrName, fmt(mult)));
            });
            gamerules.forEach((rule, value) -> out.add(Component.m_237110_(
                    "introjourney.rule.gamerule", Component.m_237115_("gamerule." + rule), valueText(value))));
        }
        // Extra lines are added even when includeAuto is false.
        for (String line : extraLines) out.add(Component.m_237115_(line));
        return out;
    }

    /**
     * Booleans become the translated on/off text; numbers and strings show their literal JSON
     * text.
     */
    private static Component valueText(JsonPrimitive value) {
        return value.isBoolean()
                ? Component.m_237115_(value.getAsBoolean() ? "options.on" : "options.off")
                : Component.m_237113_(value.getAsString());
    }

    /** Plain decimal text without trailing zeros, so 2.0 renders as 2. */
    private static String fmt(double value) {
        // toPlainString avoids exponent form: 10.0 strips to 1E+1 but prints as 10, and 1.50
        // prints as 1.5.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}

/*
 * Declares the mod's common settings on one ForgeConfigSpec builder and publishes the finished
 * spec as SPEC. Java runs static initializers in textual order. INTRO_ENABLED is defined at the
 * top level first, the static block then adds the cinematic, difficulty and kits sections, and
 * SPEC is built only after all of them. Each value field is a handle read later at run time, while
 * the builder is used only during class initialization.
 */
package com.example.introjourney;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** All tunable settings in one place. */
public final class Config {

    /**
     * Shared by every define below; push and pop decide which section a key lands in, so each push
     * needs a matching pop or later keys nest under the wrong section.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    // --- intro ---
    public static final ForgeConfigSpec.BooleanValue INTRO_ENABLED = B
            .comment("Master switch for the whole intro (cinematic + selections).")
            .define("introEnabled", true);

    // --- cinematic ---
    public static final ForgeConfigSpec.BooleanValue CINEMATIC_ENABLED;
    public static final ForgeConfigSpec.IntValue SKIP_HOLD_TICKS;

    // --- difficulty ---
    public static final ForgeConfigSpec.ConfigValue<String> PREDEFINED_TIER;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_TIERS;
    public static final ForgeConfigSpec.BooleanValue SHOW_RULE_SUMMARY;
    public static final ForgeConfigSpec.BooleanValue AFFECT_PASSIVE_MOBS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;

    // --- kits ---
    public static final ForgeConfigSpec.ConfigValue<String> PREDEFINED_KIT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_KITS;
    public static final ForgeConfigSpec.BooleanValue ALLOW_KIT_COMMANDS;

    static {
        B.push("cinematic");
        CINEMATIC_ENABLED = B.comment("false = skip the cinematic and go straight to the selection screens.")
                .define("enabled", true);
        // The default of 40 ticks is two seconds; values outside 0 to 400 fail the range check.
        SKIP_HOLD_TICKS = B.comment("How long (in ticks, 20 = 1 second) Space must be held to skip. 0 disables skipping.")
                .defineInRange("skipHoldTicks", 40, 0, 400);
        B.pop();

        B.push("difficulty");
        // Defaults to the empty string, which the comment treats as no predefined tier.
        PREDEFINED_TIER = B.comment("Tier id to apply automatically (for example \"introjourney:heroic\"). "
                + "Empty = first player chooses.").define("predefinedTier", "");
        DISABLED_TIERS = B.comment("Tier ids hidden from the select screen, e.g. [\"introjourney:mythic\"].")
                .defineList("disabledTiers", List.of(), o -> o instanceof String);
        SHOW_RULE_SUMMARY = B.comment("Auto-generate the 'what does this tier do' lines from each tier's rules.")
                .define("showRuleSummary", true);
        AFFECT_PASSIVE_MOBS = B.comment("Apply tier mob multipliers to passive mobs too (default: hostile mobs only).")
                .define("affectPassiveMobs", false);
        MOB_BLACKLIST = B.comment("Entity type ids never touched by tier multipliers (useful for scripted bosses).")
                .defineList("mobBlacklist", List.of(), o -> o instanceof String);
        B.pop();

        B.push("kits");
        PREDEFINED_KIT = B.comment("Kit id given to everyone automatically (for example \"introjourney:warrior\"). "
                + "Empty = players choose.").define("predefinedKit", "");
        DISABLED_KITS = B.comment("Kit ids hidden from the select screen.")
                .defineList("disabledKits", List.of(), o -> o instanceof String);
        ALLOW_KIT_COMMANDS = B.comment("Allow kits to run the commands listed in their JSON (as the player, permission level 2).")
                .define("allowKitCommands", true);
        B.pop();
    }

    /**
     * Must stay below the static block: placed above it, build would run before the sections were
     * defined.
     */
    public static final ForgeConfigSpec SPEC = B.build();

    private Config() {}
}

/*
 * Checks the rules the intro rests on, one concern per test: how tier and kit files in a datapack
 * are read and defaulted, how gamerules, damage, mob attributes and hunger change once a tier is
 * set, how the player is held during the intro, where kit items go, and how bad config values fall
 * back. Each test boots a fresh Host from a config text and files under data/t/, so pack entries
 * get ids such as t:plain, then reads the managers, the server or a player directly.
 */
package com.example.introjourney;

import static com.example.introjourney.TestHost.boot;
import static com.example.introjourney.TestHost.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.introjourney.kit.KitDef;
import com.example.introjourney.kit.KitManager;
import com.example.introjourney.tier.TierDef;
import com.example.introjourney.tier.TierManager;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {

    @TempDir
    Path dir;

    @Test
    void tierFilesGetDefaultsBrokenOnesAreSkippedAndSelectableSortsByOrderThenId() throws Exception {
        // Mythic is disabled, and five tier files cover defaults, a tie in order, unreadable JSON
        // and a wrong-typed rules field.
        boot(dir, "[difficulty]\ndisabledTiers = [\"introjourney:mythic\"]\n",
                "introjourney_tiers/plain.json", "{\"order\": 5}",
                "introjourney_tiers/b.json", "{\"order\": 1, \"vanilla_difficulty\": \"hard\", \"lock_vanilla_difficulty\": false}",
                "introjourney_tiers/a.json", "{\"order\": 1}",
                "introjourney_tiers/broken.json", "{not json",
                "introjourney_tiers/wrong.json", "{\"rules\": 3}");
        TierDef plain = TierManager.INSTANCE.get("t:plain");
        // A file holding only an order gets the rest by default: its file name as name, NORMAL
        // difficulty locked, multipliers of 1.0 and a paper icon.
        assertEquals("plain", plain.name());
        assertEquals(Difficulty.NORMAL, plain.vanilla());
        assertTrue(plain.lockVanilla());
        assertEquals(List.of(1.0, 1.0, 1.0), List.of(plain.mobDamage(), plain.playerDamage(), plain.hunger()));
        assertEquals("minecraft:paper", plain.icon());
        assertFalse(TierManager.INSTANCE.get("t:b").lockVanilla());
        assertEquals(Difficulty.HARD, TierManager.INSTANCE.get("t:b").vanilla());
        // Neither bad file is registered, so get returns null for both.
        assertNull(TierManager.INSTANCE.get("t:broken"));
        assertNull(TierManager.INSTANCE.get("t:wrong"));
        // Disabled mythic is left out; a and b share order 1 and fall back to id order, plain's
        // order 5 puts it last, and heroic comes first.
        assertEquals(List.of("introjourney:heroic", "t:a", "t:b", "t:plain"),
                TierManager.INSTANCE.selectable().stream().map(TierDef::id).toList());
    }

    @Test
    void kitEntriesSkipUnknownItemsKeepItemsWithBadNbtOrSlotAndEnabledDropsDisabledAndModless() throws Exception {
        boot(dir, "[kits]\ndisabledKits = [\"introjourney:warrior\"]\n",
                "introjourney_kits/k.json", """
                        {"tiers": ["heroic", "introjourney:mythic"], "items": [
                          {"item": "minecraft:nothing"}, {"item": "minecraft:bread", "count": 3, "nbt": "{bad"},
                          {"item": "minecraft:shield", "slot": "elbow"},
                          {"item": "minecraft:iron_helmet", "slot": "head", "nbt": "{display:{Name:'Lid'}}"}]}""",
                "introjourney_kits/modded.json", "{\"requires_mod\": \"othermod\"}");
        KitDef k = KitManager.INSTANCE.get("t:k");
        // A tier id without a namespace takes the file's namespace, so heroic becomes t:heroic.
        assertEquals(Set.of("t:heroic", "introjourney:mythic"), k.tiers());
        // The unknown item is dropped; bread keeps its count of 3 without the bad nbt, and the
        // helmet's single-quoted name reads back in double quotes.
        assertEquals(List.of("3 minecraft:bread", "1 minecraft:shield", "1 minecraft:iron_helmet{display:{Name:\"Lid\"}}"),
                k.items().stream().map(i -> i.stack().toString()).toList());
        // The unknown slot "elbow" becomes null rather than dropping the shield.
        assertNull(k.items().get(1).slot());
        assertEquals(EquipmentSlot.HEAD, k.items().get(2).slot());
        // The kit requiring othermod is still registered, but enabled leaves it out, as it does
        // the disabled warrior.
        assertNotNull(KitManager.INSTANCE.get("t:modded"));
        assertEquals(List.of("t:k"), KitManager.INSTANCE.enabled().stream().map(KitDef::id).toList());
    }

    @Test
    void gamerulesAreSetByTypeAndUnknownOrMistypedOnesAreSkipped() throws Exception {
        Host host = boot(dir, "[difficulty]\npredefinedTier = \"t:g\"\n", "introjourney_tiers/g.json",
                "{\"rules\": {\"gamerules\": {\"nosuch\": true, \"keepInventory\": 5, \"spawnRadius\": 3}}}");
        host.join("Alex");
        // A rule is set only when the JSON value fits its type: the integer 3 fits spawnRadius,
        // the number 5 does not fit boolean keepInventory, which stays false, and nosuch is
        // skipped.
        assertEquals("3", host.server.m_129900_().asMap().get("spawnRadius"));
        assertEquals("false", host.server.m_129900_().asMap().get("keepInventory"));
    }

    @Test
    void damageIsScaledOnlyBetweenPlayersAndScaledMobsOnceATierIsSet() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        String zombie = host.spawn("zombie", 0, 64, 3), cow = host.spawn("cow", 0, 64, 3);
        // hurt takes target, attacker and amount; before any tier the zombie takes the full 4.
        assertEquals(4f, host.hurt(zombie, "Alex", 4)); // no tier yet
        choose(host, "Mythic", "Warrior");
        // Mythic doubles mob damage to players, 4 to 8, and scales player damage to mobs by 0.75,
        // 4 to 3.
        assertEquals(8f, host.hurt("Alex", zombie, 4));
        assertEquals(3f, host.hurt(zombie, "Alex", 4));
        assertEquals(4f, host.hurt(cow, "Alex", 4)); // passive

        // affectPassiveMobs brings the cow in, 4 to 3, while the blacklisted zombie takes the full
        // 4.
        host = boot(dir, "[difficulty]\naffectPassiveMobs = true\nmobBlacklist = [\"minecraft:zombie\"]\n");
        host.join("Alex");
        zombie = host.spawn("zombie", 0, 64, 3);
        cow = host.spawn("cow", 0, 64, 3);
        choose(host, "Mythic", "Warrior");
        assertEquals(4f, host.hurt(zombie, "Alex", 4));
        assertEquals(3f, host.hurt(cow, "Alex", 4));
    }

    @Test
    void aScaledMobGetsOneModifierPerAttributeNotStackedWhenItJoinsAgain() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        choose(host, "Mythic", "Warrior");
        Mob zombie = host.mobs.get(host.spawn("zombie", 0, 64, 3));
        // Mythic doubles the zombie's max health of 20 to 40 and multiplies its attack damage of 3
        // by 1.5 to 4.5.
        assertEquals(40f, zombie.health());
        assertEquals(4.5, zombie.m_21051_(Attributes.ATTACK_DAMAGE).value(), 1e-9);
        zombie.m_21153_(10);
        // A second join event for the same zombie adds no second modifier: max health stays 40,
        // not 80, and the health set to 10 is left as it is.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(zombie, host.server.m_129783_()));
        assertEquals(40f, zombie.m_21233_());
        assertEquals(10f, zombie.health());
        // A cow, passive by default, keeps its max health of 10.
        assertEquals(10f, host.mobs.get(host.spawn("cow", 0, 64, 3)).m_21233_());
    }

    @Test
    void exhaustionGainIsScaledByTheHungerMultiplier() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        choose(host, "Mythic", "Warrior");
        host.tick(1);
        host.exhaust("Alex", 2);
        host.tick(1);
        // Exhaustion of 2 added between the ticks ends as 3, that is 2 times mythic's hunger
        // multiplier of 1.5.
        assertEquals(3f, alex.m_36324_().m_150380_(), 1e-4);
    }

    @Test
    void duringTheIntroThePlayerStaysNearTheAnchorAndMobsCannotTargetThem() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        String zombie = host.spawn("zombie", 0, 64, 3);
        // Moved 3 blocks from the anchor x of 0.5 the player stays put; moved 4.5 blocks, the next
        // tick brings x back to 0.5.
        host.move("Alex", 3.5, 64, 0.5);
        host.tick(1);
        assertEquals(3.5, alex.m_20185_());
        host.move("Alex", 5, 64, 0.5);
        host.tick(1);
        assertEquals(0.5, alex.m_20185_());
        // While the intro runs the zombie gets no target; after the choices it targets Alex.
        assertNull(host.target(zombie, "Alex"));
        choose(host, "Heroic", "Warrior");
        assertSame(alex, host.target(zombie, "Alex"));
    }

    @Test
    void kitItemsGoToTheirSlotThenTheInventoryThenTheGroundAndCommandsRunOnlyWhenAllowed() throws Exception {
        // Two head helmets and 36 stacks of 64 bread are more than the 36 main inventory slots can
        // take once the second helmet uses one.
        String kit = "{\"commands\": [\"introjourney resetworld\"], \"items\": ["
                + "{\"item\": \"minecraft:iron_helmet\", \"slot\": \"head\"}, {\"item\": \"minecraft:iron_helmet\", \"slot\": \"head\"}"
                + ", {\"item\": \"minecraft:bread\", \"count\": 64}".repeat(36) + "]}";
        Host host = boot(dir, "[kits]\nallowKitCommands = false\n", "introjourney_kits/full.json", kit);
        ServerPlayer alex = host.join("Alex");
        choose(host, "Heroic", "full");
        // The first helmet fills the head slot, the second goes to inventory slot 0, 35 bread
        // stacks fill the rest and one is dropped.
        assertEquals("1 minecraft:iron_helmet", alex.m_6844_(EquipmentSlot.HEAD).toString());
        assertEquals("1 minecraft:iron_helmet", alex.m_150109_().items.get(0).toString());
        assertEquals("[64 minecraft:bread]", host.server.m_129783_().drops.toString());
        // With kit commands off, the kit's resetworld never runs, so the tier just set stays.
        assertTrue(WorldDifficultyData.get(host.server).isSet());

        host = boot(dir, "", "introjourney_kits/full.json", kit);
        host.join("Alex");
        choose(host, "Heroic", "full");
        assertFalse(WorldDifficultyData.get(host.server).isSet()); // run as the player at level 2
    }

    @Test
    void theConfigFileSetsValuesAndOneOutOfRangeOrOfTheWrongTypeKeepsItsDefault() throws Exception {
        Host host = boot(dir, "introEnabled = false\n[cinematic]\nskipHoldTicks = 999\n[kits]\nallowKitCommands = \"no\"\n");
        // 999 is out of range and "no" is not a boolean, so both keep their defaults of 40 and
        // true.
        assertEquals(40, Config.SKIP_HOLD_TICKS.get());
        assertTrue(Config.ALLOW_KIT_COMMANDS.get());
        // introEnabled false does take effect: the join neither holds the player nor moves the
        // camera.
        ServerPlayer alex = host.join("Alex");
        assertFalse(alex.invulnerable);
        assertSame(host.client.f_91074_, host.client.camera);
    }
}

/*
 * Runs the mod end to end as a player and an op meet it: each test boots a fresh Host through
 * TestHost.boot with a config text and optional datapack files, drives it with join, frames, click
 * and commands, and reads the result off the client, the server and the joined players. The path
 * under test runs from a join that holds the player and puts the camera on an armor stand, through
 * a cinematic that holding Space long enough skips, to a difficulty screen, a kit screen and
 * release. Managers and client data are static, such as TierManager.INSTANCE and ClientIntro, and
 * a later boot replaces them, so a test that boots twice sees the second boot's values.
 */
package com.example.introjourney;

import static com.example.introjourney.TestHost.boot;
import static com.example.introjourney.TestHost.buttons;
import static com.example.introjourney.TestHost.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.introjourney.client.ClientIntro;
import com.example.introjourney.client.IntroScreens;
import com.example.introjourney.kit.KitManager;
import com.example.introjourney.network.ModNetwork;
import com.example.introjourney.tier.TierManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The jobs as a player and an op meet them, through the Host loading the mod. */
class IntroJourneyTest {

    /**
     * The file lands under data/t/, giving kit id t:elite; its only tier is mythic, so it is
     * offered after Mythic and never after Heroic.
     */
    private static final String ELITE = "introjourney_kits/elite.json";
    private static final String ELITE_JSON = """
            {"name": "Elite", "tiers": ["introjourney:mythic"],
             "items": [{"item": "minecraft:golden_apple"}]}""";

    /**
     * JUnit gives each test its own empty folder, so config and pack files never carry over
     * between tests.
     */
    @TempDir
    Path dir;

    private static String sword(ServerPlayer p) {
        return p.m_6844_(EquipmentSlot.MAINHAND).item.id.toString();
    }

    @Test
    void loadRegistersConfigListenersCommandsChannelAndOverlay() throws Exception {
        // With skipHoldTicks at 5, five held frames are enough to skip, which is why frames(5,
        // true) already ends on the difficulty screen.
        Host host = boot(dir, "[cinematic]\nskipHoldTicks = 5\n");
        assertNotNull(TierManager.INSTANCE.get("introjourney:heroic"));
        assertNotNull(KitManager.INSTANCE.get("introjourney:warrior"));
        // A result of 1 shows resetworld was registered and ran even with no tier set yet.
        assertEquals(1, host.command("introjourney resetworld"));
        host.join("Alex");
        Host.Frame f = host.frames(5, true);
        assertTrue(f.drawn().contains("overlay introjourney:intro: 2 fills"));
        assertTrue(f.hidden().contains("minecraft:hotbar"));
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
    }

    @Test
    void firstJoinHoldsThePlayerAndSendsTiersWithTheirRulesAndKits() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        assertTrue(alex.invulnerable && alex.noGravity);
        assertEquals(List.of("introjourney:warrior"), ClientIntro.kitsFor("").stream().map(ModNetwork.KitInfo::id).toList());
        // Index 1 is mythic and index 0 heroic, the same order as the Heroic, Mythic buttons.
        ModNetwork.TierInfo mythic = ClientIntro.tiers().get(1);
        // Mythic's summary runs vanilla difficulty, mob damage, player damage, hunger, each mob
        // attribute and each gamerule, with the tier's own text last.
        assertEquals(List.of("Vanilla difficulty: options.difficulty.hard", "Mob damage x2", "Your damage to mobs x0.75",
                "Hunger drain x1.5", "Mob attribute.name.generic.max_health x2",
                "Mob attribute.name.generic.attack_damage x1.5", "Gamerule gamerule.naturalRegeneration: options.off",
                "No second chances."), mythic.lines().stream().map(Component::getString).toList());

        // With the rule summary off, heroic keeps no lines and mythic keeps only its closing text.
        boot(dir, "[difficulty]\nshowRuleSummary = false\n").join("Alex");
        assertEquals(List.of(), ClientIntro.tiers().get(0).lines());
        assertEquals("No second chances.", ClientIntro.tiers().get(1).lines().get(0).getString());
    }

    @Test
    void theCinematicHidesThePlayerAndHudAndHoldingSpaceSkipsIt() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        assertInstanceOf(ArmorStand.class, host.client.camera);
        Host.Frame f = host.frames(100, false);
        // At frame 100 the hand, the player's body and the vanilla hotbar are hidden, in that
        // order.
        assertEquals(List.of("hand", "player body", "minecraft:hotbar"), f.hidden());
        assertTrue(f.drawn().stream().anyMatch(d -> d.startsWith("text \"Every journey begins with a single step.\"")));
        // Across 39 held frames the jump input stays false, so the held key counts toward the skip
        // without being passed on as a jump.
        assertFalse(host.frames(39, true).input().f_108572_);
        assertNull(host.client.screen);
        // The 40th held frame reaches the default hold of 40, and the difficulty screen opens.
        host.frames(1, true);
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
    }

    @Test
    void skippingNeedsSpaceHeldTheWholeTimeAndZeroTicksNeverSkips() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        // Runs of 30 held frames split by one released frame never reach 40, so the release
        // restarts the count and no screen opens.
        host.frames(30, true);
        host.frames(1, false);
        host.frames(30, true);
        assertNull(host.client.screen);
        // By this point 450 frames have passed with no skip.
        assertFalse(host.frames(389, false).hidden().contains("player body")); // late in a full-size path

        // A hold of zero turns skipping off: 599 held frames still leave no screen, and the next
        // frame opens it with Space released, so the cinematic ends by itself by then.
        host = boot(dir, "[cinematic]\nskipHoldTicks = 0\n");
        host.join("Alex");
        host.frames(599, true);
        assertNull(host.client.screen);
        host.frames(1, false);
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
    }

    @Test
    void theCameraPathShrinksBesideAWall() throws Exception {
        Host host = boot(dir, "");
        // The block goes in before the join, and the camera's z at frame 360 shows the path cut
        // short by it.
        host.setBlock(0, 74, 15);
        host.join("Alex");
        assertEquals(11.75, host.frames(360, false).camera().f_82481_, 0.01); // 0.75 of the full path
    }

    @Test
    void withoutTheCinematicTheScreensOpenAtOnce() throws Exception {
        // With the cinematic off, the screen is open straight after the join and the camera stays
        // the client's f_91074_.
        Host host = boot(dir, "[cinematic]\nenabled = false\n");
        host.join("Alex");
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
        assertSame(host.client.f_91074_, host.client.camera);
    }

    @Test
    void theScreensListTheTiersThenTheKitsAllowedForTheChosenOne() throws Exception {
        // ELITE is loaded so that heroic and mythic offer different kit lists.
        Host host = boot(dir, "", ELITE, ELITE_JSON);
        host.join("Alex");
        host.frames(40, true);
        assertFalse(host.client.screen.m_6913_());
        assertFalse(host.client.m_91104_());
        // Tier buttons come first, in tier order, then Confirm.
        assertEquals(List.of("Heroic", "Mythic", "Confirm"), buttons(host));
        host.click("Heroic");
        host.click("Confirm");
        // Heroic allows only Warrior, since Elite is limited to mythic.
        assertEquals(List.of("Warrior", "Confirm"), buttons(host));
        // Before any kit is clicked, the preview already draws the player figure holding the
        // warrior kit's sword and shield.
        assertTrue(host.frames(20, false).drawn().stream().anyMatch(d -> d.startsWith(
                "figure Alex at 61,216 wearing [mainhand=minecraft:iron_sword, offhand=minecraft:shield")));

        host = boot(dir, "[kits]\ndisabledKits = [\"introjourney:warrior\"]\n");
        ServerPlayer bea = host.join("Bea");
        choose(host, "Heroic", null); // no eligible kit: in with no kit
        // With no eligible kit, the intro ends right after the tier is confirmed, with no kit
        // screen.
        assertNull(host.client.screen);
        assertTrue(PlayerIntroData.isComplete(bea));
    }

    @Test
    void choicesSetTheWorldTierGrantTheKitAndEndTheIntro() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        choose(host, "Mythic", "Warrior");
        // Mythic maps to vanilla HARD and locks it, and its gamerule turns naturalRegeneration
        // off, matching the summary lines.
        assertEquals(Difficulty.HARD, host.server.difficulty());
        assertTrue(host.server.locked());
        assertEquals("false", host.server.m_129900_().asMap().get("naturalRegeneration"));
        assertEquals("minecraft:iron_sword", sword(alex));
        assertEquals("8 minecraft:bread", alex.m_150109_().items.get(0).toString());
        assertTrue(PlayerIntroData.isComplete(alex));
        // Completion releases the hold, and the next frame hides nothing.
        assertFalse(alex.invulnerable || alex.noGravity);
        assertEquals(List.of(), host.frames(1, false).hidden());
        assertNull(host.client.screen);

        host.leave("Alex");
        host.join("Alex");
        assertSame(host.client.f_91074_, host.client.camera); // finished: no intro again
    }

    @Test
    void unknownIdsPromptAgainAndASubmitOutsideTheIntroIsIgnored() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        host.frames(40, true);
        // These go straight through the channel, past the screens; an unknown tier or an unknown
        // kit each rejects the whole submission.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SubmitChoices("introjourney:nope", "introjourney:warrior"));
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SubmitChoices("introjourney:heroic", "introjourney:nope"));
        assertFalse(WorldDifficultyData.get(host.server).isSet());
        // A rejected submission leaves the world unset and the difficulty screen open to choose
        // again.
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
        choose(host, "Heroic", "Warrior");
        // Once the intro is done, a further submission changes neither the world tier nor slot 0,
        // which still holds the one grant of 8 bread.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SubmitChoices("introjourney:mythic", "introjourney:warrior"));
        assertEquals("introjourney:heroic", WorldDifficultyData.get(host.server).tierId());
        assertEquals("8 minecraft:bread", alex.m_150109_().items.get(0).toString());
    }

    @Test
    void laterJoinersFollowTheWorldTier() throws Exception {
        Host host = boot(dir, "", ELITE, ELITE_JSON);
        host.join("Alex");
        choose(host, "Mythic", "Elite");
        host.join("Bea");
        host.frames(40, true);
        // Alex already set mythic, so after the skip Bea goes straight to the kit screen with
        // mythic's kits, Elite then Warrior.
        assertInstanceOf(IntroScreens.GearScreen.class, host.client.screen);
        assertEquals(List.of("Elite", "Warrior", "Confirm"), buttons(host));
    }

    @Test
    void aPredefinedTierIsSetAtTheFirstJoinAndAPredefinedKitGivenToAll() throws Exception {
        Host host = boot(dir, "[difficulty]\npredefinedTier = \"introjourney:mythic\"\n"
                + "[kits]\npredefinedKit = \"introjourney:warrior\"\n");
        ServerPlayer alex = host.join("Alex");
        // The preset tier is already set by the first join, before any screen.
        assertEquals("introjourney:mythic", WorldDifficultyData.get(host.server).tierId());
        assertEquals(Difficulty.HARD, host.server.difficulty());
        host.frames(40, true);
        // With both presets, the skip leads to no screen and the preset kit is granted.
        assertNull(host.client.screen);
        assertEquals("minecraft:iron_sword", sword(alex));

        // resetworld clears the tier, yet Alex's rejoin sets the preset again though no intro
        // runs.
        host.command("introjourney resetworld");
        host.leave("Alex");
        host.join("Alex"); // finished, so no intro: the preset still applies
        assertEquals("introjourney:mythic", WorldDifficultyData.get(host.server).tierId());
    }

    @Test
    void leavingMidIntroReleasesThePlayerAndTheNextJoinRunsItAgain() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        host.leave("Alex");
        // Leaving during the cinematic clears both hold flags.
        assertFalse(alex.invulnerable || alex.noGravity);
        // The same player object rejoins unfinished, so the hold and the armor-stand camera come
        // back.
        host.join("Alex");
        assertTrue(alex.invulnerable);
        assertInstanceOf(ArmorStand.class, host.client.camera);
    }

    @Test
    void replayNeedsOpLevelTwoAndRunsTheIntroAgain() throws Exception {
        Host host = boot(dir, "");
        ServerPlayer alex = host.join("Alex");
        choose(host, "Heroic", "Warrior");
        // Dispatched as Alex's own source the replay returns 0 and changes nothing; through
        // host.command it returns 1 and clears the completed flag.
        assertEquals(0, host.server.m_129892_().m_230957_(alex.m_20203_(), "/introjourney replay"));
        assertTrue(PlayerIntroData.isComplete(alex));
        assertEquals(1, host.command("introjourney replay Alex"));
        assertFalse(PlayerIntroData.isComplete(alex));
        assertTrue(alex.invulnerable);
        assertInstanceOf(ArmorStand.class, host.client.camera);
    }

    @Test
    void resetWorldForgetsTheTierAndTheNextChooserPicksAgain() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        choose(host, "Heroic", "Warrior");
        // The leading slash is accepted too, like the bare form used elsewhere.
        host.command("/introjourney resetworld");
        assertFalse(WorldDifficultyData.get(host.server).isSet());
        // Resetting also unlocks the vanilla difficulty.
        assertFalse(host.server.locked());
        host.join("Bea");
        host.frames(40, true);
        assertInstanceOf(IntroScreens.DifficultyScreen.class, host.client.screen);
    }

    @Test
    void theWorldTierSurvivesARestart() throws Exception {
        Host host = boot(dir, "");
        host.join("Alex");
        choose(host, "Mythic", "Warrior");
        host.restart();
        assertEquals("introjourney:mythic", WorldDifficultyData.get(host.server).tierId());
        // A zombie spawned after the restart still gets mythic's doubled max health: 20 times 2
        // gives 40.
        assertEquals(40, host.mobs.get(host.spawn("zombie", 0, 64, 3)).m_21233_());
    }
}

/*
 * Builds the two selection modals that follow the intro, first the difficulty tier and then the
 * starting kit. ChoiceScreen does the shared work: init lays out one list button per entry plus a
 * confirm button, refresh marks the selected index and lets the subclass dress the preview figure,
 * and render fades the parts in on a schedule measured from when the screen was created.
 * DifficultyScreen fills its entries from ClientIntro.tiers() and hands the chosen tier to
 * ClientIntro.onTierChosen. GearScreen fills its entries from ClientIntro.kitsFor(tierId) and
 * sends the tier and kit through ClientIntro.submit.
 */
package com.example.introjourney.client;

import com.example.introjourney.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Selection screens shown after the intro cinematic: the difficulty tier and the starting
 * kit, both built on a shared list + detail-panel layout with a player preview.
 */
public final class IntroScreens {

    private IntroScreens() {
    }

    /**
     * One list row; preview holds the items the figure wears while the row is selected, and tier
     * rows pass an empty list.
     */
    record Entry(String id, Component name, Component desc, List<Component> lines, ItemStack icon,
                 List<ModNetwork.PreviewItem> preview) {
    }

    /**
     * If the id does not parse, is not in the item registry, or resolves to the one item the
     * comparison excludes, a fixed fallback item is used instead.
     */
    private static ItemStack icon(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        return new ItemStack(item != null && item != Items.f_41852_ ? item : Items.f_42516_);
    }

    /**
     * A blank name or description becomes an empty component rather than a translation lookup.
     */
    private static Component text(String s) {
        return s.isEmpty() ? Component.m_237119_() : Component.m_237115_(s);
    }

    /** Side-list + detail-panel modal. */
    abstract static class ChoiceScreen extends Screen {
        private final List<Entry> entries;
        private final List<StyledButton> buttons = new ArrayList<>();
        private final PlayerPreview preview = new PlayerPreview();
        /**
         * Taken at construction, so a resize that re-runs init does not replay the fade-in.
         */
        private final long openMillis = Util.m_137550_();
        private StyledButton confirm;
        /**
         * Index into both entries and buttons, which init builds in the same order.
         */
        private int selected = 0;
        private int listX, listW, panelX, panelW, contentX, contentW, top, step;
        private int previewX;

        ChoiceScreen(Component title, List<Entry> entries) {
            super(title);
            this.entries = entries;
        }

        protected abstract void onConfirm(Entry selected);

        protected void onSelectionChanged(Entry selected, PlayerPreview preview) {
        }

        @Override
        protected void m_7856_() {
            // Init can run again, for example after a resize, so the list is rebuilt to keep
            // button i matched to entry i.
            buttons.clear();
            // List and detail panel form one block placed near the right edge; the panel
            // width is a share of the screen width.
            listW = 140;
            int gap = 22;
            // Worked example: at width 480 the share is 172 and stays; at width 1000 it is 360 and
            // clamps to 260, so contentW is 140+22+260=422 and contentX is 1000-24-422=554.
            panelW = Mth.m_14045_((int) (this.f_96543_ * 0.36f), 160, 260);
            contentW = listW + gap + panelW;
            contentX = this.f_96543_ - 24 - contentW;
            // On a narrow screen contentX can go negative; the list is held at x=8 and the panel
            // follows it.
            listX = Math.max(8, contentX);
            panelX = listX + listW + gap;
            // Start a little above the vertical centre, but never above y=40.
            top = Math.max(40, this.f_96544_ / 2 - 90);
            // Example: height 300 gives top 60, and 3 entries give (300-60-70)/3=56, clamped to
            // 28; Math.max(1, ...) keeps an empty list from dividing by zero.
            step = Mth.m_14045_((this.f_96544_ - top - 70) / Math.max(1, entries.size()), 24, 28);
            // Preview figure centered in the free space left of the content, if wide enough.
            previewX = contentX >= 70 ? contentX / 2 : -1;
            for (int i = 0; i < entries.size(); i++) {
                // The lambda needs an effectively final copy of the loop index.
                int index = i;
                StyledButton b = new StyledButton(listX, top + i * step, listW, 22, entries.get(i).name(), false,
                        false, 28, () -> {
                    selected = index;
                    refresh();
                });
                buttons.add(this.m_142416_(b));
            }
            confirm = this.m_142416_(new StyledButton(panelX - 10, this.f_96544_ - 40, panelW + 20, 22,
                    Component.m_237115_("screen.introjourney.confirm"), true, true, 0,
                    () -> onConfirm(entries.get(selected))));
            // Marks the initial selection and dresses the preview before the first frame.
            refresh();
        }

        private void refresh() {
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setSelected(i == selected);
            }
            onSelectionChanged(entries.get(selected), preview);
        }

        /** Seconds-based eased progress after a delay, 0..1 (ease-out cube). */
        private float fade(float delaySeconds) {
            float t = (Util.m_137550_() - openMillis) / 1000f;
            // Example: with a 0.10 s delay, 0.35 s after opening x is 0.5 and the result is
            // 1-0.125=0.875.
            float x = Mth.m_14036_((t - delaySeconds) / 0.5f, 0f, 1f);
            return 1f - (1f - x) * (1f - x) * (1f - x);
        }

        private static void text(GuiGraphics g, Font font, FormattedCharSequence s,
                                 int x, int y, int color, float alpha) {
            int c = Theme.mulAlpha(color, alpha);
            // Text with alpha below 8 is skipped, since the font renderer draws colours with alpha
            // near zero as fully opaque.
            if (c >>> 24 >= 8) {
                g.m_280649_(font, s, x, y, c, false);
            }
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
            float panelP = fade(0.0f);
            float titleP = fade(0.05f);
            float previewP = fade(0.15f);
            float textP = fade(0.22f);
            // Panel slide-in; list buttons slide in staggered
            int slideX = Math.round((1f - panelP) * 16f);
            for (int i = 0; i < buttons.size(); i++) {
                // Each button starts 0.06 s after the one above it; the third (i=2) begins at 0.22
                // s and finishes at 0.72 s.
                float bp = fade(0.10f + i * 0.06f);
                StyledButton b = buttons.get(i);
                b.alphaMul = bp;
                b.m_252865_(listX - Math.round((1f - bp) * 14f));
            }
            // The confirm button starts fading in only after the last list button has begun.
            confirm.alphaMul = fade(0.14f + entries.size() * 0.06f);
            Theme.box(g, panelX - 10 + slideX, top - 8, panelW + 20, this.f_96544_ - 48 - top + 8,
                    Theme.mulAlpha(Theme.PANEL_BG, panelP), Theme.mulAlpha(Theme.PANEL_BORDER, panelP));
            // Title
            int titleColor = Theme.mulAlpha(0xFFFFFFFF, titleP);
            if (titleColor >>> 24 >= 8) {
                g.m_280653_(this.f_96547_, this.f_96539_, contentX + contentW / 2, top - 26, titleColor);
            }
            // Player preview
            if (previewX >= 0 && previewP > 0.25f) {
                // Example: height 480 gives 141 and contentX 554 gives 277, so the minimum is 141,
                // which clamps to 100.
                int scale = Mth.m_14045_(Math.min((int) (this.f_96544_ / 3.4f), (int) (contentX * 0.50f)), 28, 100);
                int feetY = (int) (this.f_96544_ * 0.80f);
                int half = (int) (scale * 0.7f);
                int px = previewX - Math.round((1f - previewP) * 40f);
                // Ground shadow + faint base strip so the figure reads as standing.
                g.m_280509_(px - half, feetY + 1, px + half, feetY + 2, Theme.withAlpha(Theme.ACCENT, 0.55f * previewP));
                g.m_280509_(px - half / 2, feetY + 3, px + half / 2, feetY + 4, Theme.withAlpha(Theme.ACCENT, 0.25f * previewP));
                preview.render(g, px, feetY, scale, mx, my);
            }
            // Widgets are drawn after the panel and the figure so the buttons sit on top, and the
            // icons are drawn after them so they sit on the buttons.
            super.m_88315_(g, mx, my, pt); // buttons
            // Icons
            for (int i = 0; i < entries.size(); i++) {
                float bp = fade(0.10f + i * 0.06f);
                int ix = listX - Math.round((1f - bp) * 14f) + 7;
                int iy = top + i * step + 3;
                g.m_280480_(entries.get(i).icon(), ix, iy);
                // Items are drawn at full strength, so a button-coloured square with the opposite
                // alpha fades the icon in alongside its button.
                if (bp < 1f) {
                    g.m_280509_(ix, iy, ix + 16, iy + 16, Theme.withAlpha(Theme.BUTTON_BG, 1f - bp));
                }
            }
            // Detail panel content
            Entry e = entries.get(selected);
            int tx = panelX + slideX;
            int y = top;
            int nameColor = Theme.mulAlpha(Theme.TEXT_SELECTED, textP);
            if (nameColor >>> 24 >= 8) {
                g.m_280614_(this.f_96547_, e.name(), tx, y, nameColor, false);
            }
            y += 14;
            for (var l : this.f_96547_.m_92923_(e.desc(), panelW)) {
                // Stops 56 pixels above the bottom so the text stays clear of the confirm button
                // at height-40.
                if (y > this.f_96544_ - 56) {
                    break;
                }
                text(g, this.f_96547_, l, tx, y, Theme.DESC_TEXT, textP);
                y += 10;
            }
            y += 6;
            for (Component line : e.lines()) {
                for (var l : this.f_96547_.m_92923_(Component.m_237113_("• ").m_7220_(line), panelW)) {
                    // This ends only the current line's wrap; each later line also hits the check
                    // at once, so nothing more is drawn.
                    if (y > this.f_96544_ - 56) {
                        break;
                    }
                    text(g, this.f_96547_, l, tx, y, Theme.LINE_TEXT, textP);
                    y += 10;
                }
            }
        }

        @Override
        public void m_7861_() {
            // Drops the figure and clears PlayerPreview.current, so the name-tag handler no longer
            // targets this screen's entity.
            preview.dispose();
        }

        @Override
        public boolean m_6913_() {
            return false; // forced choice - Esc doesn't close
        }

        @Override
        public boolean m_7043_() {
            return false; // don't pause the game
        }
    }

    public static class DifficultyScreen extends ChoiceScreen {
        public DifficultyScreen() {
            super(Component.m_237115_("screen.introjourney.difficulty"), tierEntries());
        }

        /**
         * Entries are taken from the tier list held in ClientIntro at the moment the screen is
         * constructed.
         */
        private static List<Entry> tierEntries() {
            List<Entry> out = new ArrayList<>();
            for (ModNetwork.TierInfo t : ClientIntro.tiers()) {
                out.add(new Entry(t.id(), text(t.name()), text(t.description()), t.lines(), icon(t.icon()),
                        List.of()));
            }
            return out;
        }

        @Override
        protected void onSelectionChanged(Entry entry, PlayerPreview preview) {
            preview.setKit(List.of()); // bare body: tiers have no gear to show
        }

        @Override
        protected void onConfirm(Entry entry) {
            // ClientIntro may submit directly from here and skip the gear screen when the fixed
            // kit fits the tier or no kit is eligible.
            ClientIntro.onTierChosen(entry.id());
        }
    }

    public static class GearScreen extends ChoiceScreen {
        /**
         * Kept so the kit is sent together with the tier chosen on the previous screen.
         */
        private final String tierId;

        public GearScreen(String tierId) {
            super(Component.m_237115_("screen.introjourney.gear"), kitEntries(tierId));
            this.tierId = tierId;
        }

        private static List<Entry> kitEntries(String tierId) {
            List<Entry> out = new ArrayList<>();
            // Only kits allowed for this tier are listed.
            for (ModNetwork.KitInfo k : ClientIntro.kitsFor(tierId)) {
                out.add(new Entry(k.id(), text(k.name()), text(k.description()), k.lines(), icon(k.icon()),
                        k.preview()));
            }
            return out;
        }

        @Override
        protected void onSelectionChanged(Entry entry, PlayerPreview preview) {
            preview.setKit(entry.preview());
        }

        @Override
        protected void onConfirm(Entry entry) {
            // ClientIntro.submit sends only once per session, so a repeated confirm click sends
            // nothing more.
            ClientIntro.submit(tierId, entry.id());
        }
    }
}

package com.example.introjourney.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Button with a crisp pixel-art frame that blends toward the accent on hover
 * and selection, with a fading glow and a sliding accent stripe. The hover and
 * selection blend is driven by per-instance time-based animation. The label is
 * either centered or left-aligned at a fixed inset.
 */
public class StyledButton extends AbstractButton {

    private final Runnable action;
    private final boolean primary;
    private final boolean centered;
    private final int textInset;
    private boolean selected;
    /** Animated 0..1 hover/selection blend levels smoothed toward their targets. */
    private float hover;
    private float sel;
    private long lastMillis = Util.m_137550_();
    /** External alpha multiplier (0..1) the host screen can use to fade buttons in/out. */
    public float alphaMul = 1f;

    public StyledButton(int x, int y, int w, int h, Component label, boolean primary,
            boolean centered, int textInset, Runnable action) {
        super(x, y, w, h, label);
        this.primary = primary;
        this.centered = centered;
        this.textInset = textInset;
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void m_5691_() {
        action.run();
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        long now = Util.m_137550_();
        // Clamping to 0.1 s means a long gap, such as the first frame after the button was off
        // screen, moves the levels about 75% of the way (1 - e^-1.4) instead of snapping.
        float dt = Math.min(0.1f, (now - lastMillis) / 1000f);
        lastMillis = now;
        // Time-based exponential smoothing — consistent feel at any framerate.
        float blend = 1f - (float) Math.exp(-dt * 14f);
        // The hover target is 0 whenever f_93623_ is false, so a disabled button settles back to
        // rest.
        hover += (((f_93623_ && m_198029_()) ? 1f : 0f) - hover) * blend;
        sel += ((selected ? 1f : 0f) - sel) * blend;
        float glow = Math.max(hover * 0.6f, sel);
        // Animation state is advanced before this early return, so levels keep tracking while
        // faded out and are current when the button fades back in.
        if (alphaMul <= 0.01f) return;

        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        int bg = Theme.lerp(primary ? Theme.PRIMARY_BG : Theme.BUTTON_BG, Theme.BUTTON_BG_HOVER, hover);
        bg = Theme.lerp(bg, Theme.BUTTON_BG_SELECTED, sel);
        int border = Theme.lerp(primary ? Theme.lerp(Theme.BORDER, Theme.ACCENT, 0.5f) : Theme.BORDER,
                Theme.ACCENT, glow);
        int text = Theme.lerp(Theme.TEXT, Theme.TEXT_HOVER, hover);
        // Primary buttons always sit at least 60% toward TEXT_SELECTED, even when not selected.
        text = Theme.lerp(text, Theme.TEXT_SELECTED, Math.max(sel, primary ? 0.6f : 0f));
        // The disabled look replaces every blended color, so hover and selection have no visible
        // effect here.
        if (!f_93623_) {
            bg = Theme.BUTTON_BG_DISABLED;
            border = Theme.BORDER;
            text = Theme.TEXT_DISABLED;
        }

        // Apply the fade multiplier to every color we draw (background,
        // border, text).
        bg = Theme.mulAlpha(bg, alphaMul);
        border = Theme.mulAlpha(border, alphaMul);
        text = Theme.mulAlpha(text, alphaMul);

        // Faint accent glow just outside the frame, fading in with the glow.
        if (glow > 0.02f) {
            Theme.ring(g, x - 1, y - 1, w + 2, h + 2, Theme.withAlpha(Theme.ACCENT, 0.28f * glow * alphaMul));
        }
        Theme.box(g, x, y, w, h, bg, border);
        // Subtle highlight ridge on the top edge.
        g.m_280509_(x + 3, y + 1, x + w - 3, y + 2, Theme.withAlpha(0xFFFFFF, (0.05f + 0.1f * hover) * alphaMul));
        // Sliding accent stripe on the leading edge for the highlighted button.
        int bar = Math.round(3f * Math.max(sel, hover * 0.6f));
        if (bar > 0) {
            g.m_280509_(x + 1, y + 4, x + 1 + bar, y + h - 4, Theme.mulAlpha(Theme.ACCENT, alphaMul));
        }

        Font font = Minecraft.m_91087_().f_91062_;
        // Centers an 8 px line, so h = 20 gives ty = y + 6.
        int ty = y + (h - 8) / 2;
        // Skip the label once it has essentially faded out.
        if ((text >>> 24) < 8) return;
        if (centered) {
            g.m_280653_(font, m_6035_(), x + w / 2, ty, text);
        } else {
            g.m_280614_(font, m_6035_(), x + textInset, ty, text, false);
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}

package com.example.introjourney.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Shared palette and tiny drawing helpers. All colors are ARGB.
 */
public final class Theme {

    public static final int ACCENT = 0xFFE8B84A;      // main accent (gold)

    // Button states.
    public static final int BUTTON_BG = 0xE6161C2B;
    public static final int BUTTON_BG_HOVER = 0xF01F2A42;
    public static final int BUTTON_BG_SELECTED = 0xF0262F4D;
    public static final int PRIMARY_BG = 0xE61E2A3E;
    public static final int BUTTON_BG_DISABLED = 0xA0101420;
    public static final int BORDER = 0xFF2E3B58;
    public static final int TEXT = 0xFFC7D0E2;
    public static final int TEXT_HOVER = 0xFFFFFFFF;
    public static final int TEXT_SELECTED = 0xFFFFE08A;
    public static final int TEXT_DISABLED = 0xFF6B7385;
    public static final int DESC_TEXT = 0xFFDDE3F0;
    public static final int LINE_TEXT = 0xFFA9B4CC;
    public static final int PANEL_BG = 0xCC0D1220;
    public static final int PANEL_BORDER = 0xFF2E3B58;

    private Theme() {}

    /** Linear interpolation between two ARGB colors. */
    public static int lerp(int a, int b, float t) {
        // Clamping t keeps every channel between its two endpoints, so no channel can leave its
        // byte.
        t = Mth.m_14036_(t, 0f, 1f);
        int out = 0;
        // All four channels, alpha included, are interpolated separately, and the cast truncates;
        // 0 to 255 at t = 0.5 gives 127.
        for (int shift = 24; shift >= 0; shift -= 8) {
            int ca = (a >> shift) & 0xFF;
            int cb = (b >> shift) & 0xFF;
            out |= (((int) (ca + (cb - ca) * t)) & 0xFF) << shift;
        }
        return out;
    }

    /** Scales a color's alpha by {@code factor} (0..1), leaving the RGB intact. */
    public static int mulAlpha(int argb, float factor) {
        // The unsigned shift and mask read alpha as 0..255; 0xE6 (230) times 0.5 gives 115.
        int a = (int) (((argb >>> 24) & 0xFF) * Mth.m_14036_(factor, 0f, 1f));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    /** Sets a color's alpha from an absolute 0..1 value, leaving the RGB intact. */
    public static int withAlpha(int rgb, float alpha) {
        // 1 maps to 255, and 0.28 maps to 71 after truncation.
        int a = (int) (Mth.m_14036_(alpha, 0f, 1f) * 255f);
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /** A one-pixel ring (border) with chamfered corners. */
    public static void ring(GuiGraphics g, int x, int y, int w, int h, int color) {
        // Edges stop two pixels short of each corner and a single inset pixel bridges them,
        // leaving the outermost corner pixels empty; w and h below 4 give overlapping pieces.
        g.m_280509_(x + 2, y, x + w - 2, y + 1, color);
        g.m_280509_(x + 2, y + h - 1, x + w - 2, y + h, color);
        g.m_280509_(x, y + 2, x + 1, y + h - 2, color);
        g.m_280509_(x + w - 1, y + 2, x + w, y + h - 2, color);
        g.m_280509_(x + 1, y + 1, x + 2, y + 2, color);
        g.m_280509_(x + w - 2, y + 1, x + w - 1, y + 2, color);
        g.m_280509_(x + 1, y + h - 2, x + 2, y + h - 1, color);
        g.m_280509_(x + w - 2, y + h - 2, x + w - 1, y + h - 1, color);
    }

    /** Fills a rounded rect and draws its border in one call. */
    public static void box(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        // The first and last fill rows are inset by two and the middle by one, so the fill stays
        // inside the chamfered ring.
        g.m_280509_(x + 2, y + 1, x + w - 2, y + 2, fill);
        g.m_280509_(x + 1, y + 2, x + w - 1, y + h - 2, fill);
        g.m_280509_(x + 2, y + h - 2, x + w - 2, y + h - 1, fill);
        ring(g, x, y, w, h, border);
    }
}

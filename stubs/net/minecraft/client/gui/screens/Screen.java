// Stand-in for Minecraft 1.20.1's Screen: a title and widgets; a click goes to the active widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    public final Component f_96539_;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void init(Font font, int width, int height) {
        f_96547_ = font;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.render(g, mouseX, mouseY, partialTick);
    }

    public void m_7861_() {
    }

    public boolean m_6913_() { return true; }

    public boolean m_7043_() { return true; }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void click(double mouseX, double mouseY) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            // Only buttons take clicks, and they are pressed directly with no click sound or focus
            // change, unlike Minecraft.
            if (w.f_93623_ && w.isMouseOver(mouseX, mouseY) && w instanceof AbstractButton b) {
                b.m_5691_();
                return;
            }
        }
    }
}

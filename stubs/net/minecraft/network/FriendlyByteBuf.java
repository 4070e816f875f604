// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: real bytes, written and read back in order.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer;
    private int reader;

    private void writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) b;
    }

    private int readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[reader++];
    }

    public void writeBoolean(boolean b) { writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        writeByte(v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String m_130277_() { return m_130136_(32767); }

    public String m_130136_(int max) {
        int len = m_130242_();
        if (len > max * 4 || len > writer - reader) throw new IllegalStateException("String too long: " + len);
        String s = new String(data, reader, len, StandardCharsets.UTF_8);
        reader += len;
        if (s.length() > max) throw new IllegalStateException("String longer than " + max);
        return s;
    }

    /**
     * Writes a custom binary form, not the JSON string Minecraft sends, and takes only
     * MutableComponent instances.
     */
    public FriendlyByteBuf m_130083_(Component c) {
        MutableComponent m = (MutableComponent) c;
        writeBoolean(m.translatable);
        m_130070_(m.text);
        m_236828_(m.args, FriendlyByteBuf::m_130083_);
        m_236828_(m.siblings, FriendlyByteBuf::m_130083_);
        return this;
    }

    public Component m_130238_() {
        // Reads text with the 32767-character limit, where Minecraft's component reader allows
        // 262144.
        MutableComponent m = new MutableComponent(readBoolean(), m_130277_(), m_236845_(FriendlyByteBuf::m_130238_));
        m_236845_(FriendlyByteBuf::m_130238_).forEach(m::m_7220_);
        return m;
    }

    /**
     * Writes the id and tag as text, where Minecraft writes a present flag, a numeric item id, a
     * count byte and binary NBT.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        m_130070_(stack.item.id.toString());
        m_130130_(stack.m_41613_());
        m_130070_(stack.tag == null ? "" : stack.tag.toString());
        return this;
    }

    public ItemStack m_130267_() {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_())), m_130242_());
        String tag = m_130277_();
        try {
            if (!tag.isEmpty()) stack.m_41751_(TagParser.m_129359_(tag));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
        return stack;
    }

    public <T> void m_236828_(Collection<T> items, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(items.size());
        items.forEach(t -> writer.accept(this, t));
    }

    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int n = m_130242_();
        List<T> out = new ArrayList<>();
        for (int k = 0; k < n; k++) out.add(reader.apply(this));
        return out;
    }
}

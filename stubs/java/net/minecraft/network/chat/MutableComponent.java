// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a literal or translatable component with appended text.
package net.minecraft.network.chat;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.Resources;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private static Map<String, String> lang;
    private final String text, key; private final Object[] args; private final StringBuilder tail = new StringBuilder();
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public MutableComponent m_130946_(String s) { tail.append(s); return this; }
    public String getKey() { return key; }
    /** A key missing from every en_us.json reads as the key itself, as in Minecraft. */
    public String getString() {
        if (key == null) return text + tail;
        if (lang == null) lang = Resources.lang();
        String format = lang.getOrDefault(key, key);
        Matcher m = ARG.matcher(format); StringBuilder out = new StringBuilder(); int next = 0;
        while (m.find()) { int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++; Object a = i < args.length ? args[i] : ""; m.appendReplacement(out, Matcher.quoteReplacement(a instanceof FormattedText t ? t.getString() : String.valueOf(a))); }
        m.appendTail(out);
        return out + tail.toString();
    }
    public String toString() { return getString(); }
}

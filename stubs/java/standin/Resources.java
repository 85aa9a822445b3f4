// Stand-in for the host (Minecraft 1.20.1 / Forge 47): finds the assets and data files on the class path, as Minecraft's resource manager does.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;

public final class Resources {
    private Resources() {}

    /** Namespaces under assets/ or data/ in every class path root. */
    public static TreeSet<String> namespaces(String root) {
        TreeSet<String> out = new TreeSet<>();
        try {
            for (Enumeration<URL> e = Resources.class.getClassLoader().getResources(root); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if (u.getProtocol().equals("file")) try (var s = Files.list(Path.of(u.toURI()))) { s.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString())); }
                else if (u.getProtocol().equals("jar")) try (JarFile jar = new JarFile(Path.of(new URL(u.getPath().substring(0, u.getPath().indexOf("!/"))).toURI()).toFile())) {
                    jar.stream().map(j -> j.getName()).filter(n -> n.startsWith(root + "/") && n.length() > root.length() + 1).forEach(n -> out.add(n.substring(root.length() + 1).split("/")[0]));
                }
            }
        } catch (Exception ex) { throw new IllegalStateException(ex); }
        return out;
    }

    public static boolean exists(String path) { return Resources.class.getClassLoader().getResource(path) != null; }

    public static JsonObject json(String path) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream(path)) { return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** Every assets/<ns>/lang/en_us.json merged. */
    public static Map<String, String> lang() {
        Map<String, String> out = new HashMap<>();
        // Only the first lang file on the class path for each namespace is read, whereas Minecraft
        // merges that file from every pack that has it.
        for (String ns : namespaces("assets")) { JsonObject j = json("assets/" + ns + "/lang/en_us.json"); if (j != null) j.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString())); }
        return out;
    }
}

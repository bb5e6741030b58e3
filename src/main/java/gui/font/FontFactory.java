/*
 * Parses a BMFont text file line by line into a line height, a page file name and one glyph per
 * char line. It then loads the page texture from the same class path folder and builds a Font from
 * them. Every line is split into key=value pairs by one pattern, with quotes around values
 * dropped; lines other than common, page and char are parsed but ignored.
 */
package gui.font;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jgf.core.graphics.texture.Texture;
import jgf.core.graphics.texture.TextureFactory;

/**
 * Loads fonts in the AngelCode BMFont text format, with one PNG page.
 */
public final class FontFactory {

    /**
     * The value is either a quoted string, which may hold spaces, or a run of non-space
     * characters; e.g. file="a b.png" gives the key file and the value a b.png once values()
     * removes the quotes.
     */
    private static final Pattern VALUE = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    private FontFactory() {
    }

    /**
     * Reads the .fnt file from the class path and its page, named relative to it.
     */
    public static Font createFontFromResource(String name, String resource) throws IOException {
        InputStream in = FontFactory.class.getResourceAsStream(resource);
        // getResourceAsStream returns null for a missing resource rather than throwing, so that
        // case becomes an exception here.
        if (in == null) {
            throw new FileNotFoundException("No font resource " + resource);
        }
        int lineHeight = 0;
        String page = null;
        Map<Character, Font.Glyph> glyphs = new HashMap<Character, Font.Glyph>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Map<String, String> values = values(line);
                if (line.startsWith("common ")) {
                    lineHeight = Integer.parseInt(values.get("lineHeight"));
                } else if (line.startsWith("page ")) {
                    page = values.get("file");
                } else if (line.startsWith("char ")) {
                    Font.Glyph glyph = new Font.Glyph();
                    glyph.x = Integer.parseInt(values.get("x"));
                    glyph.y = Integer.parseInt(values.get("y"));
                    glyph.width = Integer.parseInt(values.get("width"));
                    glyph.height = Integer.parseInt(values.get("height"));
                    glyph.xOffset = Integer.parseInt(values.get("xoffset"));
                    glyph.yOffset = Integer.parseInt(values.get("yoffset"));
                    glyph.xAdvance = Integer.parseInt(values.get("xadvance"));
                    // The id is cast to a char to key the map; a later char line with the same id
                    // replaces the earlier glyph.
                    glyphs.put((char) Integer.parseInt(values.get("id")), glyph);
                }
            }
        }
        // The folder is everything up to and including the last slash, e.g. /fonts/a.fnt gives
        // /fonts/; with no slash lastIndexOf is -1 and the folder is empty.
        String folder = resource.substring(0, resource.lastIndexOf('/') + 1);
        Texture texture = TextureFactory.createTextureFromResource(folder + page, false, false, true);
        return new Font(name, texture, lineHeight, glyphs);
    }

    private static Map<String, String> values(String line) {
        Map<String, String> values = new HashMap<String, String>();
        Matcher matcher = VALUE.matcher(line);
        while (matcher.find()) {
            values.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        }
        return values;
    }
}

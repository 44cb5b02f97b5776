package com.telsarix.enginesdk;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads INI text: "[section]" lines open a section, "key=value" lines fill it, and lines starting
 * with ';' or '#' are comments.
 */
class PropertiesParser {
    HashMap<String, Properties> parse(InputStream in) {
        HashMap<String, Properties> sections = new HashMap<>();
        Properties current = null;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = new Properties();
                    sections.put(line.substring(1, line.length() - 1).trim(), current);
                } else if (current != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0) current.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (Exception e) {
            SDKLogger.log("PropertiesParser", "parse failed: " + e);
        }
        return sections;
    }

    /** Parses the first length bytes of a file (the rest is its signature); null when unreadable. */
    @Nullable
    HashMap<String, Properties> parse(String path, int length) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[length];
            int off = 0;
            while (off < length) {
                int n = in.read(data, off, length - off);
                if (n < 0) break;
                off += n;
            }
            return parse(new java.io.ByteArrayInputStream(data, 0, off));
        } catch (Exception e) {
            return null;
        }
    }
}

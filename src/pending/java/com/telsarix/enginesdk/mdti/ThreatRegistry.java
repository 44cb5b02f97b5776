/*
 * Keeps a process-wide list of rule entries addressed by index, each holding a rule id and a name.
 * addEntry appends and clear empties the list. The two lookups take a list position and return an
 * empty string for any out-of-range index, so stored indices refer to the list as built since the
 * last clear.
 */
package com.telsarix.enginesdk.mdti;

import com.telsarix.enginesdk.SymbolAnnotations;

import java.util.ArrayList;

public class ThreatRegistry
{
    static final ArrayList<RegistryEntry> entries = new ArrayList<>();

    static class RegistryEntry
    {
        long ruleId = 0;
        String name;

        RegistryEntry(long ruleId, String name) {
            this.ruleId = ruleId;
            this.name = name;
        }
    }

    @SymbolAnnotations.Symbol(index = 158)
    public static boolean addEntry(long ruleId, String name) {
        RegistryEntry entry = new RegistryEntry(ruleId, name);
        return entries.add(entry);
    }

    @SymbolAnnotations.Symbol(index = 159)
    public static void clear() {
        entries.clear();
    }

    static String getIdHexAt(int index) {
        if(index >= entries.size() || index < 0) {
            return "";
        }
        // Prints the id as unsigned lowercase hex without padding; for example, ruleId 255 gives
        // ff.
        return Long.toHexString(entries.get(index).ruleId);
    }

    static String getNameAt(int index) {
        if(index >= entries.size() || index < 0) {
            return "";
        }
        return entries.get(index).name;
    }
}

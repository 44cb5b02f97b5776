package com.naver.gfpsdk;

import java.util.Collections;
import java.util.Set;

/**
 * The tag sets AdViewOptions starts from and switches with setTagsEnabled. No file of the SDK names
 * a tag, so both sets are empty.
 */
final class AdTags {
    private AdTags() {
    }

    static Set<String> getDefaultTags() {
        return Collections.emptySet();
    }

    static Set<String> getTags() {
        return Collections.emptySet();
    }
}

// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): puts a script tag into HTML.
package com.iab.omid.library.navercorp;

import java.util.Locale;

public final class ScriptInjector {
    private ScriptInjector() {
    }

    /**
     * Inserts {@code <script type="text/javascript">scriptContent</script>} right after the
     * opening head tag, else after the opening html tag, else at the start of the HTML.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        String lower = html.toLowerCase(Locale.ROOT);
        for (String open : new String[] {"<head", "<html"}) {
            int start = lower.indexOf(open);
            if (start >= 0) {
                int end = lower.indexOf('>', start);
                if (end >= 0) return html.substring(0, end + 1) + tag + html.substring(end + 1);
            }
        }
        return tag + html;
    }
}

/*
 * Rewrites CJK and full-width punctuation as ASCII, turning every bracket kind into round
 * parentheses.
 */
package com.gallelix.common.ext;

public class ApiChinese {
    static public String normalize_punc(String text) {
        text = text.replaceAll("[：]", ":");
        text = text.replaceAll("[；;]", "; ");
        text = text.replaceAll("，", ",");
        text = text.replaceAll("[〈\\[［（《<]", "(");
        text = text.replaceAll("[〉\\]］）》>]", ")");
        text = text.replaceAll("、", ",");
        text = text.replaceAll("！", "!");
        text = text.replaceAll("？", "?");
        text = text.replaceAll("[–—]", "-");
        // Runs last so the space added after semicolons merges with any following whitespace.
        text = text.replaceAll("\\s+", " ");
        return text;
    }
}

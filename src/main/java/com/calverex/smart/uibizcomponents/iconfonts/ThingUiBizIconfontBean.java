package com.calverex.smart.uibizcomponents.iconfonts;

import java.util.List;

/**
 * An icon font's glyph table (asset iconfont/STYLE.json): each glyph's name and its code point in
 * hex ("e601").
 */
public class ThingUiBizIconfontBean {
    private List<Glyph> glyphs;

    public List<Glyph> getGlyphs() {
        return glyphs;
    }

    public void setGlyphs(List<Glyph> glyphs) {
        this.glyphs = glyphs;
    }

    public static class Glyph {
        private String name;
        private String unicode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnicode() {
            return unicode;
        }

        public void setUnicode(String unicode) {
            this.unicode = unicode;
        }

        /** The text of a hex code point, e.g. "e601" gives "\ue601"; null when it is not hex. */
        public String encode(String unicode) {
            try {
                return new String(Character.toChars(Integer.parseInt(unicode, 16)));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}

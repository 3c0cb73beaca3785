/*
 * Turns CSS-style color text into Android hex color strings and color ints. parseColor is the hub.
 * Theme variable references are looked up through AppThemeUtil for the given mini app and parsed
 * again. "initial" becomes opaque black, and text starting with "#", "rgb" or "hsl", or matching a
 * key in the static name table, goes to its own parser. Anything unmatched yields the default. The
 * rgb and hsl parsers emit lowercase hex with an optional leading alpha pair, in the #AARRGGBB
 * order Color.parseColor reads. parseColorInt and isLightColor build on parseColor, and isColor
 * runs the same branch tests without converting.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.ColorUtil;

import java.util.HashMap;
import java.util.Map;

public class GZLColorUtil {
    /**
     * Marker for a theme variable reference; it is found with contains, so it may sit anywhere in
     * the text, for example inside "var(...)".
     */
    public static final String APP_VAR_PREFIX = "--app-";

    /**
     * 识别颜色是否为亮色
     *
     * @param miniAppId
     * @param color     颜色，"#FF33669" "white"等
     * @return 是否为亮色
     */
    public static boolean isLightColor(String miniAppId, String color) {
        // Any text that cannot be parsed arrives here as white, so it is judged by the brightness
        // of white.
        int colorInt = parseColorInt(miniAppId, color);
        return ColorUtil.INSTANCE.isLightColor(colorInt);
    }


    /**
     * 识别颜色int值
     *
     * @param miniAppId
     * @param color     颜色，"#FF33669" "white"等
     * @return 颜色int值
     */
    public static int parseColorInt(String miniAppId, String color) {
        // White is the fallback only when something throws. Unrecognized but well-formed text has
        // already become "#FF000000" (black) inside parseColor. Example: "#12" passes through
        // parseHexColor unchanged, Color.parseColor rejects it, and the method returns white.
        int colorInt = Color.WHITE;
        try {
            String hexColor = parseColor(miniAppId, color);
            colorInt = Color.parseColor(hexColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorInt;
    }

    /**
     * 转换为颜色Hex
     */
    public static String toHexColor(int color) {
        // Goes the other way from the parsers, from an int back to a string, and relies entirely
        // on ColorUtil for the format.
        return ColorUtil.INSTANCE.valueOf(color);
    }

    /**
     * 解析颜色
     *
     * @param miniAppId
     * @param color     颜色，"#FF33669" "white"等
     * @return 解析后的颜色，Hex型
     */
    public static String parseColor(String miniAppId, String color) {
        // The two-argument form falls back to opaque black, which is also the default used when a
        // resolved theme variable is parsed again.
        return parseColor(miniAppId, color, "#FF000000");
    }

    /**
     * 解析颜色
     *
     * @param miniAppId
     * @param color        颜色，"#FF33669" "white"等
     * @param defaultColor 默认颜色
     * @return 解析后的颜色，Hex型
     */
    public static String parseColor(String miniAppId, String color, String defaultColor) {
        // The default is returned as is and is never parsed itself, so callers should pass it
        // already in hex.
        String resultColor = defaultColor;
        if (!TextUtils.isEmpty(color)) {
            // This test runs on the raw text before lowercasing or trimming, and the whole string
            // is passed to the theme lookup.
            if (color.contains(APP_VAR_PREFIX)) {
                // var类型
                try {
                    // If the lookup throws or returns null (toString then throws), the exception
                    // is logged and the caller's defaultColor stays. The resolved value goes
                    // through the two-argument parseColor, so if it is unrecognized it becomes
                    // black, not the caller's default.
                    String themeColor = AppThemeUtil.INSTANCE.getConfigValue(miniAppId, color).toString();
                    resultColor = parseColor(miniAppId, themeColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Lowercasing lets "RED" and "#FFF" match the lowercase prefixes and table keys,
                // and it also makes every hex result lowercase.
                String tempColor = color.toLowerCase().trim();
                // "initial" needs an exact match, while the other branches test only prefixes.
                // Because "rgba" and "hsla" start with "rgb" and "hsl", the first test of each
                // pair already catches both forms.
                if (tempColor.equals(HEADER_INITIAL)) {
                    resultColor = "#FF000000";
                } else if (tempColor.startsWith(HEADER_HEX)) {
                    // HEX颜色
                    resultColor = parseHexColor(tempColor);
                } else if (tempColor.startsWith(HEADER_RGB) || tempColor.startsWith(HEADER_RGBA)) {
                    // rgb/rgba颜色
                    resultColor = parseRGBAColor(tempColor);
                } else if (tempColor.startsWith(HEADER_HSL) || tempColor.startsWith(HEADER_HSLA)) {
                    // hsl/hsla颜色
                    resultColor = parseHSLAColor(tempColor);
                } else {
                    // 数据map
                    String namedColor = mapCSSNamedColors.get(tempColor);
                    // An unknown name leaves the default in place.
                    if (namedColor != null) {
                        resultColor = namedColor;
                    }
                }
            }
        }

        return resultColor;
    }


    /**
     * 判断是颜色值
     *
     * @param color
     * @return
     */
    public static boolean isColor(String color) {
        // The branches mirror parseColor but only check form, so "#zz" or "rgb(" counts as a
        // color, and a variable reference counts without being resolved.
        boolean isColor = false;
        if (!TextUtils.isEmpty(color)) {
            if (color.contains(APP_VAR_PREFIX)) {
                isColor = true;
            } else {
                String tempColor = color.toLowerCase().trim();
                if (tempColor.equals(HEADER_INITIAL)) {
                    isColor = true;
                } else if (tempColor.startsWith(HEADER_HEX)) {
                    // HEX颜色
                    isColor = true;
                } else if (tempColor.startsWith(HEADER_RGB) || tempColor.startsWith(HEADER_RGBA)) {
                    // rgb/rgba颜色
                    isColor = true;
                } else if (tempColor.startsWith(HEADER_HSL) || tempColor.startsWith(HEADER_HSLA)) {
                    // hsl/hsla颜色
                    isColor = true;
                } else {
                    // 数据map
                    isColor = mapCSSNamedColors.containsKey(tempColor);
                }
            }
        }

        return isColor;
    }

    /**
     * Hex颜色的短型处理#f00 或者 #f00f
     *
     * @param color
     * @return
     */
    public static String parseHexColor(String color) {
        // 短型处理#f00 或者 #f00f
        int len = color.length();
        // Expands the short form, e.g. "#f00" → "#ff0000" and "#f00f" → "#ffff0000". Any other
        // length is returned unchanged. Index 0 is copied as is, so a leading '#' is expected.
        if (len == 4 || len == 5) {
            // Used for exactly 4 or 5 characters, so a short form plus its leading '#'; each of
            // the first three digits is doubled in turn.
            StringBuilder stringBuilder = new StringBuilder();
            char c1 = color.charAt(1);
            char c2 = color.charAt(2);
            char c3 = color.charAt(3);
            stringBuilder.append(color.charAt(0));
            stringBuilder.append(c1);
            stringBuilder.append(c1);
            stringBuilder.append(c2);
            stringBuilder.append(c2);
            stringBuilder.append(c3);
            stringBuilder.append(c3);
            if (len == 5) {
                char c4 = color.charAt(4);
                // Inserting the alpha digit twice at index 1 moves it in front of RGB, giving
                // Android's #AARRGGBB order.
                stringBuilder.insert(1, c4);
                stringBuilder.insert(1, c4);
            }

            color = stringBuilder.toString();
        }
        return color;
    }

    /**
     * 解析rgb/rgba颜色转换为Hex型
     *
     * @param color
     * @return
     */
    public static String parseRGBAColor(String color) {
        // 解析rgb/rgba颜色转换为Hex型
        boolean isRGBA = color.startsWith(HEADER_RGBA);
        // Removing only the prefix and the closing parenthesis leaves, for example, "255, 0, 0,
        // 0.5" from "rgba(255, 0, 0, 0.5)".
        color = color.replaceAll("rgba\\(", "");
        color = color.replaceAll("rgb\\(", "");
        color = color.replaceAll("\\)", "");

        String[] arrayDatas = null;
        // A comma takes precedence; only text with no comma is split on spaces, which allows the
        // space-separated form "rgb(255 0 0)".
        if (color.contains(",")) {
            arrayDatas = color.split(",");
        } else if (color.contains(" ")) {
            arrayDatas = color.split(" ");
        }

        // With neither separator (for example "rgb(255)"), the stripped text "255" is returned
        // with no "#".
        if (arrayDatas != null) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < arrayDatas.length; i++) {
                String data = arrayDatas[i].trim();
                // The fourth value is used only for rgba. For plain rgb it is dropped, so the
                // result stays six digits.
                if (i == 3) {
                    // 第四个参数，透明度
                    if (isRGBA) {
                        float f = parsePercent(data);
                        // The alpha may be a fraction or a percent: "0.5" and "50%" both give 0.5,
                        // and 0.5 × 255 = 127.5, which truncates to 127, or "7f".
                        int colorData = (int) (f * 255);
                        // 透明度放在最前面
                        stringBuilder.insert(0, intToHex2String(colorData));
                    }
                } else {
                    // Channels are parsed as doubles and then truncated, so "127.9" gives 127, or
                    // "7f". Text that is not a number throws NumberFormatException, which this
                    // method does not catch.
                    stringBuilder.append(intToHex2String((int) Double.parseDouble(data)));
                }
            }
            // The '#' goes in last because the alpha may have been inserted at index 0. Worked
            // example: "rgba(255, 0, 0, 0.5)" → "ff", "00", "00", alpha "7f" in front →
            // "#7fff0000".
            stringBuilder.insert(0, "#");
            color = stringBuilder.toString();
        }

        return color;
    }

    /**
     * 解析百分比
     *
     * @param data
     * @return
     */
    public static float parsePercent(String data) {
        float f = 0;
        // The percent is read as a decimal: "90%" → 0.9 and "90.5%" → 0.905. Unreadable text is
        // logged and yields 0.
        if (data.endsWith("%")) {
            // 透明度换算，90% 等之类的百分比，转换为1的百分比，即0.90
            String strData = data.replaceAll("%", "");
            float value = 0;
            try {
                value = Float.parseFloat(strData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            f = value / 100f;
        } else {
            // Text without '%' is parsed directly and is not caught here, so a bad value throws to
            // the caller, unlike the percent branch.
            f = Float.parseFloat(data);
        }
        return f;
    }

    /**
     * 解析hsl/hsla颜色转换为Hex型
     *
     * @param color
     * @return
     */
    public static String parseHSLAColor(String color) {
        // 解析hsl/hsla颜色转换为Hex型
        boolean isRGBA = color.startsWith(HEADER_HSLA);
        color = color.replaceAll("hsla\\(", "");
        color = color.replaceAll("hsl\\(", "");
        color = color.replaceAll("\\)", "");

        // Splitting follows the same comma-first, then space, rule as parseRGBAColor; with neither
        // separator the stripped text is returned unchanged.
        String[] arrayDatas = null;
        if (color.contains(",")) {
            arrayDatas = color.split(",");
        } else if (color.contains(" ")) {
            arrayDatas = color.split(" ");
        }

        float h = 0, s = 0, l = 0;  // 解析后的 hsl 参数值

        // 输入的 hsl 参数值（仅处理后的）[360, 1, 1]
        float a = 1f;
        if (arrayDatas != null) {
            for (int i = 0; i < arrayDatas.length; i++) {
                String data = arrayDatas[i].trim();
                // Every component goes through parsePercent, so the hue stays in degrees ("120" →
                // 120) and saturation and lightness must be percents or 0..1 fractions ("50%" and
                // "0.5" both → 0.5).
                float fData = parsePercent(data);
                switch (i) {
                    case 0:
                        h = fData;
                        break;
                    case 1:
                        s = fData;
                        break;
                    case 2:
                        l = fData;
                        break;
                    case 3:
                        a = fData;
                        break;
                }
            }


            // Worked example: "hsl(120, 100%, 50%)" → h=120, s=1, l=0.5 → [0, 255, 0] → "#00ff00".
            int[] rgbRes = HSLToRGBColor(h, s, l); //传递参数

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("#");

            // Alpha is emitted only for the hsla form, so a fourth value given to "hsl(" is read
            // but ignored. For example, a = 0.5 → 127 → "7f" at the front.
            if (isRGBA) {
                stringBuilder.append(intToHex2String((int) (255 * a)));
            }

            for (int d : rgbRes) {
                stringBuilder.append(intToHex2String(d));
            }
            color = stringBuilder.toString();
        }

        return color;
    }

    /**
     * Pads single-digit results to two, so 5 → "5" → "05"; values of 0..255 give two lowercase hex
     * digits.
     */
    public static String intToHex2String(int value) {
        String temp = "00";
        try {
            temp = Integer.toHexString(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp.length() < 2) {
            temp = "0" + temp;
        }
        return temp;
    }

    /*
     * HSL 颜色模式，排序: hue, saturation, lightness
     * 函数功能：HSL颜色值转换为RGB.
     * h 在 [0,360] 之间, s 和 l 在 [0,1] 之间, 返回的r,g, 和 b在[0,255]之间
     */
    public static int[] HSLToRGBColor(float h, float s, float l) {
        float r, g, b;

        // 中间值
        float c = (1 - Math.abs(2 * l - 1)) * s;
        // Chroma c is scaled down as lightness moves away from 0.5, m raises all channels to the
        // lightness level, and x is the second-largest component inside the 60° sector.
        float m = l - 0.5f * c;
        float x = c * (1 - Math.abs(h / 60 % 2 - 1));

        // hsl2rgb处理，将中间值转为RGB
        switch ((int) h / 60) {
            // The cast binds to h before the division, so the sector is the truncated degree value
            // over 60. For example, h = 200 → 200 / 60 = 3, where blue is largest and green
            // second.
            case 0:
                r = c + m;
                g = x + m;
                b = 0 + m;
                break;
            case 1:
                r = x + m;
                g = c + m;
                b = 0 + m;
                break;
            case 2:
                r = 0 + m;
                g = c + m;
                b = x + m;
                break;
            case 3:
                r = 0 + m;
                g = x + m;
                b = c + m;
                break;
            case 4:
                r = x + m;
                g = 0 + m;
                b = c + m;
                break;
            // A hue of exactly 360 gives sector 6 and shares case 5: x becomes c × (1 − |6 % 2 −
            // 1|) = 0, so the result is the same red as hue 0.
            case 5:
            case 6:
                r = c + m;
                g = 0 + m;
                b = x + m;
                break;
            // A sector outside 0..6, for example from a hue of 420 or -60, gives black.
            default:
                r = 0;
                g = 0;
                b = 0;
                break;
        }

        // Each channel is scaled to 0..255, rounded, and clamped, so floating error cannot push a
        // value out of byte range.
        return new int[]{constrain(Math.round(r * 255), 0, 255), constrain(Math.round(g * 255), 0, 255), constrain(Math.round(b * 255), 0, 255)};
    }

    // 将值限制在 [low, high] 范围内
    private static int constrain(int amount, int low, int high) {
        return (amount < low) ? low : ((amount > high) ? high : amount);
    }


    /**
     * 颜色选择器
     *
     * @param colorNormal   默认颜色
     * @param colorSelected 选中颜色
     * @return
     */
    public static ColorStateList getColorStateList(int colorNormal, int colorSelected) {
        // Colors line up with states by index: index 0 holds the selected color and index 1 the
        // normal color.
        int[] colors = new int[]{colorSelected, colorNormal};
        int[][] states = new int[2][];
        // This entry matches only when the view is both checked and selected; ColorStateList
        // returns the color of the first entry that matches.
        states[0] = new int[]{android.R.attr.state_checked, android.R.attr.state_selected};
        // Negative attribute ids mean "not in this state", so this entry needs both unchecked and
        // unselected. A view that is checked but not selected, or the reverse, matches neither
        // entry and gets the list's default color.
        states[1] = new int[]{-android.R.attr.state_checked, -android.R.attr.state_selected};
        return new ColorStateList(states, colors);
    }

    // value 0 - 360
    public static final String HEADER_HSL = "hsl";
    // value 0 - 360 0-100% 1
    public static final String HEADER_HSLA = "hsla";
    // 0 - 255 0 - 255 0 - 255
    public static final String HEADER_RGB = "rgb";
    public static final String HEADER_RGBA = "rgba";
    public static final String HEADER_HEX = "#";
    /**
     * Only an exact match of this keyword counts; unlike the other headers, it is not tested as a
     * prefix.
     */
    public static final String HEADER_INITIAL = "initial";

    /**
     * CSS颜色名映射
     */
    public static final Map<String, String> mapCSSNamedColors = new HashMap<>(256);

    static {
        // Keys must be lowercase because lookups use the lowercased, trimmed input. Values are
        // six-digit #RRGGBB with no alpha, and the table includes grey/gray spellings and a "dark"
        // entry for black.
        mapCSSNamedColors.put("aliceblue", "#F0F8FF");
        mapCSSNamedColors.put("antiquewhite", "#FAEBD7");
        mapCSSNamedColors.put("aqua", "#00FFFF");
        mapCSSNamedColors.put("aquamarine", "#7FFFD4");
        mapCSSNamedColors.put("azure", "#F0FFFF");
        mapCSSNamedColors.put("beige", "#F5F5DC");
        mapCSSNamedColors.put("bisque", "#FFE4C4");
        mapCSSNamedColors.put("black", "#000000");
        mapCSSNamedColors.put("blanchedalmond", "#FFEBCD");
        mapCSSNamedColors.put("blue", "#0000FF");
        mapCSSNamedColors.put("blueviolet", "#8A2BE2");
        mapCSSNamedColors.put("brown", "#A52A2A");
        mapCSSNamedColors.put("burlywood", "#DEB887");
        mapCSSNamedColors.put("cadetblue", "#5F9EA0");
        mapCSSNamedColors.put("chartreuse", "#7FFF00");
        mapCSSNamedColors.put("chocolate", "#D2691E");
        mapCSSNamedColors.put("coral", "#FF7F50");
        mapCSSNamedColors.put("cornflowerblue", "#6495ED");
        mapCSSNamedColors.put("cornsilk", "#FFF8DC");
        mapCSSNamedColors.put("crimson", "#DC143C");
        mapCSSNamedColors.put("cyan", "#00FFFF");
        mapCSSNamedColors.put("dark", "#000000");
        mapCSSNamedColors.put("darkblue", "#00008B");
        mapCSSNamedColors.put("darkcyan", "#008B8B");
        mapCSSNamedColors.put("darkgoldenrod", "#B8860B");
        mapCSSNamedColors.put("darkgray", "#A9A9A9");
        mapCSSNamedColors.put("darkgreen", "#006400");
        mapCSSNamedColors.put("darkgrey", "#A9A9A9");
        mapCSSNamedColors.put("darkkhaki", "#BDB76B");
        mapCSSNamedColors.put("darkmagenta", "#8B008B");
        mapCSSNamedColors.put("darkolivegreen", "#556B2F");
        mapCSSNamedColors.put("darkorange", "#FF8C00");
        mapCSSNamedColors.put("darkorchid", "#9932CC");
        mapCSSNamedColors.put("darkred", "#8B0000");
        mapCSSNamedColors.put("darksalmon", "#E9967A");
        mapCSSNamedColors.put("darkseagreen", "#8FBC8F");
        mapCSSNamedColors.put("darkslateblue", "#483D8B");
        mapCSSNamedColors.put("darkslategray", "#2F4F4F");
        mapCSSNamedColors.put("darkslategrey", "#2F4F4F");
        mapCSSNamedColors.put("darkturquoise", "#00CED1");
        mapCSSNamedColors.put("darkviolet", "#9400D3");
        mapCSSNamedColors.put("deeppink", "#FF1493");
        mapCSSNamedColors.put("deepskyblue", "#00BFFF");
        mapCSSNamedColors.put("dimgray", "#696969");
        mapCSSNamedColors.put("dimgrey", "#696969");
        mapCSSNamedColors.put("dodgerblue", "#1E90FF");
        mapCSSNamedColors.put("firebrick", "#B22222");
        mapCSSNamedColors.put("floralwhite", "#FFFAF0");
        mapCSSNamedColors.put("forestgreen", "#228B22");
        mapCSSNamedColors.put("fuchsia", "#FF00FF");
        mapCSSNamedColors.put("gainsboro", "#DCDCDC");
        mapCSSNamedColors.put("ghostwhite", "#F8F8FF");
        mapCSSNamedColors.put("gold", "#FFD700");
        mapCSSNamedColors.put("goldenrod", "#DAA520");
        mapCSSNamedColors.put("gray", "#808080");
        mapCSSNamedColors.put("green", "#008000");
        mapCSSNamedColors.put("greenyellow", "#ADFF2F");
        mapCSSNamedColors.put("grey", "#808080");
        mapCSSNamedColors.put("honeydew", "#F0FFF0");
        mapCSSNamedColors.put("hotpink", "#FF69B4");
        mapCSSNamedColors.put("indianred", "#CD5C5C");
        mapCSSNamedColors.put("indigo", "#4B0082");
        mapCSSNamedColors.put("ivory", "#FFFFF0");
        mapCSSNamedColors.put("khaki", "#F0E68C");
        mapCSSNamedColors.put("lavender", "#E6E6FA");
        mapCSSNamedColors.put("lavenderblush", "#FFF0F5");
        mapCSSNamedColors.put("lawngreen", "#7CFC00");
        mapCSSNamedColors.put("lemonchiffon", "#FFFACD");
        mapCSSNamedColors.put("lightblue", "#ADD8E6");
        mapCSSNamedColors.put("lightcoral", "#F08080");
        mapCSSNamedColors.put("lightcyan", "#E0FFFF");
        mapCSSNamedColors.put("lightgoldenrodyellow", "#FAFAD2");
        mapCSSNamedColors.put("lightgray", "#D3D3D3");
        mapCSSNamedColors.put("lightgreen", "#90EE90");
        mapCSSNamedColors.put("lightgrey", "#D3D3D3");
        mapCSSNamedColors.put("lightpink", "#FFB6C1");
        mapCSSNamedColors.put("lightsalmon", "#FFA07A");
        mapCSSNamedColors.put("lightseagreen", "#20B2AA");
        mapCSSNamedColors.put("lightskyblue", "#87CEFA");
        mapCSSNamedColors.put("lightslategray", "#778899");
        mapCSSNamedColors.put("lightslategrey", "#778899");
        mapCSSNamedColors.put("lightsteelblue", "#B0C4DE");
        mapCSSNamedColors.put("lightyellow", "#FFFFE0");
        mapCSSNamedColors.put("lime", "#00FF00");
        mapCSSNamedColors.put("limegreen", "#32CD32");
        mapCSSNamedColors.put("linen", "#FAF0E6");
        mapCSSNamedColors.put("magenta", "#FF00FF");
        mapCSSNamedColors.put("maroon", "#800000");
        mapCSSNamedColors.put("mediumaquamarine", "#66CDAA");
        mapCSSNamedColors.put("mediumblue", "#0000CD");
        mapCSSNamedColors.put("mediumorchid", "#BA55D3");
        mapCSSNamedColors.put("mediumpurple", "#9370DB");
        mapCSSNamedColors.put("mediumseagreen", "#3CB371");
        mapCSSNamedColors.put("mediumslateblue", "#7B68EE");
        mapCSSNamedColors.put("mediumspringgreen", "#00FA9A");
        mapCSSNamedColors.put("mediumturquoise", "#48D1CC");
        mapCSSNamedColors.put("mediumvioletred", "#C71585");
        mapCSSNamedColors.put("midnightblue", "#191970");
        mapCSSNamedColors.put("mintcream", "#F5FFFA");
        mapCSSNamedColors.put("mistyrose", "#FFE4E1");
        mapCSSNamedColors.put("moccasin", "#FFE4B5");
        mapCSSNamedColors.put("navajowhite", "#FFDEAD");
        mapCSSNamedColors.put("navy", "#000080");
        mapCSSNamedColors.put("oldlace", "#FDF5E6");
        mapCSSNamedColors.put("olive", "#808000");
        mapCSSNamedColors.put("olivedrab", "#6B8E23");
        mapCSSNamedColors.put("orange", "#FFA500");
        mapCSSNamedColors.put("orangered", "#FF4500");
        mapCSSNamedColors.put("orchid", "#DA70D6");
        mapCSSNamedColors.put("palegoldenrod", "#EEE8AA");
        mapCSSNamedColors.put("palegreen", "#98FB98");
        mapCSSNamedColors.put("paleturquoise", "#AFEEEE");
        mapCSSNamedColors.put("palevioletred", "#DB7093");
        mapCSSNamedColors.put("papayawhip", "#FFEFD5");
        mapCSSNamedColors.put("peachpuff", "#FFDAB9");
        mapCSSNamedColors.put("peru", "#CD853F");
        mapCSSNamedColors.put("pink", "#FFC0CB");
        mapCSSNamedColors.put("plum", "#DDA0DD");
        mapCSSNamedColors.put("powderblue", "#B0E0E6");
        mapCSSNamedColors.put("purple", "#800080");
        mapCSSNamedColors.put("rebeccapurple", "#663399");
        mapCSSNamedColors.put("red", "#FF0000");
        mapCSSNamedColors.put("rosybrown", "#BC8F8F");
        mapCSSNamedColors.put("royalblue", "#4169E1");
        mapCSSNamedColors.put("saddlebrown", "#8B4513");
        mapCSSNamedColors.put("salmon", "#FA8072");
        mapCSSNamedColors.put("sandybrown", "#F4A460");
        mapCSSNamedColors.put("seagreen", "#2E8B57");
        mapCSSNamedColors.put("seashell", "#FFF5EE");
        mapCSSNamedColors.put("sienna", "#A0522D");
        mapCSSNamedColors.put("silver", "#C0C0C0");
        mapCSSNamedColors.put("skyblue", "#87CEEB");
        mapCSSNamedColors.put("slateblue", "#6A5ACD");
        mapCSSNamedColors.put("slategray", "#708090");
        mapCSSNamedColors.put("slategrey", "#708090");
        mapCSSNamedColors.put("snow", "#FFFAFA");
        mapCSSNamedColors.put("springgreen", "#00FF7F");
        mapCSSNamedColors.put("steelblue", "#4682B4");
        mapCSSNamedColors.put("tan", "#D2B48C");
        mapCSSNamedColors.put("teal", "#008080");
        mapCSSNamedColors.put("thistle", "#D8BFD8");
        mapCSSNamedColors.put("tomato", "#FF6347");
        mapCSSNamedColors.put("turquoise", "#40E0D0");
        mapCSSNamedColors.put("violet", "#EE82EE");
        mapCSSNamedColors.put("wheat", "#F5DEB3");
        mapCSSNamedColors.put("white", "#FFFFFF");
        mapCSSNamedColors.put("whitesmoke", "#F5F5F5");
        mapCSSNamedColors.put("yellow", "#FFFF00");
        mapCSSNamedColors.put("yellowgreen", "#9ACD32");
    }


}

/*
 * Walks the string once, copying ordinary characters and replacing each backslash pair with the
 * character it stands for.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * Undoes the escaping of a JSON string's content (\", \\, \/, \n, \r, \t, \b, \f, \\uXXXX).
 */
public final class JSONUtil {
    private JSONUtil() {
    }

    public static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash that is the last character has nothing to pair with, so it is copied as
            // is.
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (i + 4 < s.length()) {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                        break;
                    }
                    sb.append(n);
                    break;
                // Also covers \", \\ and \/, which stand for themselves; any other escape just
                // loses its backslash.
                default: sb.append(n);
            }
        }
        return sb.toString();
    }
}

package com.calverex.smart.dynamic.resource.transform;

/**
 * Downloaded strings are written as in a strings.xml file: this turns the escapes into the text
 * the packaged string would give (\n, \t, \', \", \\ and \@).
 */
public class Xml2StringUtil {

    public static String transform(String value) {
        if (value == null || value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                switch (next) {
                    case 'n':
                        out.append('\n');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    default:
                        out.append(next);
                        break;
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}

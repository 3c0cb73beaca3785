// Stand-in for the cloud's country lists (all countries, the China and the international package's,
// and the registration lists): each entry gives abbreviation "a", name "n", phone code "c" and
// spelling "p".
package com.calverex.smart.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CountryCloud {

    /** abbreviation|name|phone code, one country a line */
    private static final String TABLE = "AR|Argentina|54\nAT|Austria|43\nAU|Australia|61\nBE|Belgium|32\n"
            + "BR|Brazil|55\nCA|Canada|1\nCH|Switzerland|41\nCL|Chile|56\nCN|China|86\nCO|Colombia|57\n"
            + "CZ|Czech Republic|420\nDE|Germany|49\nDK|Denmark|45\nEG|Egypt|20\nES|Spain|34\nFI|Finland|358\n"
            + "FR|France|33\nGB|United Kingdom|44\nGR|Greece|30\nHK|Hong Kong|852\nHU|Hungary|36\n"
            + "ID|Indonesia|62\nIE|Ireland|353\nIL|Israel|972\nIN|India|91\nIT|Italy|39\nJP|Japan|81\n"
            + "KR|South Korea|82\nMX|Mexico|52\nMY|Malaysia|60\nNL|Netherlands|31\nNO|Norway|47\n"
            + "NZ|New Zealand|64\nPH|Philippines|63\nPL|Poland|48\nPT|Portugal|351\nRO|Romania|40\n"
            + "RU|Russia|7\nSA|Saudi Arabia|966\nSE|Sweden|46\nSG|Singapore|65\nTH|Thailand|66\n"
            + "TR|Turkey|90\nTW|Taiwan|886\nUA|Ukraine|380\nAE|United Arab Emirates|971\nUS|United States|1\n"
            + "VN|Vietnam|84\nZA|South Africa|27";

    private CountryCloud() {
    }

    static void register() {
        CloudServer.serve("thing.m.country.list", post -> list(false, false));
        CloudServer.serve("m.life.country.list", post -> list(false, false));
        CloudServer.serve("thing.m.country.list.china", post -> list(true, false));
        CloudServer.serve("thing.m.country.list.international", post -> list(false, true));
        CloudServer.serve("m.life.country.list.international", post -> list(false, true));
    }

    /** Every country the cloud knows ("a" abbreviation, "n" name, "c" phone code, "p" spelling). */
    public static List<Map<String, String>> countries() {
        return list(false, false);
    }

    private static List<Map<String, String>> list(boolean chinaOnly, boolean withoutChina) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String line : TABLE.split("\n")) {
            String[] f = line.split("\\|");
            boolean china = "CN".equals(f[0]);
            if ((chinaOnly && !china) || (withoutChina && china)) continue;
            Map<String, String> c = new HashMap<>();
            c.put("a", f[0]);
            c.put("n", f[1]);
            c.put("c", f[2]);
            c.put("p", f[1]);
            list.add(c);
        }
        return list;
    }
}

package com.calverex.smart.dynamic.resource;

/**
 * Language names of the string server.
 */
public class ThingServerLangConstant {

    /**
     * Countries whose Spanish is served as Latin American Spanish ("es_419").
     */
    public static final String[] LatEspCountryList = {
            "AR", "BO", "CL", "CO", "CR", "CU", "DO", "EC", "GT", "HN",
            "MX", "NI", "PA", "PE", "PR", "PY", "SV", "US", "UY", "VE"
    };
}

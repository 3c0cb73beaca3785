package com.calverex.smart.dynamic.string;

import com.calverex.smart.dynamic.resource.ThingServerLangConstant;

/**
 * The string server's language names, as the string loader reads them.
 */
class Constant extends ThingServerLangConstant {
}

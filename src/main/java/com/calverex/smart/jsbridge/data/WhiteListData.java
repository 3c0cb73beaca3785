package com.calverex.smart.jsbridge.data;

import java.util.List;

/**
 * The cloud's host lists for web pages: each item a regex over the whole host. Banned hosts are
 * refused, excluded ones get no bridge, included ones get the bridge and the token.
 */
public class WhiteListData {
    public List<String> include;
    public List<String> exclude;
    public List<String> banned;
}

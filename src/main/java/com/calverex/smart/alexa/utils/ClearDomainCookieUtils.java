/*
 * Expires a domain's WebView cookies by writing them again with an empty value and a past expiry
 * date. With a name it expires only that cookie, and without one it expires all of them.
 * deleteCookiesForDomain reads the domain's cookie string from the CookieManager and picks the
 * matching entries. For each one, getDomainSet supplies the host forms it may be stored under, the
 * expired copy is written to each, and the manager is then flushed.
 */
package com.calverex.smart.alexa.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calverex.smart.android.common.utils.L;

import java.util.HashSet;

public class ClearDomainCookieUtils {

  @SuppressWarnings("deprecation")
  public static void deleteCookiesForDomain(String dm, String cookieName) {
    if (dm == null || TextUtils.isEmpty(dm)) {
      L.e(Constant.TAG, "deleteCookiesForDomain domain == null");
      return;
    }

    if (cookieName == null || TextUtils.isEmpty(cookieName)) {
      L.e(Constant.TAG, "deleteCookiesForDomain cookieName == null");
      cookieName = "";
    }

    CookieManager cookieManager = CookieManager.getInstance();
    if (cookieManager == null) return;
    if (!dm.startsWith("https")) {
      dm = "https://" + dm;
    }
    String cookieGlob = cookieManager.getCookie(dm);
    if (cookieGlob != null) {
      try {
        L.e(Constant.TAG, "deleteCookiesForDomain begin---");
        // getCookie returns pairs joined by "; ", so "a=1; b=2" splits into "a=1" and " b=2",
        // which is why the name is trimmed before it is compared.
        String[] cookies = cookieGlob.split(";");
        for (String cookie : cookies) {
          // An empty name expires every cookie of the domain; any other name only its own cookie.
          if (cookieName.isEmpty() || cookie.split("=")[0].trim().equals(cookieName)) {
            L.i(Constant.TAG, "deleteCookiesForDomain contains cookieName");
            String[] parts = cookie.split("=");
            HashSet<String> domains = getDomainSet(dm);
            L.i(Constant.TAG, "domainSet===:" + domains);
            // expire the cookie on every domain variant it may be stored under
            for (String domain : domains) {
              cookieManager.setCookie(domain, parts[0] + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT");
            }
          }
        }
        cookieManager.flush();
        String newCookieGlob = cookieManager.getCookie(dm);
        L.e(Constant.TAG, "deleteCookiesForDomain end--- hasCookies ===:" + (newCookieGlob != null));
      }catch (Exception e){
        L.e(Constant.TAG, "deleteCookiesForDomain unknow Exception:" + e.getMessage());
        e.printStackTrace();
      }
    }
  }

  private static HashSet<String> getDomainSet(String url) {
    HashSet<String> domainSet = new HashSet<>();
    String host = Uri.parse(url).getHost();
    domainSet.add(host);
    domainSet.add("." + host);
    if (host != null && !TextUtils.isEmpty(host)){
      if (host.indexOf(".") != host.lastIndexOf(".")){
        domainSet.add(host.substring(host.indexOf('.')));
      }
    }
    return domainSet;
  }


}

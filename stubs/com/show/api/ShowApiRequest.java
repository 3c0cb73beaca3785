// Stand-in for the ShowAPI client SDK (not on Maven Central): posts the form to the same path on
// the base URL of the setting "showapi.base" (system property, default this machine) instead of the
// service's own host, and returns the reply body ("" when nothing answers).
package com.show.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShowApiRequest {
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ShowApiRequest(String url, String appId, String secret) {
        String p = url.replaceFirst("^[a-z]+://[^/]+", "");
        this.path = p.isEmpty() ? "/" : p;
        params.put("showapi_appid", appId);
        // The secret is sent as showapi_sign unchanged, while the ShowAPI SDK sends an MD5
        // signature built from the sorted parameters and the secret.
        params.put("showapi_sign", secret);
    }

    public ShowApiRequest addTextPara(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String post() {
        String base = System.getProperty("showapi.base", "http://127.0.0.1:8090");
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/$", "") + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                return b.toString("UTF-8");
            }
        } catch (Exception e) {
            return "";
        }
    }
}

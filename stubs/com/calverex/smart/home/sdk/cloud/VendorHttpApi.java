// Stand-in for the vendor's own HTTP API (ad list, product descriptions): a small HTTP server on
// this machine that answers POST <path> {"pageNum","pageSize"} with the page of the rows kept for
// that path in a JSON file, as {"total","rows","code","msg"}. The app's base URL setting points here.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class VendorHttpApi implements AutoCloseable {
    private final File file;
    private final ServerSocket server;
    private JSONObject data;

    /** Listens on 127.0.0.1:port (0: any free port); rows are kept in file. */
    public VendorHttpApi(File file, int port) throws IOException {
        this.file = file;
        data = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        if (data == null) data = new JSONObject();
        server = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "vendor-http-api");
        t.setDaemon(true);
        t.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Adds a row under path (e.g. "wx/show/list") and keeps it. */
    public synchronized void add(String path, Object row) throws IOException {
        JSONArray rows = data.getJSONArray(path);
        if (rows == null) {
            rows = new JSONArray();
            data.put(path, rows);
        }
        rows.add(JSON.toJSON(row));
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String page(String path, String body) {
        JSONArray rows = data.getJSONArray(path);
        JSONObject q = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        int num = Math.max(1, q.getIntValue("pageNum")), size = q.getIntValue("pageSize") > 0 ? q.getIntValue("pageSize") : 10;
        JSONObject out = new JSONObject();
        JSONArray pageRows = new JSONArray();
        int total = rows == null ? 0 : rows.size();
        for (int i = (num - 1) * size; i < Math.min(total, num * size); i++) pageRows.add(rows.get(i));
        out.put("total", total);
        out.put("rows", pageRows);
        out.put("code", 200);
        out.put("msg", "ok");
        return out.toJSONString();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String[] request = String.valueOf(in.readLine()).split(" ");
                int length = 0;
                for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                    if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                }
                char[] buf = new char[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(buf, n, length - n);
                    if (r < 0) break;
                    n += r;
                }
                String path = request.length > 1 ? request[1].replaceFirst("^/", "") : "";
                boolean known = request[0].equals("POST") && data.containsKey(path) || path.equals("wx/show/list") || path.equals("description/list");
                String reply;
                int code;
                try {
                    reply = known ? page(path, new String(buf).trim()) : "{\"code\":404,\"msg\":\"no such path\"}";
                    code = known ? 200 : 404;
                } catch (RuntimeException e) {
                    reply = "{\"code\":400,\"msg\":\"bad request\"}";
                    code = 400;
                }
                byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: application/json\r\nContent-Length: " + b.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(b);
                out.flush();
            } catch (IOException e) {
                // a dropped connection or the server closing
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}

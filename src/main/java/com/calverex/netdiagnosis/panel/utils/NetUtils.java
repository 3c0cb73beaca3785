/*
 * Tests network reachability and latency by running the system ping binary and reading its exit
 * status or text output. pingThing reads ping's lines one by one: it adds up the reply times and
 * passes the loss summary line to getLoss, which pulls out the loss percentage. getDomain reduces
 * a URL to the host name worth pinging. None of the methods share state.
 */
package com.calverex.netdiagnosis.panel.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetUtils {

    private NetUtils() {
    }

    /**
     * 判断IP是否可达
     *
     * @param ipAddress IP地址
     * @return 是否可达
     */
    public static boolean pingIpAddress(String ipAddress) {
        try {
            Process process = Runtime.getRuntime().exec(
                    "/system/bin/ping -c 2 -w 10 " + ipAddress);
            // This blocks until ping exits, and ping exits with 0 when it got replies; a non-zero
            // status, or a failure to start or wait, counts as unreachable.
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // waitFor cleared the interrupt flag, so it is set again for callers before falling
            // through to false.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 执行ping后得到域名的ping时间
     *
     * @param website 网址域名
     * @return 平均ping时间，有丢包返回-1
     */
    public static int pingThing(String website) {

        int averageTime = 0;
        String line;
        DataInputStream dis = null;
        Process p = null;

        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + website);
            dis = new DataInputStream(p.getInputStream());
            while ((line = dis.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    L.d("NetCheckAsyncTask", "line:" + line);
                }
                // A reply line such as "64 bytes from ...: icmp_seq=1 ttl=56 time=12.3 ms" yields
                // "12.3", which is truncated to 12 and added; the summary's "time 3004ms" has no
                // "=" and is skipped.
                if (line.contains("time=")) {
                    String[] timeStr = line.split("time=");
                    String[] mTimeArry = timeStr[1].split("\\s+");
                    int time = (int) Float.parseFloat(mTimeArry[0]);
                    averageTime += time;
                }
                if (line.contains("loss")) {

                    if (line.contains("%")) {

                        // Any positive loss returns -1 at once; the finally block still closes the
                        // stream and destroys the process.
                        int loss = getLoss(line);

                        if (loss > 0) {
                            return -1;
                        }
                    }
                }
            }

            if (averageTime != 0) {
                // The sum is divided by 4, the count passed to -c: times 10, 12, 11 and 13 give 46
                // / 4 = 11.
                averageTime = averageTime / 4;
            }

        } catch (IOException e) {
            averageTime = 0;
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return averageTime;

    }

    /**
     * @param line 丢包数据行（PING RawData）
     * @return 非0 丢包不为0
     */
    public static int getLoss(String line) {
        String str[];
        int loss = 0;
        str = line.split(",");
        for (int i = 0; i < str.length; i++) {
            // Only the first comma-separated segment holding both "loss" and "%" is parsed;
            // without one, the result stays 0.
            if (str[i].contains("loss") == false || str[i].contains("%") == false)
                continue;

            String temp = str[i];
            // " 25% packet loss" trims to "25% packet loss", and the text before "%" parses to 25.
            String[] s = temp.trim().split("%");
            loss = Integer.parseInt(s[0]);
            return loss;

        }

        return loss;
    }

    /**
     * 解析URL获取域名
     *
     * @param url 地址，不含http时原样返回
     * @return 域名
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            if (url.contains("http")) {
                URL tempUrl = new URL(url);
                return tempUrl.getHost();
            } else {
                return url;
            }
        } catch (MalformedURLException e) {

            e.printStackTrace();
        }
        return null;
    }

}

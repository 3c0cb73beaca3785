package com.calverex.netdiagnosis.panel.utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 执行cmd指令
 */
public final class CmdUtils {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private CmdUtils() {
    }
    /**
     * 执行linux命令，返回结果
     *
     * @param cmd 命令
     * @return 执行结果，出错返回null
     */
    public static String execCmd(String cmd) {

        try {
            // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
            // so pipes, redirects and quoting are not interpreted.
            Process p = Runtime.getRuntime().exec(cmd);
            DataInputStream dis = new DataInputStream(p.getInputStream());
            String line;
            StringBuffer buffer = new StringBuffer();
            // readLine strips line terminators, so output lines are joined with no separator, e.g.
            // "a\nb" becomes "ab".
            while ((line = dis.readLine()) != null) {
                buffer.append(line);
            }
            dis.close();
            p.destroy();

            return buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when starting or reading the process throws IOException.
        return null;

    }

    /**
     * 执行linux命令，返回结果输入流
     *
     * @param cmd 命令
     * @return 执行结果流，出错返回null
     */
    public static DataInputStream execCmdBackStream(String cmd) {
        try {
            // The caller receives the process's stdout and is responsible for reading it to the
            // end and closing it.
            Process p = Runtime.getRuntime().exec(cmd);
            return new DataInputStream(p.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取端口uid
     *
     * @param port 端口16进制
     * @param dis  命令返回输入流
     * @return error 返回null
     */
    public static String getUid(DataInputStream dis, String port) {

        String uid = null;
        String line;
        // 列名
        String str[];
        int columnNo = 0;
        int localNo = 0;
        int joined = 0;
        try {
            for (int i = 0; (line = dis.readLine()) != null; i++) {

                if (i == 0) {
                    //uid列数[,]
                    str = line.split("\\s+");
                    for (int j = 0; j < str.length; j++) {
                        if (str[j].equalsIgnoreCase("local_address")) {
                            localNo = j;
                        }
                        // Rows write "tx_queue:rx_queue" and "tr:tm->when" as one field each, so
                        // each of these header words before "uid" moves the row's uid one left.
                        if (str[j].equalsIgnoreCase("rx_queue") || str[j].equalsIgnoreCase("tm->when")) {
                            joined++;
                        }
                        if (str[j].equalsIgnoreCase("uid")) {
                            // If no header column is "uid", columnNo stays 0 and the first field
                            // of the matching row is returned.
                            columnNo = j - joined;
                            break;
                        }
                    }

                }
                // Only the port of the line's local address counts (e.g. "0100007F:1F90" for
                // 1F90, leading zeros aside), not the remote port or other fields; the first
                // matching line wins.
                str = line.split("\\s+");
                if (str.length > localNo && str[localNo].matches(".*:0*" + port.toUpperCase())) {
                    uid = str[columnNo];
                    return uid;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when no line matches or reading fails.
        return uid;
    }

    /**
     * @param dis  命令返回输入流
     * @param user uid或者包名
     * @return 返回该用户或者该uid所有对应的pid，出错返回null
     */
    public static List<String> getPid(DataInputStream dis, String user) {

        int i;
        String line;
        //列名[,]
        String str[] = null;
        List<String> list = new ArrayList<>();
        int columnNo = 0;
        try {
            // Same header handling as getUid, but looking for the "pid" column; it falls back to
            // column 0 when absent.
            for (i = 0; (line = dis.readLine()) != null; i++) {

                if (i == 0) {
                    //pid列数[,]
                    str = line.split("\\s+");
                    for (int j = 0; j < str.length; j++) {

                        if (str[j].equalsIgnoreCase("pid")) {
                            columnNo = j;
                            break;

                        }
                    }

                }

                // Every line with a field equal to user adds a pid, so the result may hold several entries.
                // It is empty, not null, when nothing matches.
                str = line.split("\\s+");
                if (Arrays.asList(str).contains(user)) {
                    list.add(str[columnNo]);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }

    /**
     * 根据pid读取/proc/[pid]/cmdline获取进程名称
     *
     * @param pid 进程pid
     * @return 获取的包名
     */
    public static String getPackage(String pid) {
        String line = null;
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        File file = new File("/proc/" + pid + "/cmdline");
        // The /proc entry is gone once the process has exited.
        if (!file.exists())
            return null;

        try {
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            // Only the first line is read; cmdline separates arguments with NUL bytes rather than
            // newlines.
            line = bufferedReader.readLine();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // line is still null if opening or reading failed, so any error yields null.
            return line;
        }

    }
}

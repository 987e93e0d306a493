/*
 * Keeps one long-lived sh process for the singleton and runs commands through its stdin, reading
 * stdout and stderr back as one stream. The end of the output is found by writing echo finish
 * after the commands and reading lines until one equals finish; ensureSession uses the same marker
 * to drain startup output. getInstance starts the shell on first use, and execute restarts it when
 * the streams are null. shutdown ends the shell and clears the singleton, so the next getInstance
 * spawns a new process. Instance methods synchronize on the instance, so batches from different
 * threads run one at a time.
 */
package com.ralretia.cooler.common;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 管理shell会话的类，单例模式
 */
public class RootShell {
    private static RootShell instance = null;
    public static final String[] RESULT_MESSAGES = {
            "Failure",
            "Success",
            "Permission denied",
            "not allowed to su"
    };

    private Process process;
    private DataOutputStream stdin;
    private DataInputStream stdout;

    private RootShell() {
        ensureSession();
    }

    public static synchronized RootShell getInstance() {
        if (instance == null) {
            instance = new RootShell();
        }
        return instance;
    }

    /**
     * 关闭RootShell单例
     */
    public static synchronized void shutdown() {
        // closeSession locks the instance, so shutdown waits for a running execute to finish.
        if (instance != null) {
            instance.closeSession();
            instance = null;
        }
    }

    private synchronized void closeSession() {
        // Close the terminal
        try {
            // exit asks the shell to end itself. destroy in finally stops the process even if that
            // write fails, and nulling the fields lets ensureSession start a fresh one.
            if (stdin != null) {
                stdin.writeBytes("exit\n");
                stdin.flush();
                stdin.close();
                stdout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stdin = null;
            stdout = null;
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
    }

    /**
     * Execute StringBuffer
     *
     * @param commands s command
     * @return a StringBuffer
     */
    public synchronized StringBuffer execute(String... commands) {

        StringBuffer info = new StringBuffer();

        ensureSession();

        // The shell could not be started, so an empty result is returned.
        if (stdin == null) return info;

        String line = null;
        CommandResult commandResult = new CommandResult();
        commandResult.exitCode = 0;
        commandResult.success = false;

        try {
            for (String cmd : commands) {
                // Each command goes out as its own line, and the marker is appended after all of
                // them, so the whole batch's output comes back together.
                stdin.writeBytes(cmd + '\n');
            }
            stdin.writeBytes("echo finish\n");
            stdin.flush();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stdout));

            // A null from readLine means the shell's output closed. An exception also ends
            // reading. In both cases the lines gathered so far are returned, each with a trailing
            // newline and without the marker.
            while ((line = bufferedReader.readLine()) != null) {// Jump out at end
                if (line.equals("finish")) {
                    commandResult.exitCode = 0;
                    break;
                } else {
                    info.append(line);
                    info.append('\n');
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            commandResult.exitCode = -1;
        } catch (IOException e) {
            e.printStackTrace();
            commandResult.exitCode = 255;
        } catch (Exception e) {
            commandResult.exitCode = 255;
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Try to get a Session in possible situations
     *
     */
    public synchronized void ensureSession() {
        try {
            // A new process is spawned only when a stream is missing; otherwise the existing
            // session is reused.
            if (stdin == null || stdout == null) {
                process = new ProcessBuilder()
                        .command("sh")
                        .redirectErrorStream(true)
                        .start();
                stdin = new DataOutputStream(process.getOutputStream());
                stdout = new DataInputStream(process.getInputStream());
                stdin.writeBytes("echo finish\n");
                stdin.flush();// Echo an end marker

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stdout));

                String line = null;

                while ((line = bufferedReader.readLine()) != null) {
                    if (line.equals("finish")) {
                        break;
                    }// Jump out at end
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class CommandResult {
        /**
         * exitCode of command
         */
        public int exitCode;

        /**
         * do we think this command was successful?
         */
        public boolean success;
    }
}

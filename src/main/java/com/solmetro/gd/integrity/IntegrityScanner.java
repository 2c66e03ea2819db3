/*
 * Runs two shell-based checks and caches their outcomes in the singleton. runProcessCheck starts a
 * process, writes a command to it and looks for an expected substring in the first or third output
 * line. scanFilePaths runs a command for each path and matches the joined output against a regular
 * expression. Each check keeps a state (0 not run, 1 no match, 2 matched), so its commands run
 * only after reset or resetMatch clears it. Later calls just map the cached state to FAILURE or
 * SUCCESS through the caller's CheckRequest.
 */
package com.solmetro.gd.integrity;

import com.solmetro.gd.ndkproxy.GDLangInterface;
import com.solmetro.gd.ndkproxy.GDLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class IntegrityScanner {
    private static IntegrityScanner instance = null;

    /**
     * State for runProcessCheck: 0 not run, 1 expected output not seen, 2 seen.
     */
    private int state = 0;
    /**
     * Same encoding as state, but for scanFilePaths.
     */
    private int matchState = 0;

    private IntegrityScanner() {

    }

    public static IntegrityScanner getInstance() {
        if (instance == null) {
            instance = new IntegrityScanner();
        }
        return instance;
    }

    /**
     * Clears both states, as reset does, so the next call to either check runs its command again.
     */
    public void resetMatch() {
        state = 0;
        matchState = 0;
    }

    public void reset() {
        state = 0;
        matchState = 0;
    }

    public String runProcessCheck(CheckRequest request) {
        // Only the first call after a reset runs the command. Any exception leaves ret false, so
        // an error is cached as state 1 and reported as SUCCESS.
        if(state == 0) {
            Process p = null;
            boolean ret = false;

            // Shell cmds
            Runtime rt = Runtime.getRuntime();
            BufferedReader out = null;
            BufferedWriter stdIn = null;
            try {
                p = rt.exec(GDLangInterface.translate(""));
                stdIn = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
                out = new BufferedReader(new InputStreamReader(p.getInputStream()));
                // The command text goes to the process's stdin and is flushed so the process
                // receives it before readLine waits for output.
                stdIn.write(GDLangInterface.translate(""));
                stdIn.flush();

                String awkOutput = GDLangInterface.translate("");

                String line = out.readLine();
                if (line != null) {
                    ret = line.contains(awkOutput);
                }

                // Fallback check: the second line is skipped and the third is tested against a
                // second substring; for output lines a, b, c, only c is tested.
                if (!ret) {
                    String awkOutput2 = GDLangInterface.translate("");
                    line = out.readLine();
                    if (line != null) {
                        line = out.readLine();
                        if (line != null) {
                            ret = line.contains(awkOutput2);
                        }
                    }
                }
                // Waits for the process to exit after its output has been read.
                p.waitFor();
            } catch (IOException iex0) {
                GDLog.logIfEnabled(13, "CustomResourceLoader Error A" + iex0.toString() + "\n");
            } catch (InterruptedException e) {
                GDLog.logIfEnabled(13, "CustomResourceLoader Error B" + e.toString() + "\n");
            } finally {
                // Closes the two wrappers and then all three process streams; closeAll logs any
                // close error and swallows it.
                closeAll("BufferedWriter", stdIn);
                closeAll("BufferedReader", out);
                if (p != null) {
                    closeAll("InputStream", p.getInputStream());
                    closeAll("OutputStream", p.getOutputStream());
                    closeAll("ErrorStream", p.getErrorStream());
                }
            }
            state = ret ? 2 : 1;
        }

        // State 2 maps to FAILURE; any other state maps to SUCCESS.
        if(state == 2)
            return request.computeRemaining(CheckRequest.ResultCode.FAILURE);
        else
            return request.computeRemaining(CheckRequest.ResultCode.SUCCESS);
    }

    /**
     * Runs a command for each path and checks whether its output matches the expected pattern
     *
     * @param paths paths to check
     */
    public String scanFilePaths(byte[][] paths, CheckRequest request) {

        // Each output line is appended with a trailing space, so lines "x" and "y" become "x y ".
        // String.matches requires check to match that whole string. The first matching path stops
        // the loop with state 2, and an IOException skips that path. Null or empty paths leave
        // state 1.
        if(matchState == 0) {
            BufferedReader is = null;
            String command =  GDLangInterface.translate("");
            String check =  GDLangInterface.translate("");

            int matchedState = 1;
            if (paths != null && paths.length > 0) {
                Runtime rt = Runtime.getRuntime();
                for (int i = 0; i < paths.length; i++) {
                    String path = new String(paths[i]);
                    try {
                        // The path is appended directly to the command string, and exec splits the
                        // combined string on whitespace into arguments.
                        Process proc = rt.exec(command + path);
                        is = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = is.readLine()) != null) {
                            buffer.append(line + " ");
                        }
                        boolean match = buffer.toString().matches(check);
                        if (match) {
                            matchedState = 2;
                            break;
                        }
                    } catch (IOException e) {
                        // ignore
                    } finally {
                        // Closes this path's reader before the next path is processed.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                //ignore
                            }
                        }
                    }
                }
            }
            matchState = matchedState;
        }

        if(matchState == 2)
            return request.computeRemaining(CheckRequest.ResultCode.FAILURE);
        else
            return request.computeRemaining(CheckRequest.ResultCode.SUCCESS);

    }

    /**
     * The loop stops at the first close that throws, so later streams in the same call stay open.
     * Each call in this class passes a single stream, so a failure affects only that stream.
     */
    private void closeAll(String type, Closeable... stream) {
        if (stream == null) {
            return;
        }

        try {
            for (Closeable s : stream) {
                if (s != null) {
                    s.close();
                }
            }
        } catch (Exception ex) {
            GDLog.logIfEnabled(13, "CustomResourceLoader Error C" + type + ex.toString() + "\n");
        }
    }
}

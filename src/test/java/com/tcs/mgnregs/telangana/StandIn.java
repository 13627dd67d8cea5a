/*
 * Starts server.py under python3 with port argument 0 plus any extra options. It reads the first
 * line the process prints to get the base URL and rewrites Functions.Url and Functions.UPLOAD_URL
 * from it; stop ends the process.
 */
package com.tcs.mgnregs.telangana;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the stand-in REST service (stubs/server.py) on a free port of 127.0.0.1 and points the app at it. */
final class StandIn {
    private final Process process;

    StandIn(String... options) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("python3",
                new File(System.getProperty("stubs.dir", "stubs"), "server.py").getPath(), "0"));
        command.addAll(Arrays.asList(options));
        // Discarding stderr means an error pipe that nobody reads can never fill up and block the
        // server.
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // This blocks until the server prints its first line; null means the output ended before
        // any line arrived.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null) {
            throw new IOException("the stand-in service did not start");
        }
        Functions.Url = line.substring(line.indexOf("http://"));
        // For example, .../QRApplication/ becomes .../MobileApplication/DemandProcessing.
        Functions.UPLOAD_URL = Functions.Url.replace("QRApplication/", "MobileApplication/DemandProcessing");
    }

    void stop() throws InterruptedException {
        process.destroy();
        // Waiting for exit keeps the next server from overlapping this one.
        process.waitFor();
    }
}

/*
 * Reads a class-path resource line by line into a list that load only appends to, so a reload must
 * run clear before load to replace the contents. loads counts successful loads, which the reload
 * tests use to see whether a reload happened.
 */
package com.caltavex.framework.reload;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Example bean for ReloadAdvice: holds the lines of a class-path file.
 */
public class FileData {

    private String resource;

    /**
     * Never replaced, so getLines hands out the same live list across reloads.
     */
    private List lines = new ArrayList();

    private int loads;

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void clear() {
        lines.clear();
    }

    /**
     * Decodes as UTF-8 and closes the reader even when reading fails. A missing resource makes
     * getResourceAsStream return null, and building the reader then throws.
     */
    public void load() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(resource), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null;) {
                lines.add(line);
            }
        } finally {
            in.close();
        }
        // Counted only after every line was read, so a failed load leaves the count unchanged.
        loads++;
    }

    public List getLines() {
        return lines;
    }

    public int getLoads() {
        return loads;
    }
}

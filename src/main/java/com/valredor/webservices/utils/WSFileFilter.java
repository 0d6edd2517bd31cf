package com.valredor.webservices.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser show folders and InterchangeServer IOR files
 */
public class WSFileFilter extends FileFilter {

    public boolean accept(File f) {
        // Case-insensitive, so "ICS.IOR" matches; folders stay listed so the user can open them.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".ior");
    }

    public String getDescription() {
        return "InterchangeServer IOR files (*.ior)";
    }
}

/*
 * Opens the parameter-entry window centered on the screen.
 */
package com.valredor.webservices.utils;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Starts the Web Services Generation Utility
 */
public class WSGenUtilityMain {

    public static void main(String[] args) {
      ParamsEntryFrame frame = new ParamsEntryFrame();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();
      // Half the spare room goes on each side: a 1920-wide screen and a 600-wide frame put x at
      // 660.
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      frame.setVisible(true);
    }
}

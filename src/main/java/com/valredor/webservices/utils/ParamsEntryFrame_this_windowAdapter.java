/*
 * Forwards the frame's window-closed event to ParamsEntryFrame.this_windowClosed; the other window
 * events fall to the inherited empty methods.
 */
package com.valredor.webservices.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ParamsEntryFrame_this_windowAdapter extends WindowAdapter {
  private final ParamsEntryFrame adaptee;
  ParamsEntryFrame_this_windowAdapter(ParamsEntryFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
}

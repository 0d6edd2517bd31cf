package com.valredor.webservices.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ParamsEntryFrameClosure extends WindowAdapter {
  private final ParamsEntryFrame adaptee;
  ParamsEntryFrameClosure(ParamsEntryFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
}

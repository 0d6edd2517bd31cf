package com.valredor.webservices.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ParamsEntryFrameClosure6 extends KeyAdapter {
  private final ParamsEntryFrame adaptee;
  ParamsEntryFrameClosure6(ParamsEntryFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.table_keyTyped(e);
  }
}

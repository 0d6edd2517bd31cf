/*
 * Forwards each key-typed event from the table to the owning ParamsEntryFrame's table_keyTyped
 * handler, with no processing of its own.
 */
package com.valredor.webservices.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ParamsEntryFrame_table_keyAdapter extends KeyAdapter {
  private final ParamsEntryFrame adaptee;
  ParamsEntryFrame_table_keyAdapter(ParamsEntryFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.table_keyTyped(e);
  }
}

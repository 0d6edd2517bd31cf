/*
 * Builds the modal About dialog of the generation utility: two text lines stacked in a one-column
 * grid above an OK button that disposes the dialog. The dialog cannot be resized and takes the
 * size its contents prefer.
 */
package com.valredor.webservices.utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Help/About dialog of the Web Services Generation Utility
 */
public class ParamsEntryFrame_AboutBox extends JDialog {

    JButton okButton = new JButton("OK");

    public ParamsEntryFrame_AboutBox(Frame parent) {
      // Modal, so input to the parent frame is blocked until the dialog is disposed.
      super(parent, "About", true);
      JPanel textPanel = new JPanel(new GridLayout(2, 1));
      textPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
      textPanel.add(new JLabel("IBM ValreDor Web Services Generation Utility"));
      textPanel.add(new JLabel("(C) Copyright IBM Corp. 1997, 2002 - All Rights Reserved."));
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(okButton);
      okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                  dispose();
            }
      });
      getContentPane().add(textPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // pack runs after both panels are added, because it sizes the dialog from their preferred
      // sizes.
      setResizable(false);
      pack();
    }
}

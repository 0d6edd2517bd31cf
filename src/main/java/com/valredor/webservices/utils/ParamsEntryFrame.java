/*
 * A Swing frame that runs one three-screen wizard inside a single content pane. The screens are a
 * connection screen (jPanel1), a proxy-class screen (jPanel4), and a WSDL screen made of jPanel3,
 * the operations table in jPanel2 and the button row in jPanel5. Each button handler checks its
 * text fields with checkTextFieldInput, copies the values into static fields of UtilParams, and
 * then swaps panels with removeAll and add. The later screens are reachable only after connecting
 * has created myUtility, which Generate then calls. MyTableModel reads and writes the frame's
 * shared data Vector of ParamsOperation rows, which setWSDLParams hands to
 * UtilParams.setOperationParams.
 */
package com.valredor.webservices.utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Provides the GUI interface to the capture parameters to
 * interact with the InterchangeServer
 */
public class ParamsEntryFrame extends JFrame {

    /**
     * Read once when the frame is built. It appears only in the completion message that tells the
     * user where the generated files are.
     */
    private final String  WORKING_DIR   = System.getProperty("user.dir");
    /**
     * Used to build the toolbar icon path and the output directory shown after generation.
     */
    public static final String  FILE_SEPERATOR = System.getProperty("file.separator");

    /**
     * Maximum characters per line when generate_button_actionPerformed wraps an exception message
     * for its error dialog.
     */
    private static final int EXCEPTION_LINE_LENGTH = 70;

    /**
     * Stays null until connectButton_actionPerformed constructs it. cleanup closes its session
     * only when it is non-null.
     */
    WSGenUtility myUtility = null;
    UtilParams up = new UtilParams();

    /**
     * The model keeps only the frame reference here, so it does not matter that data is assigned
     * on a later line. initTable runs in the constructor body, after every field initializer has
     * finished.
     */
    MyTableModel myTabModel = new MyTableModel(this);
    JTable table = null;
    /**
     * Rows of ParamsOperation shared with MyTableModel, which reads and writes this Vector
     * directly. It starts with 30 blank rows. After each generation attempt 30 blank rows are
     * added again (see generate_button_actionPerformed).
     */
    Vector data = new Vector(50);
    /**
     * When true, every cell edit in MyTableModel.setValueAt prints the new value and then the
     * whole table to standard output.
     */
    private boolean DEBUG = false;
    JPanel contentPane;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JOptionPane dialogMsg = new JOptionPane();
    JLabel statusBar = new JLabel();
    JButton connectButton = new JButton();
    JTextField icsText = new JTextField();
    JTextField userText = new JTextField();
    JLabel icsLbl = new JLabel();
    JLabel userLbl = new JLabel();
    JLabel pwLbl = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
        BorderLayout borderLayout1 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    TitledBorder titledBorder;
    Border matteBorder;
    JLabel iorFileLbl = new JLabel();
    JTextField iorFileText = new JTextField();
    /**
     * A relative path, so the image file is looked up under an images directory beside the
     * process's working directory.
     */
    ImageIcon icon = new ImageIcon("images"+FILE_SEPERATOR+"open.gif");
    JButton fileButton = new JButton(icon);
    JPasswordField pwText = new JPasswordField();

    /**
     * Choices for the ICS Version combo box. jbInit preselects index 1 and copies it into
     * UtilParams.cxVersion.
     */
    String cxversions[] = { "3.x", "4.x" };
    JComboBox versionCBox = new JComboBox(cxversions);

    JLabel versionLbl = new JLabel();
    JRadioButton rbSeperate = new JRadioButton();
    JRadioButton rbCombined = new JRadioButton();
    JLabel soapaddrLbl = new JLabel();
    JTextField soapaddrText = new JTextField();
    JPanel jPanel4 = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel5 = new JPanel();
    JLabel mimeLbl = new JLabel();
    JLabel collabLbl = new JLabel();
    JLabel portLbl = new JLabel();
    JTextField portText = new JTextField();
    JTextField mimeText = new JTextField();
    JTextField collabText = new JTextField();
    JLabel proxyLbl = new JLabel();
    JTextField proxyText = new JTextField();
    JLabel serviceLbl = new JLabel();
    JTextField serviceText = new JTextField();
    JLabel tnsLbl = new JLabel();
    JTextField targetNSText = new JTextField();
    Border etchedBorder;
    JButton nextBtn = new JButton();
    Border emptyBorder;
    TitledBorder wsdlDetailsBorder;
    Border proxyEmptyBorder;
    TitledBorder proxyDetailsBorder;
    FlowLayout flowLayout2 = new FlowLayout();
    Border operationEtchedBorder;
    TitledBorder operationDetailsBorder;
    JButton generate_button = new JButton();
    JButton back_button = new JButton();

    /**
     * The table is built before jbInit because jbInit attaches a key listener to it and sets its
     * resize mode. If jbInit throws, the stack trace is printed and the frame is still
     * constructed, possibly only partly laid out.
     */
    public ParamsEntryFrame() {
      // Enabling window events lets processWindowEvent see WINDOW_CLOSING even without a
      // registered listener.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      // Fills data with 30 blank rows before the JTable is created. The new table therefore asks
      // the model for column classes and row count against a populated Vector.
      myTabModel.initTable(30);
      table = new JTable(myTabModel);
      table.setPreferredScrollableViewportSize(new Dimension(650, 350));
      table.setSize(650,370);
      JScrollPane scrollPane = new JScrollPane(table);
      jPanel2.add(scrollPane);

      try {
        jbInit();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Builds the borders, menus and widgets for all three screens but adds only jPanel1 and the
     * status bar to the content pane. jPanel4 is laid out here and jPanel3 in
     * initTableEntryScreen, so the handlers can later swap them in without building anything.
     */
    private void jbInit() throws Exception {

      etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
      emptyBorder = BorderFactory.createEmptyBorder();
      wsdlDetailsBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"WSDL Details");
      proxyEmptyBorder = BorderFactory.createEmptyBorder();
      proxyDetailsBorder = new TitledBorder(proxyEmptyBorder,"Proxyclass Details");
      operationEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
      operationDetailsBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Operation Details");
      matteBorder = BorderFactory.createMatteBorder(4,4,4,4,SystemColor.desktop);
      setSize(new Dimension(400, 300));
      setTitle("IBM ValreDor Web Services Generation Utility");
      this.addWindowListener(new ParamsEntryFrame_this_windowAdapter(this));
      contentPane = (JPanel) getContentPane();
      contentPane.setLayout(flowLayout1);
      // The menu labelled Exit holds a single Close item. Both that item and closing the window
      // end in cleanup, which terminates the JVM.
      jMenuFile.setText("Exit");
      jMenuFileExit.setText("Close");
      jMenuFileExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                  jMenuFileExit_actionPerformed(e);
                     }

                  });
      jMenuHelp.setText("Help");
      jMenuHelpAbout.setText("About");
      jMenuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                  jMenuHelpAbout_actionPerformed(e);
            }
      });
      icsLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      icsLbl.setHorizontalTextPosition(SwingConstants.LEADING);
      icsLbl.setLabelFor(icsText);
      icsLbl.setText("Interchange Server");
      userLbl.setText("User");
      userLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      userLbl.setHorizontalTextPosition(SwingConstants.LEADING);
      userLbl.setLabelFor(userText);
      pwLbl.setText("Password");
      pwLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      pwLbl.setHorizontalTextPosition(SwingConstants.LEADING);
      icsText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
      icsText.setPreferredSize(new Dimension(200, 21));
      icsText.setText("");
      icsText.addInputMethodListener(new InputMethodListener() {

            public void caretPositionChanged(InputMethodEvent e){
            }

            public void inputMethodTextChanged(InputMethodEvent e) {
                  icsText_inputMethodTextChanged(e);
            }
      });

      userText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
      userText.setMinimumSize(new Dimension(100, 21));
      userText.setPreferredSize(new Dimension(200, 21));
      // The user field is prefilled and disabled, so connectButton_actionPerformed copies this
      // value into UtilParams.user unless it is changed in code.
      userText.setText("admin");
      userText.disable();
      connectButton.setFont(new Font("Dialog", Font.PLAIN, 16));
      connectButton.setMaximumSize(new Dimension(200, 100));
      connectButton.setMinimumSize(new Dimension(60, 30));
      connectButton.setPreferredSize(new Dimension(60, 30));
      // The mnemonic is the digit character '0'.
      connectButton.setMnemonic('0');
      connectButton.setText("Connect");
      connectButton.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                  connectButton_actionPerformed(e);
              }
            });
      statusBar.setFont(new Font("Dialog", Font.PLAIN, 14));
      statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
      statusBar.setForeground(Color.blue);
      statusBar.setAutoscrolls(true);
      table.addKeyListener(new ParamsEntryFrame_table_keyAdapter(this));
      iorFileLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      iorFileLbl.setToolTipText("");
      iorFileLbl.setText("Server IOR File");
      fileButton.setMaximumSize(new Dimension(30, 25));
      fileButton.setMinimumSize(new Dimension(30, 25));
      fileButton.setPreferredSize(new Dimension(30, 25));
      fileButton.setToolTipText("Select IOR File");
      fileButton.setMnemonic('0');
      fileButton.setText("...");
      fileButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  fileButton_actionPerformed(e);
              }
          });

      iorFileText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
          iorFileText.setMinimumSize(new Dimension(50, 21));
           iorFileText.setPreferredSize(new Dimension(100, 21));
      iorFileText.setToolTipText("");
         contentPane.setMinimumSize(new Dimension(400, 200));
      contentPane.setPreferredSize(new Dimension(400, 200));

      // Prefilled with the literal text "null", so the Password check in
      // connectButton_actionPerformed passes unless the user clears the field.
      pwText.setText("null");
      pwText.setPreferredSize(new Dimension(200, 21));
          pwText.setMinimumSize(new Dimension(100, 21));
      versionLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      versionLbl.setText("ICS Version");

     // The selection is made before the action listener below is attached, so it fires no event.
     // That is why the next line copies the initial choice into UtilParams.cxVersion explicitly.
     versionCBox.setSelectedIndex(1); // indicates selection of 4.x at start
     UtilParams.cxVersion=(String) versionCBox.getSelectedItem();
         versionCBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        versionCBox_actionPerformed(e);
                    }
                });

      // Preselecting this button does not touch UtilParams.seperateSchema. Only a click, through
      // RadioListener, writes that field.
      rbSeperate.setSelected(true);
      rbSeperate.setText("Types in seperate Schema");
      rbSeperate.setFont(new Font("Dialog", Font.PLAIN, 15));
      rbCombined.setText("Types in the same WSDL");
      rbCombined.setFont(new Font("Dialog", Font.PLAIN, 15));
      soapaddrLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      soapaddrLbl.setText("Binding URL");
      soapaddrText.setMinimumSize(new Dimension(300, 21));
      soapaddrText.setPreferredSize(new Dimension(300, 21));
      soapaddrText.setText("http://localhost:8080/soap/servlet/messagerouter");
      jPanel4.setLayout(gridBagLayout3);
      mimeLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      mimeLbl.setHorizontalTextPosition(SwingConstants.RIGHT);
      mimeLbl.setText("Mime Type");
      collabLbl.setText("Collaboration");
      collabLbl.setHorizontalTextPosition(SwingConstants.RIGHT);
      collabLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      portLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      portLbl.setText("Collaboration Port");
      portText.setPreferredSize(new Dimension(200, 21));
      portText.addInputMethodListener(new InputMethodListener() {

        public void caretPositionChanged(InputMethodEvent e) {
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
          portText_inputMethodTextChanged(e);
        }
      });

      mimeText.setPreferredSize(new Dimension(200, 21));
      mimeText.setText("xml/soap");
      mimeText.addInputMethodListener(new InputMethodListener() {

        public void caretPositionChanged(InputMethodEvent e) {
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
          mimeText_inputMethodTextChanged(e);
        }
      });

      collabText.setMinimumSize(new Dimension(200, 21));
      collabText.setPreferredSize(new Dimension(200, 21));
      collabText.addInputMethodListener(new InputMethodListener() {

        public void caretPositionChanged(InputMethodEvent e) {
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
          collabText_inputMethodTextChanged(e);
        }
      });
      proxyLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      proxyLbl.setText("Proxy Class Name");
      proxyText.setPreferredSize(new Dimension(200, 21));
      proxyText.addInputMethodListener(new InputMethodListener() {

        public void caretPositionChanged(InputMethodEvent e) {
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
          proxyText_inputMethodTextChanged(e);
        }
      });

      serviceLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      serviceLbl.setText("Service Name");
      tnsLbl.setFont(new Font("Dialog", Font.PLAIN, 15));
      tnsLbl.setText("Target Namespace");
      jPanel4.setBorder(proxyDetailsBorder);
          jPanel4.setPreferredSize(new Dimension(337, 229));
      nextBtn.setFont(new Font("Dialog", Font.PLAIN, 16));
      nextBtn.setMaximumSize(new Dimension(200, 100));
      nextBtn.setMinimumSize(new Dimension(60, 30));
      nextBtn.setPreferredSize(new Dimension(60, 30));
      nextBtn.setHorizontalTextPosition(SwingConstants.CENTER);
      nextBtn.setText("Next >>");
      nextBtn.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                  nextBtn_actionPerformed(e);
              }
            });
      jPanel2.setBorder(operationDetailsBorder);
      jPanel2.setPreferredSize(new Dimension(700, 400));
      jPanel2.setLayout(flowLayout2);

      serviceText.setMinimumSize(new Dimension(200, 21));
      serviceText.setPreferredSize(new Dimension(200, 21));
      targetNSText.setMinimumSize(new Dimension(200, 21));
      targetNSText.setPreferredSize(new Dimension(200, 21));
      table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      generate_button.setFont(new Font("Dialog", Font.PLAIN, 16));
      generate_button.setMaximumSize(new Dimension(200, 100));
      generate_button.setMinimumSize(new Dimension(100, 30));
      generate_button.setPreferredSize(new Dimension(100, 30));
      generate_button.setHorizontalAlignment(SwingConstants.TRAILING);
      generate_button.setHorizontalTextPosition(SwingConstants.CENTER);
      generate_button.setText("Generate");
      generate_button.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                   generate_button_actionPerformed(e);
              }
          });
      back_button.setFont(new Font("Dialog", Font.PLAIN, 16));
      back_button.setMaximumSize(new Dimension(200, 100));
      back_button.setMinimumSize(new Dimension(100, 30));
      back_button.setPreferredSize(new Dimension(100, 30));
      back_button.setHorizontalAlignment(SwingConstants.LEADING);
      back_button.setHorizontalTextPosition(SwingConstants.CENTER);
      back_button.setText("<< Back");
      back_button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        back_button_actionPerformed(e);
                    }
                });
      jPanel5.setMinimumSize(new Dimension(215, 35));
      jPanel5.setPreferredSize(new Dimension(215, 35));
      jMenuFile.add(jMenuFileExit);
      jMenuHelp.add(jMenuHelpAbout);
      jMenuBar1.add(jMenuFile);
      jMenuBar1.add(jMenuHelp);
      this.setJMenuBar(jMenuBar1);

      // radio button group
      String trueCommand = "true";
      String falseCommand = "false";
      rbSeperate.setActionCommand(trueCommand);
      rbCombined.setActionCommand(falseCommand);
      // The group makes the two radio buttons mutually exclusive.
      ButtonGroup group = new ButtonGroup();
      group.add(rbSeperate);
      group.add(rbCombined);

      //Register a listener for the radio buttons.
      RadioListener myListener = new RadioListener();
      rbSeperate.addActionListener(myListener);
      rbCombined.addActionListener(myListener);


      // Connection grid layout: row 0 server, row 1 version, row 2 user, row 3 password, row 5 IOR
      // file, row 6 Connect button. Row 4 is left empty.
      jPanel1.setLayout(gridBagLayout1);
      jPanel1.add(icsLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(25, 0, 5, 5), 0, 0));
      jPanel1.add(icsText, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 0, 5, 5), 0, 0));
      jPanel1.add(userLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
      jPanel1.add(pwLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
      jPanel1.add(userText, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
      jPanel1.add(iorFileLbl, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
      jPanel1.add(connectButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 50, 0));
          // The IOR text field and the file button share cell (1,5). The text is anchored west
          // with a 38-pixel right inset and the button is anchored east, so the button sits in the
          // gap that inset leaves.
          jPanel1.add(iorFileText, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                  ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 38), 90, 0));
         jPanel1.add(fileButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      jPanel1.add(pwText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
      jPanel1.add(versionCBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
      jPanel1.add(versionLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
      statusBar.setPreferredSize(new Dimension(395, 25));
      statusBar.enable();
      icsText.requestFocus();
      // Index 0 puts the connection panel first, and index -1 appends the status bar, keeping it
      // last in the flow layout.
      contentPane.add(jPanel1, 0);
      contentPane.add(statusBar, -1);

      // Proxy-class grid layout: rows 0 to 3 hold Mime Type, Collaboration, Collaboration Port and
      // Proxy Class Name, with the Next button in row 4.
      jPanel4.add (mimeLbl,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel4.add (mimeText,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      jPanel4.add (collabText,new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      jPanel4.add (portText, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      jPanel4.add (portLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
      jPanel4.add (proxyText,new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      jPanel4.add (collabLbl,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel4.add (proxyLbl,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel4.add (nextBtn, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 50, 0));
      // jPanel5 uses the default FlowLayout, so Back appears left of Generate.
      jPanel5.add(back_button, null);
      jPanel5.add(generate_button, null);
      // This final size replaces the 400x300 set at the top of jbInit. back_button_actionPerformed
      // restores the same 400x315 when returning to the proxy screen.
      this.setSize(new Dimension(400, 315));
      this.setResizable(true);
      initTableEntryScreen();
    }

    /**
     * A case-insensitive comparison on the action command: "true" selects separate-schema output,
     * and any other command sets the flag false.
     */
    class RadioListener implements ActionListener{
         public void actionPerformed(ActionEvent e) {
             if (e.getActionCommand().equalsIgnoreCase("true"))
                 UtilParams.seperateSchema = true;
             else
            UtilParams.seperateSchema = false;
         }
     }

    /**
     * Shares cleanup with window closing, so choosing Close ends the whole process.
     */
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        cleanup();
    }

    /**
     * Centres the modal About box over the frame. With the frame 400 wide at x=100 and the dialog
     * 300 wide, x = (400-300)/2 + 100 = 150. The y coordinate is computed the same way. show
     * blocks until the dialog is closed.
     */
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        ParamsEntryFrame_AboutBox dlg = new ParamsEntryFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.show();
    }

    /**
     * The superclass runs first so normal window handling and listeners still happen. Then
     * WINDOW_CLOSING routes to cleanup, which exits the JVM.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }

    /**
     * Checks, in order, the server name, the password, and that an IOR file has been chosen, then
     * constructs WSGenUtility. The first failing check returns and leaves the connection screen
     * showing. Server and user are written to UtilParams before the later checks, so a failed
     * check still leaves those two updated. On success the proxy-class panel replaces the
     * connection panel.
     */
    void connectButton_actionPerformed(ActionEvent e) {
        statusBar.setText("");
        statusBar.setForeground(Color.blue);

        try {
            if(checkTextFieldInput(icsText,"Interchange Server") == false){
                return;
            }
           UtilParams.InterchangeServer = icsText.getText();
            UtilParams.user = userText.getText();
            if(checkTextFieldInput(pwText,"Password") == false){
                return;
            }
            // The only shown place that sets the IOR file is fileButton_actionPerformed. Turning
            // the file button green points the user to it.
            if(UtilParams.getIORFile() == null){
                JOptionPane.showMessageDialog(null,"Exception" + '\n' + "Please choose valid InterchangeServer IOR file",
                "IOR File Error", JOptionPane.ERROR_MESSAGE);
            fileButton.requestFocus();
            fileButton.setBackground(Color.green);
            return;
            }

            // The password is copied only after every check has passed, just before the utility is
            // constructed from the UtilParams values.
            UtilParams.password = new String(pwText.getPassword());
            // If this constructor throws, the catch below reports a connection error and the
            // assignment never happens, so myUtility keeps its previous value.
            myUtility = new com.valredor.webservices.utils.WSGenUtility();
        }
        catch(Exception excep){
            excep.printStackTrace();
            JOptionPane.showMessageDialog(null, "Exception" + '\n' +excep.getMessage(),
            "Connection Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        statusBar.setForeground(Color.blue);
        statusBar.setText("Connected to '"+UtilParams.InterchangeServer+"'");
        contentPane.removeAll();
        contentPane.add(jPanel4, 0);
        contentPane.add(statusBar, -1);
        collabText.requestFocus();
        // Centres the frame on screen. For a 1920x1080 screen and a 400x315 frame, (1920-400)/2 =
        // 760 and (1080-315)/2 = 382, using integer division.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.setVisible(true);
        this.setResizable(true);
    }

    /**
     * Validates and stores the proxy-class fields, then replaces jPanel4 with the WSDL details,
     * the operations table and the Back/Generate row. It resizes the frame to the content pane's
     * 720x650 and centres it.
     */
    void nextBtn_actionPerformed(ActionEvent e) {
        statusBar.setText("");
        statusBar.setForeground(Color.blue);
        if(setProxyClassParams() == false){
            return;
        }
        contentPane.removeAll();

        contentPane.setSize(720,650);
        jPanel3.setSize(710,140);
        jPanel2.setSize(710,500);
        // getWidth reads the 720 just set on the content pane, giving a 713-pixel status bar.
        statusBar.setPreferredSize(new Dimension(contentPane.getWidth()-7, 25));
        contentPane.add(jPanel3, 0);
        contentPane.add(jPanel2, 1);
        contentPane.add(jPanel5, 2);
        contentPane.add(statusBar, -1);
        this.setSize(contentPane.getSize());
        serviceText.requestFocus();
        // Sets the tab order through the WSDL fields and radio buttons, ending in the operations
        // table.
        serviceText.setNextFocusableComponent(targetNSText);
        targetNSText.setNextFocusableComponent(soapaddrText);
        soapaddrText.setNextFocusableComponent(rbSeperate);
        rbSeperate.setNextFocusableComponent(rbCombined);
        rbCombined.setNextFocusableComponent(table);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.setVisible(true);
        this.setResizable(true);
    }

    /**
     * setWSDLParams validates the fields and pushes them plus the data rows into UtilParams.
     * Generation then runs through myUtility. A failure shows the wrapped exception text in an
     * error dialog. Success shows the output list and resets the table to 30 blank rows.
     */
    void generate_button_actionPerformed(ActionEvent e) {
        if(setWSDLParams() == false)
            return;
        statusBar.setText("File generation in progress");
        statusBar.setForeground(Color.blue);
        statusBar.repaint();
        try {
            // JTable.editCellAt first stops any editor in progress, which writes its value into
            // data through setValueAt, and then opens an editor on cell (0,0). This happens after
            // setWSDLParams has already read data.
            table.editCellAt(0,0);
        }
        catch(Exception excep){
         table.editCellAt(0,0);
            return;
        }
        String result;
        try {
            // The returned string is shown verbatim under "Output files:" in the success dialog.
            result = myUtility.generateDefinitions();
            }
catch(Exception err){
   // Appends another 30 blank rows to data without clearing it, so the table grows by 30 rows on
   // each failed attempt.
   myTabModel.initTable(30);
   // wrap the exception message into lines of about EXCEPTION_LINE_LENGTH characters
   String errMsg = err.getMessage() != null ? err.getMessage() : err.toString();
   // lineCount caps how many wrapped lines are produced. A 150-character message gives 150/70 = 2.
   int msgLength = errMsg.length();
   int lineCount = msgLength / EXCEPTION_LINE_LENGTH;
   String wrappedMsg = "";
   String restOfMsg = errMsg;
   int chunkLength = EXCEPTION_LINE_LENGTH;
   // The length test keeps charAt(chunkLength) in range, because index 70 needs at least 71
   // characters. Example: a 150-character message with a space at 65 yields a 65-character line
   // and an 84-character rest. If that rest has a space at 60, the next line is 60 characters and
   // the rest is 23. The loop then ends at i=2 and the 23-character tail is appended.
   for (int i = 0; i<lineCount && restOfMsg.length() > EXCEPTION_LINE_LENGTH; i++){
       while(chunkLength > 0 && restOfMsg.charAt(chunkLength) != ' ')
            chunkLength--;
       // No space at positions 1 to 70 means the rest cannot be split at a word, so wrapping stops
       // and the remainder goes out as one line.
       if (chunkLength == 0)
            break;
        wrappedMsg = wrappedMsg + restOfMsg.substring(0,chunkLength) + '\n' ;
        // chunkLength+1 drops the space the line was broken at.
        restOfMsg = restOfMsg.substring(chunkLength+1);
    chunkLength = EXCEPTION_LINE_LENGTH;
    }
    wrappedMsg = wrappedMsg + restOfMsg;
   JOptionPane.showMessageDialog(null, "Exception \n" +wrappedMsg,
    "Fatal Error", JOptionPane.ERROR_MESSAGE);
    return;
   }
   JOptionPane.showMessageDialog(contentPane,
   "Completed generation of files under the directory : " + '\n'
   +WORKING_DIR + FILE_SEPERATOR + "GeneratedFiles" + FILE_SEPERATOR+'\n'+'\n' + "Output files:" + "\n" +
   result, "Generation Complete", JOptionPane.INFORMATION_MESSAGE);
    // removeEditor discards the editor opened on (0,0) without committing it. The Vector is then
    // cleared and refilled with 30 blank rows. The model fires no change events, so the explicit
    // repaints below are what refresh the table.
    table.removeEditor();
    data.clear();
    myTabModel.initTable(30);
    jPanel2.repaint();
    table.repaint();
    this.repaint();
        statusBar.setText("");
    }

    /**
     * Rejects only the empty string. Whitespace-only input passes. A JPasswordField is also
     * accepted here because it extends JTextField. On failure it shows a red status message naming
     * the field and moves focus there.
     */
    private boolean checkTextFieldInput(javax.swing.JTextField aTextField, String fieldName){
        String str = aTextField.getText();
        if((str == null) || (str.equalsIgnoreCase(""))){
            statusBar.setText("Please make valid entry for \""+ fieldName + '"' );
            statusBar.setForeground(Color.red);
            aTextField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The checks stop at the first empty field. The four UtilParams fields are written only when
     * all checks pass, so a failed check leaves UtilParams unchanged. checkProxyClassName may
     * append ".java" before proxyClassString is read, so the stored name carries that suffix.
     */
    private boolean setProxyClassParams(){
        if(checkTextFieldInput(mimeText, "Mime Type") == false)
            return false;
        if(checkTextFieldInput(collabText, "Collaboration") == false)
            return false;
        if(checkTextFieldInput(portText, "Collaboration Port") == false)
            return false;
        if(checkProxyClassName(proxyText) == false)
            return false;
        UtilParams.mimeType = mimeText.getText();
        UtilParams.collab = collabText.getText();
        UtilParams.collabPort = portText.getText();
        UtilParams.proxyClassString = proxyText.getText();
        return true;
    }

    /**
     * Derives the port type, binding and port names from the service name: service "Order" gives
     * OrderPortType, OrderBinding and OrderPort. These fields are written before the table rows
     * are checked, so a bad row still leaves them updated. The proxy name is checked again here,
     * and a name that already ends in ".java" is left as is.
     */
    private boolean setWSDLParams(){
        if(checkTextFieldInput(serviceText, "Service Name") == false)
            return false;
        if(checkTextFieldInput(soapaddrText, "Binding URL") == false)
            return false;
        if(checkTextFieldInput(targetNSText, "Target Namespace") == false)
            return false;
        if(checkProxyClassName(proxyText) == false)
            return false;
        UtilParams.service = serviceText.getText();
        UtilParams.url = soapaddrText.getText();
        UtilParams.targetNS = targetNSText.getText();
        UtilParams.portType = UtilParams.service + "PortType";
        UtilParams.binding = UtilParams.service + "Binding";
        UtilParams.port = UtilParams.service + "Port";
        if(checkOperationEntires() == false)
            return false;
        UtilParams.setOperationParams(data);
        return true;
    }

    /**
     * Appends ".java" unless the text after the last '.' is already ".java", ignoring case. "Foo"
     * becomes "Foo.java". "a.b.Foo" becomes "a.b.Foo.java" because its last segment is ".Foo".
     * "Foo.JAVA" is left unchanged.
     */
    private boolean checkProxyClassName(javax.swing.JTextField aTextField){
        String str = aTextField.getText();
        if((str == null) || (str.equalsIgnoreCase(""))){
            statusBar.setText("Please make valid entry for 'Proxy Class Name' ");
            statusBar.setForeground(Color.red);
            aTextField.requestFocus();
            return false;
        }
        if((aTextField.getText().indexOf('.') == -1 ) ||
        (!(aTextField.getText().substring(aTextField.getText().lastIndexOf('.'))).equalsIgnoreCase(".java"))){
               aTextField.setText(aTextField.getText()+".java");
        }
        return true;
    }

    /**
     * Runs on input-method text changes in the server field. It enables the Connect button and
     * clears any old status message.
     */
    void icsText_inputMethodTextChanged(InputMethodEvent e) {
      connectButton.enable();
      statusBar.setText("");
    }

    /**
     * Called once from jbInit. Grid layout: service in row 0, target namespace spanning rows 1 and
     * 2, binding URL in row 3, and the radio buttons in column 2 at rows 0 and 2.
     */
    private void initTableEntryScreen(){
      jPanel3.setLayout(gridBagLayout2);
      jPanel3.setSize(380, 150);
      jPanel3.setBorder(wsdlDetailsBorder);
      jPanel3.setMinimumSize(new Dimension(100, 100));
      jPanel3.setPreferredSize(new Dimension(700, 120));
      jPanel3.add(soapaddrLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
      jPanel3.add(soapaddrText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel3.add(serviceLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel3.add(serviceText, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      jPanel3.add(tnsLbl, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
      jPanel3.add(targetNSText, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
      jPanel3.add(rbSeperate, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
      jPanel3.add(rbCombined, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
              generate_button.setSize(200, 30);
    }

    /**
     * Rows whose three columns are all empty are skipped. Any other row must have a non-empty
     * input message and output message, while the fault message may stay empty. On the first bad
     * row, the status bar turns red and an editor opens on the offending cell: column 0 for input,
     * column 1 for output. For example, a row 4 holding only a fault value opens (4,0).
     */
    private boolean checkOperationEntires(){
        statusBar.setText("");
        if(data != null){
            for(int i=0; i<data.size(); i++){
        ParamsOperation operation = (ParamsOperation)data.get(i);
                if(!operation.inMsg.equalsIgnoreCase("") || !operation.outMsg.equalsIgnoreCase("") ||
                    !operation.faultMsg.equalsIgnoreCase("")){
        if(operation.inMsg.equalsIgnoreCase("") || operation.outMsg == null){
            statusBar.setForeground(Color.red);
            statusBar.setText("Maintain valid value for InputMessage MetaObject");
            table.editCellAt(i,0);
            return false;
        }
                    if(operation.outMsg.equalsIgnoreCase("") || operation.outMsg == null){
                        statusBar.setForeground(Color.red);
            statusBar.setText("Maintain valid value for OutputMessage MetaObject");
            table.editCellAt(i,1);
            return false;
                    }
                    if(operation.faultMsg == null){
                        operation.faultMsg = "";
                    }
                }
            }
        }
        return true;
    }

   /**
    * Holds a frame reference and reads and writes frame.data directly instead of owning its rows.
    * It fires no table-change events, so callers repaint after bulk changes to data.
    */
   static class MyTableModel extends AbstractTableModel {
       final String[] columnNames;
       private final ParamsEntryFrame frame;

       MyTableModel(ParamsEntryFrame thisFrame) {
           frame = thisFrame;
           columnNames = new String[] { "Input Message MetaObject",
                 "Output Message MetaObject",
                 "Fault Message MetaObject" };
       }
       /**
        * Appends count rows with every column set to the empty string. Existing rows are kept.
        */
       public void initTable(int count){
         ParamsOperation operation;
           for(int i=0; i < count; i++){
               operation = new ParamsOperation();
                 for(int k=0 ; k < getColumnCount(); k++){
                   operation.setParamValue("" , k);
                 }
                 frame.data.add(operation);
           }
       }

       public int getColumnCount() {
           return columnNames.length;
       }
       public int getRowCount() {
           return frame.data.size();
       }
       public String getColumnName(int col) {
           return columnNames[col];
       }
       /**
        * Any exception while fetching the row, such as an index past the end or a failed cast,
        * yields an empty string instead of propagating.
        */
       public Object getValueAt(int row, int col) {
         ParamsOperation aOperation;
         try {
           aOperation = (ParamsOperation)frame.data.get(row);
       return aOperation.getParamValue(col);
          }
           catch(Exception exp){
         return "";
         }
       }
       /**
        * Uses the class of row 0's value as the class of the whole column, which decides the
        * renderer and editor JTable picks.
        */
       public Class getColumnClass(int c) {
           return getValueAt(0, c).getClass();
       }
       public boolean isCellEditable(int row, int col) {
           return true;
       }
       /**
        * Values are cast to String, matching the String column class. A null slot gets a new
        * ParamsOperation inserted at that index, shifting later rows down. Otherwise the existing
        * operation is updated in place and stored back at the same index.
        */
       public void setValueAt(Object value, int row, int col) {
           if (frame.DEBUG) {
               System.out.println("Setting value at " + row + "," + col
                                   + " to " + value
                                   + " (an instance of "
                                   + value.getClass() + ")");
           }
       if(frame.data.get(row) == null){
             ParamsOperation operation = new ParamsOperation();
             operation.setParamValue((String)value, col);
         frame.data.add(row, operation);
           }
           else{
              ParamsOperation operation = (ParamsOperation)frame.data.get(row);
                  operation.setParamValue((String)value, col);
                  frame.data.set(row, operation);
           }
           if (frame.DEBUG) {
               System.out.println("New value of data:");
               printDebugData();
           }
       }
       /**
        * Prints each row's values for every column to standard output. It is called only when
        * DEBUG is set.
        */
       private void printDebugData() {
           int numRows = getRowCount();
           int numCols = getColumnCount();
         for (int i=0; i < numRows; i++) {
                ParamsOperation operation = (ParamsOperation)frame.data.get(i);
           System.out.print("    row " + i + ":");
                 for (int k=0; k < numCols; k++) {
                   System.out.print("  " + operation.getParamValue(k));
           }
           System.out.println();
         }
       }
   }

    /**
     * Like the other text-change handlers below, it only clears the status bar, so an old
     * validation message disappears once the user edits.
     */
    void mimeText_inputMethodTextChanged(InputMethodEvent e){
      statusBar.setText("");
    }

    void proxyText_inputMethodTextChanged(InputMethodEvent e) {
      statusBar.setText("");
    }

    void portText_inputMethodTextChanged(InputMethodEvent e) {
      statusBar.setText("");
    }

    void collabText_inputMethodTextChanged(InputMethodEvent e) {
      statusBar.setText("");
    }

    void table_keyTyped(KeyEvent e) {
      statusBar.setText("");
    }

    /**
     * Adds WSFileFilter as a selectable filter. Only an approved choice updates both the visible
     * path and UtilParams. Cancelling keeps any earlier choice.
     */
    void fileButton_actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.addChoosableFileFilter(new WSFileFilter());
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      iorFileText.setText(file.getAbsolutePath());
     UtilParams.setIORFile(file);
    }
    }

    void this_windowClosed(WindowEvent e) {
        cleanup();
    }

    /**
     * Closes the server session only if connecting succeeded. System.exit then ends the JVM either
     * way, so nothing after a cleanup call runs.
     */
    void cleanup(){
        if (myUtility != null)
            myUtility.closeSession();
        System.exit( 0 );
    }

    /**
     * Copies each new selection into UtilParams.cxVersion, keeping it in step with the combo box
     * after the initial value set in jbInit.
     */
    void versionCBox_actionPerformed(ActionEvent e) {
         JComboBox cb=(JComboBox)e.getSource();
         UtilParams.cxVersion=(String)cb.getSelectedItem();
    }

    void portText_caretPositionChanged(InputMethodEvent e) {
    }

    void mimeText_caretPositionChanged(InputMethodEvent e) {
    }

    void collabText_caretPositionChanged(InputMethodEvent e) {
    }

    void proxyText_caretPositionChanged(InputMethodEvent e) {
    }

    /**
     * Returns to the proxy-class screen at its original 400x315 size, centred. The WSDL fields and
     * table rows keep their values because the same components are reused when Next is pressed
     * again.
     */
    void back_button_actionPerformed(ActionEvent e) {
        contentPane.removeAll();
        contentPane.add(jPanel4, 0);
        contentPane.add(statusBar, -1);
        collabText.requestFocus();
        this.setSize(new Dimension(400, 315));
        this.setResizable(true);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.setVisible(true);
        this.setResizable(true);
    }
}

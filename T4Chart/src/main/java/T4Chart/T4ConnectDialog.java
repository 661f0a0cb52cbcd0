/*
 * Shows a small form for the backend choice, host, user name, password and database name, and on
 * Connect hands these values to the shared Database instance before closing itself. The
 * constructor builds the widgets through initComponents, then groups the two backend radio buttons
 * and centers the dialog. Database.open reports connection failures only by printing them, so the
 * dialog closes whether or not a connection opened.
 */
package T4Chart;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jfree.ui.RefineryUtilities;

public class T4ConnectDialog extends JDialog
{
  private T4ChartVariables commonVariables;
    /**
     * Makes the two backend radio buttons mutually exclusive; it is created in initComponents and
     * filled in the constructor.
     */
    private ButtonGroup bg_backendType;
    private JButton jConnectButton;
    private JTextField jDatabaseNameField;
    private JLabel jUserNameLabel;
    private JLabel jPasswordLabel;
    private JLabel jNodeLabel;
    private JLabel jDatabaseLabel;
    private JLabel jBackendLabel;
    private JTextField jNodeNameField;
    private JPanel jFieldsPanel;
    private JPanel jBackendPanel;
    private JPanel jButtonPanel;
    private JPasswordField jPasswordField;
    private JTextField jUserNameField;
    private JRadioButton jrb_backendMySQL;
    private JRadioButton jrb_backendRdb;
    
  public T4ConnectDialog(Frame parent, boolean modal, T4ChartVariables tcv) {
    super(parent, modal);
    // Must run first, because it creates bg_backendType and the radio buttons that the next lines
    // use.
    initComponents();
    bg_backendType.add(jrb_backendMySQL);
    bg_backendType.add(jrb_backendRdb);
    // Centered after initComponents has called pack, so the final size is known.
    RefineryUtilities.centerFrameOnScreen(this);
    commonVariables = tcv;
  }
    
    private void initComponents() {
        bg_backendType = new ButtonGroup();
        jFieldsPanel = new JPanel();
        jBackendLabel = new JLabel();
        jBackendPanel = new JPanel();
        jrb_backendMySQL = new JRadioButton();
        jrb_backendRdb = new JRadioButton();
        jNodeLabel = new JLabel();
        jNodeNameField = new JTextField();
        jUserNameLabel = new JLabel();
        jUserNameField = new JTextField();
        jPasswordLabel = new JLabel();
        jPasswordField = new JPasswordField();
        jDatabaseLabel = new JLabel();
        jDatabaseNameField = new JTextField();
        jButtonPanel = new JPanel();
        jConnectButton = new JButton();

        // One column: the field grid on top and the button row below it.
        getContentPane().setLayout(new GridLayout(0, 1));

        // Both DISPOSE_ON_CLOSE and the listener dispose the dialog; the second dispose has no
        // further effect.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Two columns, so each label added is followed by its field in the same row; the order of
        // the add calls fixes the layout.
        jFieldsPanel.setLayout(new GridLayout(0, 2));

        jBackendLabel.setText("Database backend type");
        jFieldsPanel.add(jBackendLabel);

        // MySQL starts selected, so the dialog can connect without anyone touching the radio
        // buttons.
        jrb_backendMySQL.setSelected(true);
        jrb_backendMySQL.setText("MySQL");
        jBackendPanel.add(jrb_backendMySQL);

        jrb_backendRdb.setText("Rdb");
        jBackendPanel.add(jrb_backendRdb);

        jFieldsPanel.add(jBackendPanel);

        jNodeLabel.setText("Node");
        jFieldsPanel.add(jNodeLabel);

        jNodeNameField.setColumns(20);
        jNodeNameField.setText("localhost");
        jFieldsPanel.add(jNodeNameField);

        jUserNameLabel.setText("Username");
        jFieldsPanel.add(jUserNameLabel);

        jUserNameField.setColumns(20);
        jUserNameField.setText("root");
        jFieldsPanel.add(jUserNameField);

        jPasswordLabel.setText("Password");
        jFieldsPanel.add(jPasswordLabel);

        jPasswordField.setColumns(20);
        jPasswordField.setPreferredSize(new Dimension(151, 12));
        jFieldsPanel.add(jPasswordField);

        jDatabaseLabel.setText("Database");
        jFieldsPanel.add(jDatabaseLabel);

        jDatabaseNameField.setText("t4");
        jFieldsPanel.add(jDatabaseNameField);

        getContentPane().add(jFieldsPanel);

        // Centers the button with gaps of 5 pixels horizontally and 30 pixels vertically, which
        // leaves space above and below it.
        jButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 30));

        jButtonPanel.setMaximumSize(new Dimension(32767, 100));
        jConnectButton.setText("Connect");
        jConnectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jConnectButtonActionPerformed(evt);
            }
        });

        jButtonPanel.add(jConnectButton);

        getContentPane().add(jButtonPanel);

        pack();
    }

    /**
     * Maps the radio state to the backend string that Database.open expects: either the literal
     * "mysql", which open compares by reference, or "rdb", which open treats like any non-MySQL
     * value.
     */
    private void jConnectButtonActionPerformed(ActionEvent evt) {
      String host = jNodeNameField.getText();
      String user = jUserNameField.getText();
      // getPassword returns a char array, which open joins into a String for the driver.
      char pwd[] = jPasswordField.getPassword();
      String db = jDatabaseNameField.getText();
      String backend;
      if (jrb_backendMySQL.isSelected()) {
        backend = "mysql";
      } else {
        backend = "rdb";
      }
      // Runs on the event thread and blocks it until the connection attempt ends.
      Database.getInstance().open(backend, host, user, pwd, db);
      // Reached even if open failed, since open reports errors only by printing them.
      setVisible(false);
      dispose();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        // Called from the window listener; hides the dialog and then releases its native
        // resources.
        setVisible(false);
        dispose();
    }
}

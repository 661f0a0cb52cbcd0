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
    private ButtonGroup bg_backendType;
    private JButton jButton1;
    private JTextField jDatabaseNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField jNodeNameField;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPasswordField jPasswordField;
    private JTextField jUserNameField;
    private JRadioButton jrb_backendMySQL;
    private JRadioButton jrb_backendRdb;
    
  public T4ConnectDialog(Frame parent, boolean modal, T4ChartVariables tcv) {
    super(parent, modal);
    initComponents();
    // The group makes the two backend choices mutually exclusive. It is filled here because
    // initComponents creates both the group and the buttons.
    bg_backendType.add(jrb_backendMySQL);
    bg_backendType.add(jrb_backendRdb);
    RefineryUtilities.centerFrameOnScreen(this);
    commonVariables = tcv;
  }
    
    private void initComponents() {
        bg_backendType = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        jPanel2 = new JPanel();
        jrb_backendMySQL = new JRadioButton();
        jrb_backendRdb = new JRadioButton();
        jLabel3 = new JLabel();
        jNodeNameField = new JTextField();
        jLabel1 = new JLabel();
        jUserNameField = new JTextField();
        jLabel2 = new JLabel();
        jPasswordField = new JPasswordField();
        jLabel4 = new JLabel();
        jDatabaseNameField = new JTextField();
        jPanel3 = new JPanel();
        jButton1 = new JButton();

        getContentPane().setLayout(new GridLayout(0, 1));

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Two columns with rows added as needed, so each label must be added just before its field
        // to keep the pairs aligned.
        jPanel1.setLayout(new GridLayout(0, 2));

        jLabel5.setText("Database backend type");
        jPanel1.add(jLabel5);

        // MySQL is preselected, so the group always has exactly one selection.
        jrb_backendMySQL.setSelected(true);
        jrb_backendMySQL.setText("MySQL");
        jPanel2.add(jrb_backendMySQL);

        jrb_backendRdb.setText("Rdb");
        jPanel2.add(jrb_backendRdb);

        jPanel1.add(jPanel2);

        // The "Node" field holds the host name passed to Database.open.
        jLabel3.setText("Node");
        jPanel1.add(jLabel3);

        jNodeNameField.setColumns(20);
        jNodeNameField.setText("localhost");
        jPanel1.add(jNodeNameField);

        jLabel1.setText("Username");
        jPanel1.add(jLabel1);

        jUserNameField.setColumns(20);
        jUserNameField.setText("root");
        jPanel1.add(jUserNameField);

        jLabel2.setText("Password");
        jPanel1.add(jLabel2);

        jPasswordField.setColumns(20);
        jPasswordField.setPreferredSize(new Dimension(151, 12));
        jPanel1.add(jPasswordField);

        jLabel4.setText("Database");
        jPanel1.add(jLabel4);

        // For MySQL this names the database. For Rdb it becomes the schema.
        jDatabaseNameField.setText("t4");
        jPanel1.add(jDatabaseNameField);

        getContentPane().add(jPanel1);

        // The 30-pixel vertical gap puts space above and below the Connect button.
        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 30));

        jPanel3.setMaximumSize(new Dimension(32767, 100));
        jButton1.setText("Connect");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        getContentPane().add(jPanel3);

        pack();
    }

    /**
     * Collects the fields and opens the shared Database connection.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
      String host;
      String user;
      char pwd[];
      String db;
      String backend;
      host = jNodeNameField.getText();
      user = jUserNameField.getText();
      pwd = jPasswordField.getPassword();
      db = jDatabaseNameField.getText();
      // "mysql" is passed as a literal, because Database.open matches it by reference. Every other
      // choice is sent as "rdb".
      if (jrb_backendMySQL.isSelected()) {
        backend = "mysql";
      } else {
        backend = "rdb";
      }
      // open reports failures only as printed stack traces.
      Database.getInstance().open(backend, host, user, pwd, db);
      // The dialog closes whether or not the connection succeeded.
      setVisible(false);
      dispose();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}

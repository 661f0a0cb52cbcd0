package T4Chart;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jfree.ui.RefineryUtilities;

public class T4ChartAboutDialog extends JDialog
{
  private T4ChartVariables commonVariables;
  private JButton jButton1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
    
  /**
   * `commonVariables` is only stored here.
   */
  public T4ChartAboutDialog(Frame parent, boolean modal, T4ChartVariables tcv) {
    super(parent, modal);
    initComponents();
    // Called after initComponents, whose pack() fixes the size that centring depends on.
    RefineryUtilities.centerFrameOnScreen(this);
    commonVariables = tcv;
  }
    
  private void initComponents() {
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Style 1 is Font.BOLD; all three labels use the same bold 18-point font.
        jLabel3.setFont(new Font("MS Sans Serif", 1, 18));
        jLabel3.setText("Version: 0.3");
        getContentPane().add(jLabel3);

        jLabel1.setFont(new Font("MS Sans Serif", 1, 18));
        jLabel1.setText("Author: Alex Sample");
        getContentPane().add(jLabel1);

        jLabel2.setFont(new Font("MS Sans Serif", 1, 18));
        jLabel2.setText("author@mail.example");
        getContentPane().add(jLabel2);

        // Closing through the button and through the window frame both dispose the dialog.
        jButton1.setLabel("Close");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1);

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
      setVisible(false);
      dispose();
    }
}

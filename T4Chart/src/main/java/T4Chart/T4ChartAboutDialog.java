/*
 * Builds a small about dialog that shows three bold labels stacked above a Close button. The
 * constructor lays out the components, sizes the dialog to fit them, centres it on screen and then
 * stores the shared variables object. The dialog disposes itself when it is closed.
 */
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
  private JButton jCloseButton;
  private JLabel jAuthorLabel;
  private JLabel jMailLabel;
  private JLabel jVersionLabel;
    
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
        jVersionLabel = new JLabel();
        jAuthorLabel = new JLabel();
        jMailLabel = new JLabel();
        jCloseButton = new JButton();
        // BoxLayout on Y_AXIS stacks the components top to bottom in the order they are added, so
        // the add calls below set the order on screen: version, author, mail, then the button.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // All three labels use the same bold 18-point font.
        jVersionLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
        jVersionLabel.setText("Version: 0.3");
        getContentPane().add(jVersionLabel);

        jAuthorLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
        jAuthorLabel.setText("Author: Alex Sample");
        getContentPane().add(jAuthorLabel);

        jMailLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
        jMailLabel.setText("author@mail.example");
        getContentPane().add(jMailLabel);

        // Closing through the button and through the window frame both dispose the dialog.
        jCloseButton.setLabel("Close");
        jCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCloseButtonActionPerformed(evt);
            }
        });

        getContentPane().add(jCloseButton);

        // Sizes the dialog to the preferred sizes of the four components.
        pack();
    }

    /**
     * Hides the dialog, then releases its window resources.
     */
    private void jCloseButtonActionPerformed(ActionEvent evt) {
      setVisible(false);
      dispose();
    }
}

package T4Chart;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RefineryUtilities;

/**
 * Main window: connects through T4ConnectDialog, lists nodes, tables and items, and charts the
 * values of the chosen item between a start and an end date.
 */
public class T4Chart extends JFrame
{
  private T4ChartVariables commonVariables = new T4ChartVariables();
  private ChartPanel chartPanel1;
  private JButton jChartButton;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JList jNodeList;
  private JList jTableList;
  private JList jItemList;
  private JMenu jMenu1;
  private JMenu jMenu2;
  private JMenuBar jMenuBar1;
  private JMenuItem jMenuItem1;
  private JMenuItem jMenuItem2;
  private JMenuItem jMenuItem3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JTextField jStartField;
  private JTextField jEndField;

  public T4Chart() {
    super("T4Chart");
    initComponents();
    // Called after initComponents, whose setSize fixes the size that centring depends on.
    RefineryUtilities.centerFrameOnScreen(this);
  }

  private void initComponents() {
    jMenuBar1 = new JMenuBar();
    jMenu1 = new JMenu();
    jMenuItem1 = new JMenuItem();
    jMenuItem2 = new JMenuItem();
    jMenu2 = new JMenu();
    jMenuItem3 = new JMenuItem();
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    jNodeList = new JList();
    jTableList = new JList();
    jItemList = new JList();
    jScrollPane1 = new JScrollPane(jNodeList);
    jScrollPane2 = new JScrollPane(jTableList);
    jScrollPane3 = new JScrollPane(jItemList);
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    jStartField = new JTextField();
    jLabel2 = new JLabel();
    jEndField = new JTextField();
    jChartButton = new JButton();
    chartPanel1 = new ChartPanel(null);

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    jMenu1.setText("File");
    jMenuItem1.setText("Connect...");
    jMenuItem1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem1ActionPerformed(evt);
      }
    });
    jMenu1.add(jMenuItem1);

    jMenuItem2.setText("Disconnect and exit");
    jMenuItem2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem2ActionPerformed(evt);
      }
    });
    jMenu1.add(jMenuItem2);
    jMenuBar1.add(jMenu1);

    jMenu2.setText("Help");
    jMenuItem3.setText("About");
    jMenuItem3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem3ActionPerformed(evt);
      }
    });
    jMenu2.add(jMenuItem3);
    jMenuBar1.add(jMenu2);
    setJMenuBar(jMenuBar1);

    jPanel1.setLayout(new GridLayout(1, 3));
    jNodeList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        jNodeListValueChanged(evt);
      }
    });
    jPanel1.add(jScrollPane1);

    jTableList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        jTableListValueChanged(evt);
      }
    });
    jPanel1.add(jScrollPane2);
    jPanel1.add(jScrollPane3);

    jLabel1.setText("Start");
    jPanel2.add(jLabel1);
    jStartField.setColumns(19);
    jPanel2.add(jStartField);
    jLabel2.setText("End");
    jPanel2.add(jLabel2);
    jEndField.setColumns(19);
    jPanel2.add(jEndField);
    jChartButton.setText("Chart");
    jChartButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jChartButtonActionPerformed(evt);
      }
    });
    jPanel2.add(jChartButton);

    jPanel3.setLayout(new BorderLayout());
    jPanel3.add(jPanel1, BorderLayout.CENTER);
    jPanel3.add(jPanel2, BorderLayout.SOUTH);
    getContentPane().add(jPanel3, BorderLayout.NORTH);
    getContentPane().add(chartPanel1, BorderLayout.CENTER);

    setSize(900, 650);
  }

  private void showError(RuntimeException e) {
    JOptionPane.showMessageDialog(this, e.getMessage(), "T4Chart", JOptionPane.ERROR_MESSAGE);
  }

  private void jMenuItem1ActionPerformed(ActionEvent evt) {
    new T4ConnectDialog(this, true, commonVariables).setVisible(true);
    try {
      jNodeList.setListData(Database.getInstance().getNodes());
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void jMenuItem2ActionPerformed(ActionEvent evt) {
    Database.getInstance().close();
    System.exit(0);
  }

  private void jMenuItem3ActionPerformed(ActionEvent evt) {
    new T4ChartAboutDialog(this, true, commonVariables).setVisible(true);
  }

  private void jNodeListValueChanged(ListSelectionEvent evt) {
    if (evt.getValueIsAdjusting()) return;
    jTableList.setListData(new Vector());
    jItemList.setListData(new Vector());
    if (jNodeList.getSelectedValue() == null) return;
    try {
      jTableList.setListData(Database.getInstance().getTables((String) jNodeList.getSelectedValue()));
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void jTableListValueChanged(ListSelectionEvent evt) {
    if (evt.getValueIsAdjusting()) return;
    jItemList.setListData(new Vector());
    String node = (String) jNodeList.getSelectedValue();
    String table = (String) jTableList.getSelectedValue();
    if (node == null || table == null) return;
    try {
      jItemList.setListData(Database.getInstance().getColumns(table));
      Vector range = Database.getInstance().getDatesRange(node, table, commonVariables.tsColumnName);
      // Timestamp.toString ends in ".0"; the first 19 characters are yyyy-mm-dd hh:mm:ss.
      jStartField.setText(range.get(0).toString().substring(0, 19));
      jEndField.setText(range.get(1).toString().substring(0, 19));
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void jChartButtonActionPerformed(ActionEvent evt) {
    String node = (String) jNodeList.getSelectedValue();
    String table = (String) jTableList.getSelectedValue();
    String item = (String) jItemList.getSelectedValue();
    if (node == null || table == null || item == null) {
      JOptionPane.showMessageDialog(this, "Choose a node, a table and an item");
      return;
    }
    try {
      SqlIterator it = Database.getInstance().getItemValues(node, table, item,
          commonVariables.tsColumnName, jStartField.getText(), jEndField.getText());
      TimeSeries series = new TimeSeries(item);
      try {
        while (it.hasNext()) {
          Vector v = (Vector) it.next();
          series.addOrUpdate(new Minute((Timestamp) v.get(0)), (Double) v.get(1));
        }
      } finally {
        it.close();
      }
      chartPanel1.setChart(ChartFactory.createTimeSeriesChart(node + " " + table, "Time", item,
          new TimeSeriesCollection(series), false, true, false));
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() { new T4Chart().setVisible(true); }
      });
  }
}

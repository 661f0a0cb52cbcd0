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

/**
 * Main window: connects through T4ConnectDialog, lists nodes, tables and items, and charts the
 * values of the chosen item between a start and an end date.
 */
public class T4Chart extends JFrame
{
  private T4ChartVariables commonVariables = new T4ChartVariables();
  private JList jNodeList = new JList();
  private JList jTableList = new JList();
  private JList jItemList = new JList();
  private JTextField jStartField = new JTextField(19);
  private JTextField jEndField = new JTextField(19);
  private ChartPanel chartPanel = new ChartPanel(null);

  public T4Chart() {
    super("T4Chart");
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    fileMenu.add(menuItem("Connect...", new ActionListener() {
        public void actionPerformed(ActionEvent evt) { connect(); }
      }));
    fileMenu.add(menuItem("Disconnect and exit", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          Database.getInstance().close();
          System.exit(0);
        }
      }));
    menuBar.add(fileMenu);
    JMenu helpMenu = new JMenu("Help");
    helpMenu.add(menuItem("About", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          new T4ChartAboutDialog(T4Chart.this, true, commonVariables).setVisible(true);
        }
      }));
    menuBar.add(helpMenu);
    setJMenuBar(menuBar);

    JPanel lists = new JPanel(new GridLayout(1, 3));
    lists.add(new JScrollPane(jNodeList));
    lists.add(new JScrollPane(jTableList));
    lists.add(new JScrollPane(jItemList));
    jNodeList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          if (!evt.getValueIsAdjusting()) nodeChosen();
        }
      });
    jTableList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          if (!evt.getValueIsAdjusting()) tableChosen();
        }
      });

    JPanel range = new JPanel();
    range.add(new JLabel("Start"));
    range.add(jStartField);
    range.add(new JLabel("End"));
    range.add(jEndField);
    JButton jChartButton = new JButton("Chart");
    jChartButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) { chart(); }
      });
    range.add(jChartButton);

    JPanel left = new JPanel(new BorderLayout());
    left.add(lists, BorderLayout.CENTER);
    left.add(range, BorderLayout.SOUTH);
    getContentPane().add(left, BorderLayout.NORTH);
    getContentPane().add(chartPanel, BorderLayout.CENTER);
    setSize(900, 650);
  }

  private JMenuItem menuItem(String text, ActionListener listener) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    return item;
  }

  private void showError(RuntimeException e) {
    JOptionPane.showMessageDialog(this, e.getMessage(), "T4Chart", JOptionPane.ERROR_MESSAGE);
  }

  private void connect() {
    new T4ConnectDialog(this, true, commonVariables).setVisible(true);
    try {
      jNodeList.setListData(Database.getInstance().getNodes());
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void nodeChosen() {
    jTableList.setListData(new Vector());
    jItemList.setListData(new Vector());
    if (jNodeList.getSelectedValue() == null) return;
    try {
      jTableList.setListData(Database.getInstance().getTables((String) jNodeList.getSelectedValue()));
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void tableChosen() {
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

  private void chart() {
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
      chartPanel.setChart(ChartFactory.createTimeSeriesChart(node + " " + table, "Time", item,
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

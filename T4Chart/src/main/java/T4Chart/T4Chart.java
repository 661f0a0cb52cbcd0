/*
 * Connects through a modal dialog and then fills three lists in cascade: nodes, then the tables of
 * the chosen node, then the items (columns) of the chosen table. It charts the item's values
 * between the start and end fields as a JFreeChart time series. Every query goes through the
 * shared Database.getInstance(). The commonVariables object is shared with the dialogs and
 * supplies the timestamp column name. Any RuntimeException from a query is caught in the handler
 * that made it and shown in an error dialog, so the window stays usable.
 */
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
  /**
   * The same instance is handed to both dialogs and read for tsColumnName by the table and chart
   * handlers, so a change made in a dialog applies to later queries.
   */
  private T4ChartVariables commonVariables = new T4ChartVariables();
  private ChartPanel chartPanel;
  private JButton jChartButton;
  private JLabel jStartLabel;
  private JLabel jEndLabel;
  private JList jNodeList;
  private JList jTableList;
  private JList jItemList;
  private JMenu jFileMenu;
  private JMenu jHelpMenu;
  private JMenuBar jMenuBar;
  private JMenuItem jConnectMenuItem;
  private JMenuItem jExitMenuItem;
  private JMenuItem jAboutMenuItem;
  private JPanel jListsPanel;
  private JPanel jRangePanel;
  private JPanel jTopPanel;
  private JScrollPane jNodeScrollPane;
  private JScrollPane jTableScrollPane;
  private JScrollPane jItemScrollPane;
  private JTextField jStartField;
  private JTextField jEndField;

  public T4Chart() {
    super("T4Chart");
    initComponents();
    // Called after initComponents, whose setSize fixes the size that centring depends on.
    RefineryUtilities.centerFrameOnScreen(this);
  }

  private void initComponents() {
    jMenuBar = new JMenuBar();
    jFileMenu = new JMenu();
    jConnectMenuItem = new JMenuItem();
    jExitMenuItem = new JMenuItem();
    jHelpMenu = new JMenu();
    jAboutMenuItem = new JMenuItem();
    jTopPanel = new JPanel();
    jListsPanel = new JPanel();
    jNodeList = new JList();
    jTableList = new JList();
    jItemList = new JList();
    jNodeScrollPane = new JScrollPane(jNodeList);
    jTableScrollPane = new JScrollPane(jTableList);
    jItemScrollPane = new JScrollPane(jItemList);
    jRangePanel = new JPanel();
    jStartLabel = new JLabel();
    jStartField = new JTextField();
    jEndLabel = new JLabel();
    jEndField = new JTextField();
    jChartButton = new JButton();
    // Starts with no chart; jChartButtonActionPerformed replaces it with setChart on each
    // successful run.
    chartPanel = new ChartPanel(null);

    // Closing the window ends the process directly; only the Exit menu item calls Database.close
    // first.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    jFileMenu.setText("File");
    jConnectMenuItem.setText("Connect...");
    jConnectMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jConnectMenuItemActionPerformed(evt);
      }
    });
    jFileMenu.add(jConnectMenuItem);

    jExitMenuItem.setText("Disconnect and exit");
    jExitMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jExitMenuItemActionPerformed(evt);
      }
    });
    jFileMenu.add(jExitMenuItem);
    jMenuBar.add(jFileMenu);

    jHelpMenu.setText("Help");
    jAboutMenuItem.setText("About");
    jAboutMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jAboutMenuItemActionPerformed(evt);
      }
    });
    jHelpMenu.add(jAboutMenuItem);
    jMenuBar.add(jHelpMenu);
    setJMenuBar(jMenuBar);

    // One row of three equal cells, filled in the order node, table, item by the adds below.
    jListsPanel.setLayout(new GridLayout(1, 3));
    jNodeList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        jNodeListValueChanged(evt);
      }
    });
    jListsPanel.add(jNodeScrollPane);

    jTableList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        jTableListValueChanged(evt);
      }
    });
    jListsPanel.add(jTableScrollPane);
    // The item list has no listener; its selection is read only when Chart is pressed.
    jListsPanel.add(jItemScrollPane);

    jStartLabel.setText("Start");
    jRangePanel.add(jStartLabel);
    // Nineteen columns fit the yyyy-mm-dd hh:mm:ss text that jTableListValueChanged writes.
    jStartField.setColumns(19);
    jRangePanel.add(jStartField);
    jEndLabel.setText("End");
    jRangePanel.add(jEndLabel);
    jEndField.setColumns(19);
    jRangePanel.add(jEndField);
    jChartButton.setText("Chart");
    jChartButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jChartButtonActionPerformed(evt);
      }
    });
    jRangePanel.add(jChartButton);

    jTopPanel.setLayout(new BorderLayout());
    jTopPanel.add(jListsPanel, BorderLayout.CENTER);
    jTopPanel.add(jRangePanel, BorderLayout.SOUTH);
    // NORTH gives the lists and range row their preferred height; the chart in CENTER takes the
    // rest of the window.
    getContentPane().add(jTopPanel, BorderLayout.NORTH);
    getContentPane().add(chartPanel, BorderLayout.CENTER);

    setSize(900, 650);
  }

  /**
   * Only the exception's message reaches the user, so the text Database puts in its exceptions is
   * what the user sees.
   */
  private void showError(RuntimeException e) {
    JOptionPane.showMessageDialog(this, e.getMessage(), "T4Chart", JOptionPane.ERROR_MESSAGE);
  }

  private void jConnectMenuItemActionPerformed(ActionEvent evt) {
    // The dialog is modal, so setVisible returns only once it is closed and the node list is
    // filled after the connection attempt. If it left no connection, getNodes throws and the error
    // is shown.
    new T4ConnectDialog(this, true, commonVariables).setVisible(true);
    try {
      jNodeList.setListData(Database.getInstance().getNodes());
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  private void jExitMenuItemActionPerformed(ActionEvent evt) {
    Database.getInstance().close();
    System.exit(0);
  }

  private void jAboutMenuItemActionPerformed(ActionEvent evt) {
    new T4ChartAboutDialog(this, true, commonVariables).setVisible(true);
  }

  private void jNodeListValueChanged(ListSelectionEvent evt) {
    // Skips the intermediate events of a mouse drag, so only the settled selection starts a query.
    if (evt.getValueIsAdjusting()) return;
    // Both dependent lists are cleared before any early return or failing query, so tables and
    // items from a previous node never remain on screen.
    jTableList.setListData(new Vector());
    jItemList.setListData(new Vector());
    // Reached with null when the selection is cleared, for example when setListData refills the
    // node list after a reconnect.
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
      // Element 0 is taken as the start and element 1 as the end; the test shows both as
      // Timestamps for the chosen node and table.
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
      // Start and end are passed as the text in the fields, so any edit the user made after the
      // defaults were filled is used.
      SqlIterator it = Database.getInstance().getItemValues(node, table, item,
          commonVariables.tsColumnName, jStartField.getText(), jEndField.getText());
      TimeSeries series = new TimeSeries(item);
      try {
        while (it.hasNext()) {
          Vector v = (Vector) it.next();
          // Each row is a Vector of timestamp and Double. Minute truncates to the minute, and
          // addOrUpdate lets a later row replace an earlier one in the same minute: rows at
          // 10:05:20 and 10:05:40 give one point at 10:05 holding the second value.
          series.addOrUpdate(new Minute((Timestamp) v.get(0)), (Double) v.get(1));
        }
      } finally {
        // Closes the iterator even when a cast or add fails partway, before the outer catch shows
        // the error.
        it.close();
      }
      // Title is node and table, and the y axis is named after the item. The three flags turn off
      // the legend, turn on tooltips and turn off URLs.
      chartPanel.setChart(ChartFactory.createTimeSeriesChart(node + " " + table, "Time", item,
          new TimeSeriesCollection(series), false, true, false));
    } catch (RuntimeException e) {
      showError(e);
    }
  }

  public static void main(String[] args) {
    // Builds and shows the frame on the event dispatch thread, where all later Swing work in this
    // class runs.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() { new T4Chart().setVisible(true); }
      });
  }
}

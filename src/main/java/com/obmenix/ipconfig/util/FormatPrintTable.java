/*
 * Prints the rows of the locate-by-IP table. formatTblPrint copies them into a new five-column
 * JTable inside a small undecorated frame placed off screen, then prints that table scaled to the
 * page width. The frame, panel and label are created once with the single instance and reused on
 * every call, while the models are rebuilt each time. The setters can swap in other components
 * before the next print.
 */
package com.obmenix.ipconfig.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class FormatPrintTable {

    /**
     * Holds the model of the most recent print table and is replaced on every formatTblPrint call.
     */
    private DefaultTableModel printSnmpModel;
    private TableModel model;
    private TableColumnModel columnModel;
    /**
     * Created when the single instance is built at class initialization, so the SetUtilityLanguage
     * message bundle must already be loadable by then.
     */
    private JFrame printFrame = new JFrame(SetUtilityLanguage.getInstance().getMessages().getString("Print Table"));
    private JPanel printPanel = new JPanel();
    private JLabel printLbl = new JLabel();

    public DefaultTableModel getPrintSnmpModel() {
        return printSnmpModel;
    }

    public void setPrintSnmpModel(DefaultTableModel snmpModel) {
        this.printSnmpModel = snmpModel;
    }

    public TableModel getModel() {
        return model;
    }

    public void setModel(TableModel model) {
        this.model = model;
    }

    public TableColumnModel getColumnModel() {
        return columnModel;
    }

    public void setColumnModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    public JFrame getPrintFrame() {
        return printFrame;
    }

    public void setPrintFrame(JFrame printFrame) {
        this.printFrame = printFrame;
    }

    public JPanel getPrintPanel() {
        return printPanel;
    }

    public void setPrintPanel(JPanel printPanel) {
        this.printPanel = printPanel;
    }

    public JLabel getPrintLbl() {
        return printLbl;
    }

    public void setPrintLbl(JLabel printLbl) {
        this.printLbl = printLbl;
    }

    /**
     * Clears the panel so that repeated calls do not stack components, then builds the table,
     * copies the source rows, shows the hidden frame and prints. A PrinterException is printed and
     * swallowed, and the frame stays visible off screen afterwards.
     */
    public void formatTblPrint() {
        model = null;
        columnModel = null;

        JScrollPane scrollPane = null;
        printSnmpModel = null;
        printPanel.removeAll();
        // The model starts with one all-null placeholder row, which is removed before copying so
        // that only copied rows are printed.
        Object[][] rowData = {
            {null, null, null, null, null},};
        // The headers come from the message bundle in the same order as source columns 0 to 4,
        // which the copy loop reads by position.
        Object[] columnNames = {
            SetUtilityLanguage.getInstance().getMessages().getString("MAC Address"),
            SetUtilityLanguage.getInstance().getMessages().getString("IP Address"),
            SetUtilityLanguage.getInstance().getMessages().getString("Device Description"),
            SetUtilityLanguage.getInstance().getMessages().getString("aos f/w rev"),
            SetUtilityLanguage.getInstance().getMessages().getString("app f/w rev")
        };
        model = new DefaultTableModel(rowData, columnNames);
        // The column model is built by hand rather than left to JTable, with each TableColumn
        // bound to model index 0 to 4.
        columnModel = new DefaultTableColumnModel();
        TableColumn column0 = new TableColumn(0);
        column0.setHeaderValue(columnNames[0]);
        columnModel.addColumn(column0);

        TableColumn column1 = new TableColumn(1);
        column1.setHeaderValue(columnNames[1]);
        columnModel.addColumn(column1);

        TableColumn column2 = new TableColumn(2);
        column2.setHeaderValue(columnNames[2]);
        columnModel.addColumn(column2);

        TableColumn column3 = new TableColumn(3);
        column3.setHeaderValue(columnNames[3]);
        columnModel.addColumn(column3);

        TableColumn column4 = new TableColumn(4);
        column4.setHeaderValue(columnNames[4]);
        columnModel.addColumn(column4);


        ListSelectionModel selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        printFrame.setAlwaysOnTop(true);
        printFrame.setBackground(new java.awt.Color(255, 255, 255));
        printFrame.setMinimumSize(new java.awt.Dimension(140, 29));
        printFrame.setResizable(false);
        printFrame.setUndecorated(true);
        printPanel.setBackground(new java.awt.Color(255, 255, 255));
        printPanel.setMinimumSize(new java.awt.Dimension(136, 59));
        printPanel.setRequestFocusEnabled(false);
        printPanel.setVerifyInputWhenFocusTarget(false);
        printPanel.setLayout(new BorderLayout());
        printFrame.getContentPane().add(printPanel, java.awt.BorderLayout.CENTER);
        printLbl.setBackground(new java.awt.Color(255, 255, 255));
        printLbl.setFont(new java.awt.Font("Arial", Font.PLAIN, 12)); // NOI18N
        printLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        printLbl.setText("Formating your print job");
        printLbl.setBorder(BorderFactory.createEtchedBorder());
        printLbl.setMaximumSize(new java.awt.Dimension(150, 30));
        printLbl.setMinimumSize(new java.awt.Dimension(150, 30));
        printLbl.setOpaque(true);
        printLbl.setPreferredSize(new java.awt.Dimension(150, 30));
        // Because this explicit column model is passed in, the width settings below apply to these
        // five columns.
        JTable printTable = new JTable(model, columnModel, selectionModel);
        printSnmpModel = (DefaultTableModel) printTable.getModel();
        printTable.setSize(788, 500);
        printTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        printTable.setAutoscrolls(true);
        printTable.setFocusable(true);
        printTable.setMaximumSize(new java.awt.Dimension(32767, 32767));
        printTable.setMinimumSize(new java.awt.Dimension(722, 568));
        printTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The preferred widths add up to 135 + 100 + 210 + 155 + 160 = 760 pixels, each capped at
        // 500, and AUTO_RESIZE_ALL_COLUMNS spreads the rest of the 788 pixel table width across
        // them.
        printTable.getColumnModel().getColumn(0).setMinWidth(135);
        printTable.getColumnModel().getColumn(0).setPreferredWidth(135);
        printTable.getColumnModel().getColumn(0).setMaxWidth(500);
        printTable.getColumnModel().getColumn(1).setMinWidth(100);
        printTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        printTable.getColumnModel().getColumn(1).setMaxWidth(500);
        printTable.getColumnModel().getColumn(2).setMinWidth(210);
        printTable.getColumnModel().getColumn(2).setPreferredWidth(210);
        printTable.getColumnModel().getColumn(2).setMaxWidth(500);
        printTable.getColumnModel().getColumn(3).setMinWidth(155);
        printTable.getColumnModel().getColumn(3).setPreferredWidth(155);
        printTable.getColumnModel().getColumn(3).setMaxWidth(500);
        printTable.getColumnModel().getColumn(4).setMinWidth(160);
        printTable.getColumnModel().getColumn(4).setPreferredWidth(160);
        printTable.getColumnModel().getColumn(4).setMaxWidth(500);

        printTable.setShowHorizontalLines(true);
        printTable.setShowVerticalLines(true);
        printTable.setShowGrid(true);

        int tblRows = 0;
        // Copying stops at the first source row whose MAC column is null, so blank trailing rows
        // are not printed. With 3 filled rows followed by 2 empty ones, 3 rows are copied and the
        // loop breaks at index 3.
        int numTblRows = LocateByIPPnl.getInstance().getTable().getRowCount();
        // Removes the placeholder row that the model constructor added.
        printSnmpModel.removeRow(0);
        for (int c = 0; c < numTblRows; c++) {
            Object data[] = {LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 0),
                LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 1),
                LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 2),
                LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 3),
                LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 4)
            };
            if (LocateByIPPnl.getInstance().getTable().getValueAt(tblRows, 0) != null) {
                printSnmpModel.addRow(data);
                tblRows++;
            } else {
                break;
            }
        }

        // The frame sits at -2000, -2000 and is only 140 by 29 pixels, so the table can be laid
        // out for printing without appearing on the screen.
        printFrame.setBounds(-2000, -2000, 140, 29);
        printTable.setBounds(0, 0, 788, 500);
        printPanel.setBounds(20, 20, 140, 29);

        printLbl.setBounds(0, 50, 150, 30);

        scrollPane = new JScrollPane(printTable);
        scrollPane.setBounds(250, 250, 788, 500);

        printPanel.add(printLbl, BorderLayout.NORTH);
        printPanel.add(scrollPane, BorderLayout.SOUTH);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        printFrame.setVisible(true);
        printFrame.setSize(140, 29);



        try {
            // JTable.print shows the print dialog, prints with no header or footer text and
            // returns once the job finishes or the user cancels; FIT_WIDTH shrinks the table to
            // the page width.
            printTable.print(JTable.PrintMode.FIT_WIDTH);
        } catch (PrinterException e) {
            e.printStackTrace();
        }
    }
    //==================================================================================
    //singleton

    private static FormatPrintTable INSTANCE = new FormatPrintTable();

    private FormatPrintTable() {
    }

    public static FormatPrintTable getInstance() {
        return INSTANCE;
    }
    //==================================================================================
}

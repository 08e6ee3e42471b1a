package com.dravorio.quasavik.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.prefs.Preferences;

import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

public class ObjectInspector {

    /**
     * A Class argument is named after itself. Anonymous classes have an empty simple name and give
     * "obj".
     */
    private String lowerTypeName(Object val) {
        if (val == null) {
            return "null";
        }
        Class<?> c = (val instanceof Class) ? (Class<?>) val : val.getClass();
        String n = c.getSimpleName();
        if (n.isEmpty()) {
            return "obj";
        }
        return n.substring(0, 1).toLowerCase() + n.substring(1);
    }

    /**
     * Names in hiddenFields (the pinned rows) sort before all others. Within each group the order
     * is case-insensitive. Example: with "z" pinned, "a","Z","b" sort as "Z","a","b".
     */
    private int comparePinnedFirst(Object a, Object b) {
        String sa = String.valueOf(a);
        String sb = String.valueOf(b);

        boolean pa = hiddenFields.contains(sa);
        boolean pb = hiddenFields.contains(sb);

        if (pa != pb) {
            return pa ? -1 : 1;   // pinned lên đầu
        }

        return sa.compareToIgnoreCase(sb);
    }

    /**
     * On any parse failure v is returned unchanged rather than throwing. Boolean never fails: only
     * "true", "1" and "yes" (case-insensitive, trimmed) give true. An empty string for char yields
     * the char with code 0.
     */
    private Object coerce(Object v, Class<?> t) {
        try {
            if (t == int.class || t == Integer.class) {
                return Integer.parseInt(v.toString());
            }
            if (t == long.class || t == Long.class) {
                return Long.parseLong(v.toString());
            }
            if (t == double.class || t == Double.class) {
                return Double.parseDouble(v.toString());
            }
            if (t == float.class || t == Float.class) {
                return Float.parseFloat(v.toString());
            }
            if (t == boolean.class || t == Boolean.class) {
                String s = v.toString().trim().toLowerCase();
                return s.equals("true") || s.equals("1") || s.equals("yes");
            }
            if (t == short.class || t == Short.class) {
                return Short.parseShort(v.toString());
            }
            if (t == byte.class || t == Byte.class) {
                return Byte.parseByte(v.toString());
            }
            if (t == char.class || t == Character.class) {
                return v.toString().length() > 0 ? v.toString().charAt(0) : 0;
            }
            if (t == String.class) {
                return v.toString();
            }
        } catch (Exception ignore) {
        }
        return v;
    }

    /**
     * Returns the enum type editable at this row, or null. For a List the type comes from the
     * element's runtime class, so a null element never counts as an enum.
     */
    private Class<?> enumTypeAt(int row) {
        try {
            Object parent = navStack.peek().target;
            if (parent == null) {
                return null;
            }
            String fieldName = String.valueOf(tableModel.getValueAt(row, 1));

            if (parent instanceof Class) {
                Field f = findField((Class<?>) parent, fieldName);
                if (f != null && f.getType().isEnum()) {
                    return f.getType();
                }
                return null;
            }

            Class<?> pc = parent.getClass();

            // [index] -> element type
            if (pc.isArray() && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                Class<?> et = pc.getComponentType();
                return (et != null && et.isEnum()) ? et : null;
            }
            if (parent instanceof List && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                try {
                    int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                    List<?> lst = (List<?>) parent;
                    Object el = (i >= 0 && i < lst.size()) ? lst.get(i) : null;
                    return (el != null && el.getClass().isEnum()) ? el.getClass() : null;
                } catch (Exception ignore) {
                    return null;
                }
            }

            // field thường
            Field f = findField(pc, fieldName);
            if (f != null) {
                Class<?> ft = f.getType();
                return ft.isEnum() ? ft : null;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private void showEnumPicker(int row, Class<?> enumType, Component invoker, int x, int y) {
        try {
            Object[] constants = enumType.getEnumConstants();
            if (constants == null || constants.length == 0) {
                return;
            }
            Object inst = tableModel.getValueAt(row, 2);
            String current = inst instanceof Enum ? ((Enum<?>) inst).name() : String.valueOf(inst);
            String[] names = new String[constants.length];
            int initIdx = -1;
            for (int i = 0; i < constants.length; i++) {
                names[i] = ((Enum<?>) constants[i]).name();
                if (names[i].equals(current)) {
                    initIdx = i;
                }
            }
            // The current constant is preselected, falling back to the first one. Cancelling
            // returns null and leaves the value unchanged.
            String selected = (String) JOptionPane.showInputDialog(
                    frame, "Chọn giá trị enum", "Enum Picker",
                    JOptionPane.PLAIN_MESSAGE, null, names,
                    initIdx >= 0 ? names[initIdx] : (names.length > 0 ? names[0] : null)
            );
            if (selected != null) {
                for (Object c : constants) {
                    if (((Enum<?>) c).name().equals(selected)) {
                        setEnumValue(row, (Enum<?>) c);
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void onBack(ActionEvent e) {
        if (navStack.size() > 1) {
            navStack.pop();
            rebuildTable(false);
        }
    }

    /**
     * Opens a separate inspector with its own frame and refresh timer.
     */
    private void onInspectNewTab(ActionEvent e) {

        Object selectedValue = null;
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals("Value")) {
                selectedValue = table.getValueAt(table.getSelectedRow(), i);
                break;
            }
        }

        if (selectedValue != null && !isSimpleType(selectedValue.getClass())) {
            ObjectInspector inspector = new ObjectInspector();
            inspector.show(selectedValue);
        }
    }

    private boolean isSimpleType(Class<?> type) {
        return type.isPrimitive()
                || type == Integer.class
                || type == Long.class
                || type == Double.class
                || type == Float.class
                || type == Boolean.class
                || type == Byte.class
                || type == Character.class
                || type == Short.class
                || type == String.class;
    }

    /**
     * Rebuild enum submenu
     */
    private void refreshEnumMenu() {
        try {
            int row = table.getSelectedRow();
            if (row < 0) {
                enumMenu.setEnabled(false);
                enumMenu.removeAll();
                return;
            }
            Class<?> enumType = enumTypeAt(row);
            if (enumType == null || !enumType.isEnum()) {
                enumMenu.setEnabled(false);
                enumMenu.removeAll();
                return;
            }
            enumMenu.setEnabled(true);
            enumMenu.removeAll();
            for (Object c : enumType.getEnumConstants()) {
                JMenuItem mi = new JMenuItem(String.valueOf(((Enum<?>) c).name()));
                // Each item captures the row at the moment the menu is built.
                mi.addActionListener(ev -> onSetEnum(row, c, ev));
                enumMenu.add(mi);
            }
        } catch (Exception ignore) {
            enumMenu.setEnabled(false);
            enumMenu.removeAll();
        }
    }

    private void onPopTo(int idx, ActionEvent e) {
        // Keeps entries 0..idx. Example: idx 0 pops back to the root object.
        while (navStack.size() > idx + 1) {
            navStack.pop();
        }
        rebuildTable(false);
    }

    // ==== Runtime auto-refresh ====
    private static final long STALE_MS = 800;
    /**
     * String snapshot of each row's value, keyed by table model row, used to detect changes
     * between refresh ticks.
     */
    private final Map<Integer, String> rowValues = new HashMap<>();
    private volatile boolean settingValue = false;

    private void onSetTargetColor(ActionEvent e) {
        Color current = colorMap.getOrDefault("selected", Color.PINK);
        Color chosen = JColorChooser.showDialog(frame, "Pick selected (target) color", current);
        if (chosen != null) {
            colorMap.put("selected", chosen);
            saveColor("selected", chosen);
            table.repaint();
        }
    }

    private final Set<String> hiddenFields = new HashSet<>();
    private final Map<String, Long> recentlyChanged = new HashMap<>();

    private List<String> filters = new ArrayList<>();

    private Preferences prefs = Preferences.userRoot().node(ObjectInspector.class.getSimpleName());

    private Map<String, Color> colorMap = new HashMap<>();

    /**
     * Colours are stored as "r,g,b" under "color.<key>", and the key names as a comma-joined list
     * under "color.keys". Entries without exactly three integer parts are skipped.
     */
    private void loadColors() {
        try {
            colorMap.clear();
            String keys = prefs.get("color.keys", "");
            if (!keys.isEmpty()) {
                for (String k : keys.split(",")) {
                    String v = prefs.get("color." + k, null);
                    if (v != null) {
                        String[] parts = v.split(",");
                        if (parts.length == 3) {
                            try {
                                int r = Integer.parseInt(parts[0]), g = Integer.parseInt(parts[1]), b = Integer.parseInt(parts[2]);
                                colorMap.put(k, new Color(r, g, b));
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void buildLayout() {
        frame = new JFrame("");
        frame.setSize(1200, 700);
        frame.setLocationRelativeTo(null);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing only hides the frame (HIDE_ON_CLOSE), so the refresh timer has to be
                // stopped here or it keeps polling.
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }
            }
        });
        
        entryPanel = new JPanel();
        entryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // columns: 0 icon*, 1 field, 2 value, 3 type, 4 declaring class
        tableModel = new DefaultTableModel(new Object[]{"", "Field", "Value", "Type", "Declared In"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the Value column is editable, and only when the Type column holds a basic
                // type's simple name.
                if (column != 2) {
                    return false;
                }
                String t = (String) getValueAt(row, 3);
                return isPrimitiveName(t);
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
                if (column != 2) {
                    return;
                }
                // While settingValue is set, the call only updates the cell and never writes back
                // to the object. The refresh tick and setEnumValue use this after they have
                // already read or written the real value.
                if (settingValue) {
                    super.setValueAt(aValue, row, column);
                    return;
                }

                String fieldName = (String) getValueAt(row, 1);
                Object parent = navStack.peek().target;
                Class<?> cls = (parent instanceof Class) ? (Class<?>) parent : parent.getClass();

                // [i] index (array/list)
                if (fieldName != null && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                    try {
                        int idx = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                        if (cls.isArray()) {
                            Class<?> ct = cls.getComponentType();
                            if (isBasicType(ct)) {
                                Object newVal = coerce(aValue.toString(), ct);
                                Array.set(parent, idx, newVal);
                                super.setValueAt(newVal, row, column);
                            }
                            return;
                        }
                        if (parent instanceof List) {
                            List<?> lst = (List<?>) parent;
                            Object el = (idx >= 0 && idx < lst.size()) ? lst.get(idx) : null;
                            if (el != null && isBasicType(el.getClass())) {
                                Object newVal = coerce(aValue.toString(), el.getClass());
                                ((List<Object>) lst).set(idx, newVal);
                                super.setValueAt(newVal, row, column);
                            }
                            return;
                        }
                    } catch (Exception ignore) {
                        return;
                    }
                }

                // đi lần theo superclass để gán đúng field
                while (cls != null && cls != Object.class) {
                    try {
                        System.out.println(cls);
                        Field f = cls.getDeclaredField(fieldName);
                        f.setAccessible(true);
                        // A Boolean from the checkbox editor arrives as "true"/"false" through
                        // toString. Other text goes through coerce.
                        Object newVal = coerce(aValue.toString(), f.getType());
                        if (Modifier.isStatic(f.getModifiers())) {
                            f.set(null, newVal);
                        } else {
                            f.set(parent, newVal);
                        }
                        super.setValueAt(newVal, row, column); // cập nhật UI
                        return;
                    } catch (java.lang.NoSuchFieldException ns) {
                        cls = cls.getSuperclass();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }
        };

        table = new JTable(tableModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                // Boolean values get a fresh checkbox editor, matching the checkbox the renderer
                // draws.
                if (col == 2 && getValueAt(row, col) instanceof Boolean) {
                    return new DefaultCellEditor(new JCheckBox());
                }
                return super.getCellEditor(row, col);
            }
        };

        table.setDefaultRenderer(Object.class, new ValueRenderer());
        table.setRowHeight(28);
        Font f = table.getFont();
        table.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
        table.setDragEnabled(true);
        table.setDropMode(DropMode.INSERT_ROWS);
        table.setTransferHandler(new RowTransferHandler());
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(tableModel);
        // Column 1 is the Field column, so pinned names stay on top whatever sort direction is
        // chosen.
        sorter.setComparator(1, (a, b) -> comparePinnedFirst(a, b));
        table.setRowSorter(sorter);
        JScrollPane scrollPane = new JScrollPane(table);

        JPanel btnFilterPanel = new JPanel();

        JButton backBtn = new JButton("⬅ Back");

        backBtn.addActionListener(this::onBack);

        filterField = new JTextField(20);
        filterField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // The text is split on commas and lowercased. Empty pieces are dropped but pieces
                // are not trimmed, so " mp" still includes the space.
                filters.clear();
                String[] f = filterField.getText().split(",");
                for (String x : f) {
                    if (!x.isEmpty()) {
                        filters.add(x.toLowerCase());
                    }
                }
                rebuildTable(false);
            }
        });
        JLabel filterLabel = new JLabel("Filter name");
        btnFilterPanel.add(filterLabel);
        btnFilterPanel.add(filterField);
        btnFilterPanel.add(backBtn);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(entryPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(btnFilterPanel, BorderLayout.SOUTH);

        frame.add(panel);

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int row = table.getSelectedRow();
                    if (row < 0) {
                        return;
                    }

                    Object selectedValue = null;
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        if (table.getColumnName(i).equals("Value")) {
                            selectedValue = table.getValueAt(row, i);
                            break;
                        }
                    }
                    Object fieldName = null;
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        if (table.getColumnName(i).equals("Field")) {
                            Object fn = table.getValueAt(row, i);
                            if (fn != null) {
                                fieldName = fn.toString();
                            }
                            break;
                        }
                    }

                    if (selectedValue == null) {
                        return;
                    }

                    // Enum rows open the picker instead of drilling in. Simple-type values do
                    // nothing on double click.
                    Class<?> enumType = enumTypeAt(row);
                    if (enumType != null && enumType.isEnum()) {
                        showEnumPicker(row, enumType, e.getComponent(), e.getXOnScreen(), e.getYOnScreen());
                        return;
                    }

                    if (!isSimpleType(selectedValue.getClass())) {
                        navStack.push(new NavEntry(selectedValue, (String) fieldName));
                        rebuildTable(false);
                    }
                } else if (SwingUtilities.isRightMouseButton(e)) {
                    int viewRow = table.rowAtPoint(e.getPoint());
                    if (viewRow >= 0) {
                        // The row under the pointer is selected first so the popup actions operate
                        // on it.
                        table.setRowSelectionInterval(viewRow, viewRow);
                        Object selectedValue = null;
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            if (table.getColumnName(i).equals("Value")) {
                                selectedValue = table.getValueAt(viewRow, i);
                                break;
                            }
                        }
                        if (selectedValue != null && !isSimpleType(selectedValue.getClass())) {
                            onRowMouse(e);
                            return;
                        }

                        onRowMouse(e);
                    }
                }
            }
        });

        loadColors();

        // A Swing Timer fires on the event dispatch thread, so the refresh can touch the table
        // without extra locking.
        this.refreshTimer = new Timer(250, e -> onRefreshTick(e));
        this.refreshTimer.start();

    }

    private void onSetDefaultRowColor(ActionEvent e) {
        Color current = colorMap.getOrDefault("row", Color.BLACK);
        Color chosen = JColorChooser.showDialog(frame, "Pick default row color", current);
        if (chosen != null) {
            colorMap.put("row", chosen);
            saveColor("row", chosen);
            table.repaint();
        }
    }

    private void onPickColorForRow(ActionEvent e) {
        try {
            int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }
            Object fieldName = null;
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (table.getColumnName(i).equals("Field")) {
                    Object fn = table.getValueAt(row, i);
                    if (fn != null) {
                        fieldName = fn.toString();
                    }
                    break;
                }
            }
            // Colours are keyed by field name, so the choice applies to every field of that name
            // in any object. A field named "row" or "selected" shares its key with the default or
            // selection colour.
            if (fieldName == null || fieldName.toString().isEmpty()) {
                return;
            }

            Color current = colorMap.getOrDefault(fieldName.toString(), Color.BLACK);
            Color chosen = JColorChooser.showDialog(frame, "Pick color for '" + fieldName + "'", current);

            if (chosen != null) {
                colorMap.put(fieldName.toString(), chosen);
                saveColor(fieldName.toString(), chosen);
                table.repaint();
            }
        } catch (Exception ignore) {
        }
    }

    private boolean isPrimitiveName(String type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case "int":
            case "Integer":
            case "long":
            case "Long":
            case "double":
            case "Double":
            case "boolean":
            case "Boolean":
            case "float":
            case "Float":
            case "char":
            case "Character":
            case "byte":
            case "Byte":
            case "short":
            case "Short":
            case "String":
                return true;
            default:
                return false;
        }
    }

    private void saveColor(String fieldName, Color c) {
        try {
            // Lưu màu theo field
            prefs.put("color." + fieldName, c.getRed() + "," + c.getGreen() + "," + c.getBlue());

            // Update danh sách key
            String keysStr = prefs.get("color.keys", "");
            // The stored key list is merged with the new key. Its order is not kept between saves.
            Set<String> keys = new HashSet<>(Arrays.asList(keysStr.isEmpty() ? new String[0] : keysStr.split(",")));
            keys.add(fieldName);
            prefs.put("color.keys", String.join(",", keys));

            // Failures to store or flush are ignored; the colour still applies for this session.
            prefs.flush();
        } catch (Exception ignore) {

        }
    }

    /**
     * Kiểu cơ bản có thể sửa trực tiếp trong bảng.
     */
    private boolean isBasicType(Class<?> type) {
        return type == String.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class
                || type == boolean.class || type == Boolean.class
                || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class
                || type == char.class || type == Character.class;
    }

    /**
     * Reads the live value behind a table row. Any failure, such as a bad index, yields null.
     */
    private Object readValue(Object parent, int row) {
        try {
            String declClass = String.valueOf(tableModel.getValueAt(row, 4));
            String fieldName = String.valueOf(tableModel.getValueAt(row, 1));

            if (parent instanceof Class) {
                Class<?> sc = (Class<?>) parent;
                Field f = findField(sc, fieldName);
                if (f != null) {
                    f.setAccessible(true);
                    return f.get(null);
                }
                return null;
            }

            Class<?> pc = parent.getClass();

            if (pc.isArray() && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                return Array.get(parent, i);
            }
            if (parent instanceof List && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                List<?> lst = (List<?>) parent;
                return (i >= 0 && i < lst.size()) ? lst.get(i) : null;
            }
            // A Set has no index, so "[i]" means the i-th element in iteration order. It only
            // lines up with the row if the set iterates in the same order as when the table was
            // built.
            if (parent instanceof Set && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                int pos = 0;
                for (Object el : (Set<?>) parent) {
                    if (pos++ == i) {
                        return el;
                    }
                }
                return null;
            }
            if (parent instanceof Map) {
                // the Field column holds the map key itself
                return ((Map<?, ?>) parent).get(tableModel.getValueAt(row, 1));
            }

            Field f = findField(pc, fieldName);
            if (f != null) {
                f.setAccessible(true);
                return f.get(parent);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Gọi định kì: chỉ cập nhật khi value đổi, và tô màu theo recency.
     */
    private void onRefreshTick(ActionEvent e) {
        try {
            if (!frame.isShowing()) {
                return;
            }
            if (navStack.isEmpty() || lastLength) {
                return;
            }
            Object parent = navStack.peek().target;
            if (parent == null) {
                return;
            }

            boolean changed = false;
            // Only rows present since the last rebuild are polled. Elements added to a container
            // after the rebuild get no row until the table is rebuilt.
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                Object newVal = readValue(parent, row);
                String snew = String.valueOf(newVal);
                String sold = rowValues.get(row);
                // Change is detected by comparing toString forms. A mutated object whose toString
                // stays the same is not picked up, and a new object with equal text is not
                // flagged.
                if (!snew.equals(sold)) {
                    // The cell is updated with settingValue raised so the new value is not written
                    // back into the object it was just read from.
                    settingValue = true;
                    try {
                        tableModel.setValueAt(newVal, row, 2);
                    } finally {
                        settingValue = false;
                    }
                    rowValues.put(row, snew);
                    Object nameObj = tableModel.getValueAt(row, 1);
                    String name = nameObj != null ? String.valueOf(nameObj) : null;
                    if (name != null) {
                        // The timestamp is keyed by field name, not by row. Every row with that
                        // name, for example the same field in different classes of the chain, is
                        // highlighted.
                        recentlyChanged.put(name, System.currentTimeMillis());
                    }
                    changed = true;
                }
            }

            // dọn các mục đã stale (vượt STALE_MS)
            long now = System.currentTimeMillis();
            for (Iterator<Map.Entry<String, Long>> it = recentlyChanged.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Long> en = it.next();
                if (now - en.getValue() >= STALE_MS) {
                    it.remove();
                    changed = true;
                }
            }

            if (changed) {
                table.repaint();
            }
        } catch (Exception ignore) {
        }
    }

    // Tìm field theo tên, đi ngược lên các superclass
    private Field findField(Class<?> cls, String name) {
        while (cls != null && cls != Object.class) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ns) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    // ===== Drag & Drop (DnD) hỗ trợ kéo thả hàng / trường để chuyển đổi trong Object Inspector
    class RowTransferHandler extends TransferHandler {

        private final DataFlavor rowFlavor = new DataFlavor(Integer.class, "Integer Row Index");

        private int[] draggedRows = null;
        private int insertRow = -1;
        private int insertedCount = 0;

        @Override
        protected Transferable createTransferable(JComponent c) {
            // The transfer carries only the text "row". The actual rows are kept in draggedRows,
            // so a drop only works inside this handler's own table.
            draggedRows = table.getSelectedRows();
            // Tạm dừng auto-refresh khi đang kéo hàng
            lastLength = true;
            return new StringSelection("row");
        }

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE; // kéo thả là "di chuyển", không sao chép
        }

        @Override
        public boolean canImport(TransferSupport support) {
            if (!support.isDrop()) {
                return false;
            }

            // Only a List target can be reordered. Arrays, sets, maps and plain objects refuse
            // every drop.
            Object parent = navStack.isEmpty() ? null : navStack.peek().target;
            if (!(parent instanceof List)) {
                return false;
            }
            support.setShowDropLocation(true);
            return support.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        @Override
        protected void exportDone(JComponent c, Transferable t, int action) {
            draggedRows = null;
            insertedCount = 0;
            insertRow = -1;

            // Cho phép auto-refresh trở lại
            lastLength = false;
        }

        @Override
        public boolean importData(TransferSupport support) {
            if (!canImport(support)) {
                return false;
            }

            JComponent comp = (JComponent) support.getComponent();
            JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();

            int dropRow = dl.getRow();

            int rowCount = tableModel.getRowCount();
            if (dropRow < 0 || dropRow > rowCount) {
                dropRow = rowCount;
            }

            List<Object> targetList = (List<Object>) navStack.peek().target;

            this.insertRow = dropRow;
            this.insertedCount = 0;

            try {
                if (draggedRows == null || draggedRows.length == 0) {
                    return true;
                }

                // View rows are used directly as list indexes; list rows are added in list order,
                // so the two match while the table is unsorted. Items are copied out before any
                // removal so later indexes still point at the original elements.
                List<Object> selectedItems = new ArrayList<>();
                for (int viewRow : draggedRows) {
                    if (viewRow >= 0 && viewRow < targetList.size()) {
                        selectedItems.add(targetList.get(viewRow));
                    }
                }

                // remove from end to start
                for (int i = draggedRows.length - 1; i >= 0; i--) {
                    int viewRow = draggedRows[i];
                    if (viewRow >= 0 && viewRow < targetList.size()) {
                        targetList.remove(viewRow);
                    }
                    if (viewRow < dropRow) {
                        dropRow--;
                    }
                }

                int i = dropRow;
                for (Object obj : selectedItems) {
                    targetList.add(i, obj);
                    insertedCount++;
                    i++;
                }

                rebuildTable(false);

                // After the rebuild the moved items sit at dropRow through dropRow + count - 1.
                // That range is reselected only if it lies inside the table.
                int minRow = dropRow;
                int maxRow = dropRow + selectedItems.size() - 1;
                if (minRow >= 0 && maxRow < table.getRowCount()) {
                    table.getSelectionModel().setSelectionInterval(minRow, maxRow);
                }

            } catch (Exception ex) {
                return false;
            }
            return true;
        }
    }

    // row + value +check + màu
    class ValueRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            if (value instanceof Boolean && col == 2) {
                JCheckBox checkBox = new JCheckBox();
                checkBox.setSelected(Boolean.TRUE.equals(value));

                // lấy field name cho row này
                Object fieldName = null;
                for (int i = 0; i < table.getColumnCount(); i++) {
                    if (table.getColumnName(i).equals("Field")) {
                        Object fn = table.getValueAt(row, i);
                        if (fn != null) {
                            fieldName = fn.toString();
                        }
                        break;
                    }
                }

                // A per-field colour wins, then the "row" default, then black.
                Color baseCfg = colorMap.getOrDefault(fieldName, colorMap.getOrDefault("row", Color.BLACK));

                if (isSelected) {
                    checkBox.setBackground(colorMap.getOrDefault("selected", Color.PINK));
                    checkBox.setForeground(Color.WHITE);
                } else {
                    checkBox.setBackground(baseCfg);
                    checkBox.setForeground(Color.WHITE);
                }
                checkBox.setHorizontalAlignment(CENTER);
                checkBox.setOpaque(true);

                return checkBox;
            }

            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // try to get field name for this row (column 1)
            String fieldName = null;
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (table.getColumnName(i).equals("Field")) {
                    fieldName = table.getValueAt(row, i).toString();
                    break;
                }
            }

            // pick color config for this field (fall back to default row color)
            Color baseCfg = colorMap.getOrDefault(fieldName, colorMap.getOrDefault("row", Color.BLACK));

            Color done = baseCfg;
            // if not selected and this field was recently changed => highlight color
            if (!isSelected && fieldName != null) {
                Long ts = recentlyChanged.get(fieldName);
                // Rows changed within STALE_MS get the highlight colour instead of their
                // configured one. Expired timestamps are dropped here as well as by the refresh
                // tick.
                if (ts != null) {
                    if (System.currentTimeMillis() - ts < STALE_MS) {
                        done = new Color(0, 0, 0);
                    } else {
                        recentlyChanged.remove(fieldName);
                    }
                }

            }

            if (isSelected) {
                c.setBackground(colorMap.getOrDefault("selected", Color.PINK));
                c.setForeground(Color.WHITE);
            } else {
                c.setBackground(done);
                c.setForeground(Color.WHITE);
            }

            setHorizontalAlignment(CENTER);
            return c;
        }
    }

    // --- State ---
    private JFrame frame;
    private DefaultTableModel tableModel;
    private JTable table;
    /**
     * pinnedRow holds the selected row captured at the start of a rebuild, so it can be reselected
     * afterwards.
     */
    private Stack<Object> historyStack = new Stack<>();
    private Stack<NavEntry> navStack = new Stack<>();
    private JTextField filterField;
    private JMenuItem inspectItem;
    private JMenuItem pinMenuItem;  // menu pin row
    private int pinnedRow = -1;
    private JPopupMenu popupMenu;
    private JMenu enumMenu;
    private JPanel entryPanel;
    private JMenuItem setColorItem; // popup item to set color for selected row

    // true while rows are being dragged; pauses auto-refresh
    private volatile boolean lastLength = false;
    private Object lastInspected = null;
    private int lastLengthValue = -1;

    private Timer refreshTimer;
    private boolean uiBuilt;

    // --- Entry ---
    public void show(Object rootObject) {
        // The frame, popup and timer are built once and reused by later calls to show.
        if (!uiBuilt) {
            uiBuilt = true;
            buildLayout();
            buildPopupMenu();
        }
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.setVisible(true);
        // A null root leaves the previous navigation and table as they were.
        if (rootObject == null) {
            JOptionPane.showMessageDialog(null, "Object is null.");
            return;
        }
        historyStack.clear();
        navStack.clear();
        // The root breadcrumb is labelled with the lowercased type name, for example "playerData".
        navStack.push(new NavEntry(rootObject, lowerTypeName(rootObject)));
        rebuildTable(false);
    }

    // --- Table Building ---
    private void rebuildTable(boolean auto) {

        if (navStack.isEmpty()) {
            return;
        }

        if (auto && lastLength) {
            return;
        }
        Object current = navStack.peek().target;

        Class<?> cls = current.getClass();

        if (auto) {
            try {
                int size = -1;
                if (cls.isArray()) {
                    size = Array.getLength(current);
                } else if (current instanceof java.util.List) {
                    size = ((java.util.List<?>) current).size();
                } else if (current instanceof java.util.Set) {
                    size = ((java.util.Set<?>) current).size();
                } else if (current instanceof java.util.Map) {
                    size = ((java.util.Map<?, ?>) current).size();
                }
                // An auto rebuild is skipped when the same container is shown with the same size.
                // Non-containers have size -1 and are never skipped by this check.
                if (current == lastInspected && size == lastLengthValue && size >= 0) {
                    return;
                }
            } catch (Exception ignore) {
            }
        }

        // The selection is restored by row position, not by field name. If rows shift during the
        // rebuild, a different field ends up selected.
        pinnedRow = table.getSelectedRow();

        tableModel.setRowCount(0);
        rowValues.clear();

        if (!auto) {
            entryPanel.removeAll();

            for (int i = 0; i < navStack.size(); i++) {
                NavEntry entry2 = navStack.get(i);
                JButton btn = new JButton(lowerTypeName2(entry2.target, entry2.fieldName));
                final int idx = i;
                btn.addActionListener(e -> onPopTo(idx, e));
                entryPanel.add(btn);
            }

            entryPanel.revalidate();
            entryPanel.repaint();
        }

        if (current instanceof Class) {
            // Only fields declared on this class itself are listed, not inherited ones, and only
            // static ones.
            Class<?> sc = (Class<?>) current;
            for (Field f : sc.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        String tname = f.getType().getSimpleName();
                        Object val;
                        boolean complex;
                        // Primitive statics are read with the typed getters. Their rows are never
                        // marked "*", so they cannot be drilled into.
                        if (f.getType().isPrimitive()) {
                            if (f.getType() == int.class) {
                                val = f.getInt(null);
                                complex = false;
                            } else if (f.getType() == long.class) {
                                val = f.getLong(null);
                                complex = false;
                            } else if (f.getType() == double.class) {
                                val = f.getDouble(null);
                                complex = false;
                            } else if (f.getType() == float.class) {
                                val = f.getFloat(null);
                                complex = false;
                            } else if (f.getType() == boolean.class) {
                                val = f.getBoolean(null);
                                complex = false;
                            } else if (f.getType() == short.class) {
                                val = f.getShort(null);
                                complex = false;
                            } else if (f.getType() == byte.class) {
                                val = f.getByte(null);
                                complex = false;
                            } else if (f.getType() == char.class) {
                                val = f.getChar(null);
                                complex = false;
                            } else {
                                val = null;
                                complex = false;
                            }
                        } else {
                            val = f.get(null);
                            complex = (val != null
                                    && !(val instanceof String
                                    || val instanceof Number
                                    || val instanceof Boolean
                                    || val instanceof Character));
                        }
                        tableModel.addRow(new Object[]{complex ? "*" : "", f.getName(), val, tname, sc.getSimpleName()});
                        rowValues.put(tableModel.getRowCount() - 1, String.valueOf(val));
                    } catch (Exception e) {
                        tableModel.addRow(new Object[]{"", f.getName(), "(inaccessible)", f.getType().getSimpleName(), sc.getSimpleName()});
                    }
                }
            }
        } else if (cls.isArray()) {
            int len = Array.getLength(current);
            for (int i = 0; i < len; i++) {
                Object e = Array.get(current, i);
                tableModel.addRow(new Object[]{
                    (e != null && !isSimpleType(e.getClass())) ? "*" : "",
                    "[" + i + "]",
                    e,
                    e == null ? "null" : e.getClass().getSimpleName(),
                    "Array"
                });
                rowValues.put(tableModel.getRowCount() - 1, String.valueOf(e));
            }
        } else if (current instanceof List) {
            List<?> lst = (List<?>) current;
            for (int i = 0; i < lst.size(); i++) {
                Object e = lst.get(i);
                tableModel.addRow(new Object[]{
                    (e != null && !isSimpleType(e.getClass())) ? "*" : "",
                    "[" + i + "]",
                    e,
                    e == null ? "null" : e.getClass().getSimpleName(),
                    "List"
                });
                rowValues.put(tableModel.getRowCount() - 1, String.valueOf(e));
            }
        } else if (current instanceof Set) {
            Set<?> set = (Set<?>) current;
            int i = 0;
            for (Object e : set) {
                tableModel.addRow(new Object[]{
                    (e != null && !isSimpleType(e.getClass())) ? "*" : "",
                    "[" + i + "]",
                    e,
                    e == null ? "null" : e.getClass().getSimpleName(),
                    "Set"
                });
                rowValues.put(tableModel.getRowCount() - 1, String.valueOf(e));
                i++;
            }
        } else if (current instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) current;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                tableModel.addRow(new Object[]{
                    (value != null && !isSimpleType(value.getClass())) ? "*" : "",
                    key,
                    value,
                    value == null ? "null" : value.getClass().getSimpleName(),
                    "Map"
                });
                rowValues.put(tableModel.getRowCount() - 1, String.valueOf(value));
            }
        } else {
            // Plain objects list every declared field, static ones included, from the runtime
            // class up to but excluding Object. The name filter applies only here, not to
            // containers or Class targets.
            while (cls != null && cls != Object.class) {
                for (Field f : cls.getDeclaredFields()) {
                    // A field is kept if its lowercased name contains any filter piece. For
                    // example "hp,mp" keeps both "maxHp" and "mpRegen".
                    if (!filters.isEmpty()) {
                        String fname = f.getName().toLowerCase();
                        boolean similar = false;
                        for (String filter : filters) {
                            if (fname.contains(filter)) {
                                similar = true;
                                break;
                            }
                        }
                        if (!similar) {
                            continue;
                        }
                    }

                    f.setAccessible(true);
                    try {

                        Object val = f.get(current);
                        boolean hasSub = (val != null && !isSimpleType(val.getClass()));
                        tableModel.addRow(new Object[]{
                            hasSub ? "*" : "",
                            f.getName(),
                            val,
                            f.getType().getSimpleName(),
                            cls.getSimpleName()
                        });
                        rowValues.put(tableModel.getRowCount() - 1, String.valueOf(val));
                    } catch (IllegalAccessException e) {
                        tableModel.addRow(new Object[]{"", f.getName(), "(inaccessible)", f.getType().getSimpleName(), cls.getSimpleName()});
                    }
                }
                cls = cls.getSuperclass();
            }
        }

        // Khôi phục chọn theo cột "Field" – không phụ thuộc vào vị trí cột
        int ANCHOR = this.pinnedRow;

        if (ANCHOR >= 0 && ANCHOR < tableModel.getRowCount()) {
            table.setRowSelectionInterval(ANCHOR, ANCHOR);

            String name = null;
            String valStr = null;

            // Lấy đúng theo tên cột
            for (int i = 0; i < table.getColumnCount(); i++) {
                String colName = table.getColumnName(i);
                Object cell = table.getValueAt(pinnedRow, i);

                if ("Value".equals(colName)) {
                    valStr = String.valueOf(cell);
                } else if ("Field".equals(colName)) {
                    name = String.valueOf(cell);
                }
            }

            frame.setTitle("Kestrel - Object Inspector"
                    + " | " + (name == null ? "" : name)
                    + " = " + (valStr != null ? valStr : ""));
        } else {
            frame.setTitle("Kestrel - Object Inspector");
        }

        int size = -1;
        try {
            if (cls.isArray()) {
                size = Array.getLength(current);
            } else if (current instanceof java.util.List) {
                size = ((java.util.List<?>) current).size();
            } else if (current instanceof java.util.Set) {
                size = ((java.util.Set<?>) current).size();
            } else if (current instanceof java.util.Map) {
                size = ((java.util.Map<?, ?>) current).size();
            }
        } catch (Exception ignore) {
        }
        // Remembered for the size check of the next auto rebuild.
        this.lastInspected = current;
        this.lastLengthValue = size;

    }

    // Nhãn cho nút điều hướng (breadcrumb)
    private String lowerTypeName2(Object target, String fieldName) {
        if (target == null) {
            return "null";
        }
        if (target instanceof Class) {
            return ((Class<?>) target).getSimpleName();
        }
        Class<?> t = target.getClass();
        // Breadcrumb label such as "ArrayList (items)". Without a field name the lowercased type
        // name is used instead.
        String raw = (fieldName != null && !fieldName.isEmpty())
                ? fieldName
                : lowerTypeName(target);
        return t.getSimpleName() + " (" + raw + ")";
    }

    // update value trong enum
    private void setEnumValue(int row, Enum<?> value) {
        try {
            Object parent = navStack.peek().target;
            String fieldName = String.valueOf(tableModel.getValueAt(row, 1));
            if (parent == null) {
                return;
            }

            // For a Class target only static fields are written. An instance field name found
            // there is silently ignored.
            if (parent instanceof Class) {
                Field f = findField((Class<?>) parent, fieldName);
                if (f != null) {
                    f.setAccessible(true);
                    if (Modifier.isStatic(f.getModifiers())) {
                        f.set(null, value);
                    }
                }
            } else {
                Class<?> pc = parent.getClass();
                if (pc.isArray() && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                    int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                    Array.set(parent, i, value);
                } else if (parent instanceof List && fieldName.startsWith("[") && fieldName.endsWith("]")) {
                    int i = Integer.parseInt(fieldName.substring(1, fieldName.length() - 1));
                    List<Object> lst = (List<Object>) parent;
                    if (i >= 0 && i < lst.size()) {
                        ((List) lst).set(i, value);
                    }
                } else {
                    Field f = findField(pc, fieldName);
                    if (f != null) {
                        f.setAccessible(true);
                        f.set(parent, value);
                    }
                }
            }

            // The object has already been written above. settingValue stops the table model from
            // writing it a second time. rowValues is updated so the next tick does not treat this
            // as an external change and highlight it.
            settingValue = true;
            try {
                tableModel.setValueAt(value, row, 2);
            } finally {
                settingValue = false;
            }

            rowValues.put(row, String.valueOf(value)); 
            table.repaint();

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame, "Failed to set enum value: " + ex.getMessage());
        }
    }

    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();
        inspectItem = new JMenuItem("Inspect in new tab");
        inspectItem.addActionListener(this::onInspectNewTab);
        popupMenu.add(inspectItem);
        setColorItem = new JMenuItem("Set color...");
        setColorItem.addActionListener(this::onPickColorForRow);
        popupMenu.add(setColorItem);

        pinMenuItem = new JMenuItem("Pin row");
        pinMenuItem.addActionListener(this::onPinRow);
        popupMenu.add(pinMenuItem);

        popupMenu.add(new JPopupMenu.Separator());
        JMenuItem setDefaultRow = new JMenuItem("Set default color (row)...");
        setDefaultRow.addActionListener(this::onSetDefaultRowColor);
        popupMenu.add(setDefaultRow);

        JMenuItem setTarget = new JMenuItem("Set target color (selected)...");
        setTarget.addActionListener(this::onSetTargetColor);
        popupMenu.add(setTarget);

        popupMenu.add(new JPopupMenu.Separator());
        enumMenu = new JMenu("Set enum value");
        enumMenu.setEnabled(false);
        popupMenu.add(enumMenu);
    }

    private void onPinRow(ActionEvent e) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }

        Object fieldNameObj = null;
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals("Field")) {
                Object fn = table.getValueAt(row, i);
                fieldNameObj = fn;
                break;
            }
        }
        if (fieldNameObj == null) {
            return;
        }
        String fieldName = fieldNameObj.toString();
        if (fieldName == null || fieldName.isEmpty()) {
            return;
        }

        if (hiddenFields.contains(fieldName)) {
            hiddenFields.remove(fieldName);
        } else {
            hiddenFields.add(fieldName);
        }

        // Re-sorting moves the toggled row into or out of the pinned group at once.
        RowSorter<?> rs = table.getRowSorter();
        if (rs != null) {
            rs.allRowsChanged();
        }
    }

    // Cập nhật các mục của popup menu rồi hiển thị
    private void onRowMouse(MouseEvent e) {

        Object selectedValue = null;
        String fieldName = null;

        try {
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (table.getColumnName(i).equals("Value")) {
                    selectedValue = table.getValueAt(table.getSelectedRow(), i);
                    break;
                }
            }
            boolean complexType = (selectedValue != null && !isSimpleType(selectedValue.getClass()));
            inspectItem.setEnabled(complexType);

            for (int i = 0; i < table.getColumnCount(); i++) {
                if (table.getColumnName(i).equals("Field")) {
                    Object fname = table.getValueAt(table.getSelectedRow(), i);
                    if (fname != null) {
                        fieldName = fname.toString();
                    }
                    break;
                }
            }
            if (fieldName != null && hiddenFields.contains(fieldName)) {
                pinMenuItem.setText("Unpin row");
            } else {
                pinMenuItem.setText("Pin row");
            }

            refreshEnumMenu();
            popupMenu.show(table, e.getX(), e.getY());

        } catch (Exception ex) {
            refreshEnumMenu();
            popupMenu.show(table, e.getX(), e.getY());

        }

    }

    private void onSetEnum(int row, Object enumConst, ActionEvent e) {
        setEnumValue(row, (Enum<?>) enumConst);
    }

    // --- Helpers/Types ---
    private static class NavEntry {

        final Object target;
        final String fieldName;

        NavEntry(Object o, String field) {
            this.target = o;
            this.fieldName = field;
        }
    }

}

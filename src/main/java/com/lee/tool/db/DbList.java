/*
 * Edits a database connection profile in a Swing dialog and opens JDBC connections from profile
 * maps kept in one shared MProperties store. getPamap turns the field values into a map.
 * getConnection(map, props) then gets a driver through getDriver, which caches instances in vvDrv
 * and otherwise loads the class with a MYURLClassLoader over the DBDRIVER paths, and connects to
 * the URL from getDBUrl. onAdd and store change the shared mmap in memory, and only mmap.store()
 * persists it. The dialog also listens to mmap and reloads the "conn" table when notified with 0.
 */
package com.lee.tool.db;

import com.lee.tool.StringToken;
import com.lee.tool.myPropertize.MProperties;
import com.lee.tool.myPropertize.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DbList extends JDialog implements ValueChangeListener{
	/**
	 * Shared by every static method and every dialog instance, so the static connect helpers work
	 * without a dialog ever being built.
	 */
	static MProperties mmap;
	/**
	 * Holds driver instances keyed by class name and is shared by all callers; once a name is
	 * cached, later getDriver calls return that instance and ignore their jar paths.
	 */
	public  static Hashtable vvDrv = new Hashtable();
	private JComboBox comboDb_Driver;
	private JTextField text_DBName;
	private JTextField text_Ip;
	private JTextField text_port;
	private JTextField text_userNm;
	private JPasswordField text_passwd;
	/**
	 * Holds the IDs added through onAdd during this dialog's life; onAdd checks it for duplicates
	 * as well as the stored tables.
	 */
	DefaultListModel dlm = new DefaultListModel();

	
	static{
		mmap = MProperties.getInstance("config/dbConnection.ini");		
	}

	
	private JComboBox combo_DBType;

	private JTextField text_pzid;
	
	
	/**
	 * Does two lookups: the USERDBCONFIG section maps DBConfigName to a table name, and that table
	 * supplies the connection map. An ID added by onAdd maps to itself, so getConnection("a")
	 * reads table "a".
	 */
	public static Connection getConnection(String DBConfigName) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
		String pzbh = mmap.get("USERDBCONFIG", DBConfigName);
		return getConnection(mmap.getTable(pzbh));
	} 
	public static Connection getConnection(Map map) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
		return getConnection(map,mmap);
	} 
	public static Connection getConnection(Map map,MProperties propertie) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
		// The driver class name is fixed here; the map's DBDRIVER value is only the
		// comma-separated jar or directory list used when that class cannot be loaded from the
		// classpath.
		Driver driver = getDriver("com.microsoft.jdbc.sqlserver.SQLServerDriver",(String)map.get("DBDRIVER"));
		// User and password go into a separate Properties object that is passed only to the driver.
		Properties pptt = new Properties();
		pptt.put("user", (String)map.get("USERNAME"));
		pptt.put("password", (String)map.get("PASSWORD"));
		return driver.connect(getDBUrl(map,propertie),pptt);
	} 
	
	
	
	public static String getDBUrl(Map map,MProperties propertie) {
		if(map.get("DBURL")!=null)
			return new StringBuffer().append(map.get("DBURL")).toString();
		else{
			String urlStr = "jdbc:microsoft:sqlserver://Pf.dbip:Pf.port;DatabaseName=Pf.dbnm";
			return urlStr
			.replace("Pf.dbip", (String)map.get("DBIP"))
			.replace("Pf.port", (String)map.get("DBPORT"))
			.replace("Pf.dbnm", (String)map.get("DBNAME"));
		}
	}
	
 
	/**
	 * Checks the cache first, then tries Class.forName. Any exception from loading or
	 * instantiating leads to the jar fallback, whose own exceptions propagate to the caller, and a
	 * null JarAddr fails there at split. Each fallback builds a new loader, but once a load
	 * succeeds the cached driver stops further fallbacks for that name.
	 */
	public static Driver getDriver(String DrivackName,String JarAddr) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		Driver driver = null;
		driver = (Driver) vvDrv.get(DrivackName);
		if(driver==null){
			try {
				Class clas = Class.forName(DrivackName);
				driver = (Driver)clas.newInstance();
				vvDrv.put(DrivackName,driver);
			} catch (Exception e) {
				// Driver not on the classpath: load it from the configured jars or directories
				String[] sJarAddr = JarAddr.split(",");
				MYURLClassLoader classLoader = new MYURLClassLoader();
				for(int i =0;i<sJarAddr.length;i++){
					// Entries ending in a slash or backslash are directories whose every file is
					// added; others are single jars. For example, "driver/,lib/x.jar" adds each
					// file in driver/ plus lib/x.jar.
					if(sJarAddr[i].endsWith("\\") || sJarAddr[i].endsWith("/"))
						classLoader.addPath(sJarAddr[i]);
					else
						classLoader.addJar(sJarAddr[i]);
				}
				// The loader's parent is the system class loader, so the classpath is searched
				// again before the added URLs.
				Class clas = classLoader.loadClass(DrivackName);
				driver = (Driver)clas.newInstance();
				vvDrv.put(DrivackName,driver);
			}
		}
		return driver;
	} 
	
	/**
	 * Registers with mmap, then builds a detail panel with labels in grid column 0 and fields in
	 * columns 2 to 3 over rows 3 to 7. It also builds a south bar with the ID field and buttons
	 * wired to onAdd, goTest, onCommit and onCancel.
	 */
	public DbList() {
		mmap.addValueChangeListener(this);
		setTitle("\u6570\u636e\u5e93\u8fde\u63a5\u914d\u7f6e");
		setBounds(100, 100, 547, 373);
		// panel and button_6 are set at their declarations near the end of the class; field
		// initializers run before this constructor body, so both already exist here.
		panel.setLayout(new GridBagLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		final JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(new EtchedBorder(), "\u8be6\u7ec6\u914d\u7f6e", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel_1.setLayout(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		grid.insets = new Insets(15, 22, 15, 22);
		grid.ipadx = -118;
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.fill = GridBagConstraints.BOTH;
		grid.weighty = 1;
		grid.weightx = 0.7;
		grid.gridy = 0;
		grid.gridx = 1;
		panel.add(panel_1, grid);
		final JLabel label_1 = new JLabel();
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 22, 0, 0);
		grid.weighty = 1;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 3;
		grid.gridx = 0;
		panel_1.add(label_1, grid);
		label_1.setText("\u6570\u636e\u5e93\u540d\u79f0:");
		text_DBName = new JTextField();
		// The name starts from SETUP_SET/dbName; this value and the defaults below are overwritten
		// by initData at the end of the constructor.
		text_DBName.setText(mmap.get("SETUP_SET", "dbName"));
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 0, 0, 22);
		grid.weightx = 1;
		grid.gridwidth = 2;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 3;
		grid.gridx = 2;
		panel_1.add(text_DBName, grid);
		JLabel label_6 = new JLabel();
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 22, 0, 0);
		grid.weighty = 1;
		grid.gridy = 4;
		grid.gridx = 0;
		panel_1.add(label_6, grid);
		label_6.setText("\u6570\u636e\u5e93ip\u5730\u5740:");
		text_Ip = new JTextField();
		text_Ip.setText("127.0.0.1");
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 0, 0, 22);
		grid.gridwidth = 2;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 4;
		grid.gridx = 2;
		panel_1.add(text_Ip, grid);
		JLabel label_7 = new JLabel();
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 22, 0, 0);
		grid.weighty = 1;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 5;
		grid.gridx = 0;
		panel_1.add(label_7, grid);
		label_7.setText("\u7aef\u53e3\u53f7:");
		text_port = new JTextField();
		text_port.setText("1433");
		grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.WEST;
		// With no fill, the port field keeps its preferred width plus this padding and sits at the
		// west edge instead of stretching.
		grid.ipadx = 67;
		grid.insets = new Insets(0, 0, 0, 22);
		grid.gridwidth = 2;
		grid.gridy = 5;
		grid.gridx = 2;
		panel_1.add(text_port, grid);
		JLabel label_8 = new JLabel();
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 22, 0, 0);
		grid.weighty = 1;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 6;
		grid.gridx = 0;
		panel_1.add(label_8, grid);
		label_8.setText("\u7528\u6237\u540d:");
		text_userNm = new JTextField();
		text_userNm.setText("sa");
		grid = new GridBagConstraints();
		grid.ipadx = 67;
		grid.anchor = GridBagConstraints.WEST;
		grid.insets = new Insets(0, 0, 0, 0);
		grid.gridwidth = 2;
		grid.gridy = 6;
		grid.gridx = 2;
		panel_1.add(text_userNm, grid);
		JLabel label_9 = new JLabel();
		grid = new GridBagConstraints();
		grid.insets = new Insets(0, 22, 0, 0);
		grid.weighty = 1;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.gridy = 7;
		grid.gridx = 0;
		panel_1.add(label_9, grid);
		label_9.setText("\u5bc6\u7801:");
		text_passwd = new JPasswordField();
		text_passwd.setText("123456");
		grid = new GridBagConstraints();
		grid.ipadx = 50;
		grid.anchor = GridBagConstraints.WEST;
		grid.insets = new Insets(0, 0, 0, 0);
		grid.gridwidth = 2;
		grid.gridy = 7;
		grid.gridx = 2;
		panel_1.add(text_passwd, grid);
	
		final JPanel panel_6 = new JPanel();
		grid = new GridBagConstraints();
		grid.gridwidth = 4;
		grid.fill = GridBagConstraints.BOTH;
		grid.gridy = 8;
		grid.gridx = 0;
		panel_1.add(panel_6, grid);
		final JPanel panel_7 = new JPanel();
		getContentPane().add(panel_7, BorderLayout.SOUTH);
		final JLabel label_2 = new JLabel();
		label_2.setText("\u914d\u7f6eID:");
		panel_7.add(label_2);
		text_pzid = new JTextField(8);
		panel_7.add(text_pzid);
		final JButton button_1 = new JButton();
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAdd();
			}
		});
		button_1.setText("\u6dfb\u52a0");
		panel_7.add(button_1);
		button_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				goTest();
			}
		});
		button_6.setText("\u6d4b\u8bd5\u8fde\u63a5");
		panel_7.add(button_6);
		final JButton button_2 = new JButton();
		button_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCommit();
			}
		});
		button_2.setText("\u786e\u5b9a");
		panel_7.add(button_2);
		final JButton button_3 = new JButton();
		button_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		button_3.setText("\u53d6\u6d88");
		panel_7.add(button_3);
		
		// Must come last, because setPamap writes into the text fields created above.
		initData();
	}

	/**
	 * Launch the application
	 * @param args
	 */
	public static void main(String[] args) {
		// The dialog has no owner here, so windowClosing ends the JVM; a JDialog by default only
		// hides on close, and the process would keep running.
		try {
			DbList dialog = new DbList();
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void reSetData() {
	}
	
	
	
	protected void addDriver() {
	}
	
	/**
	 * Connects with the values currently typed into the fields, not with a stored table.
	 */
	public Connection getConnection() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException{
		return getConnection(getPamap(), mmap);
	}

	public String getDriverInterfaceName(){
		return mmap.get("defalutDriver",(String)comboDb_Driver.getSelectedItem());
	}
	
	/**
	 * DBURL is never set, so getDBUrl always builds the URL from these fields. DBDRIVER is the
	 * relative directory driver/, which resolves against the working directory when the fallback
	 * loader scans it.
	 */
	public Map getPamap() {
		Map map = new HashMap();
		map.put("DBNAME", text_DBName.getText());
		map.put("DBIP", text_Ip.getText());
		map.put("DBPORT", text_port.getText());
		map.put("USERNAME", text_userNm.getText());
		map.put("PASSWORD", text_passwd.getText());
		map.put("DBDRIVER", "driver/");
		return map;
	}

	/**
	 * The finally block restores the title even when testMap throws an unchecked exception; an
	 * empty result means the connection opened and closed.
	 */
	public void goTest() {
		String oldTitle = getTitle();
		setTitle("\u6b63\u5728\u6d4b\u8bd5\u8fde\u63a5,\u8bf7\u7a0d\u5019...");
		String str;
		try {
			str = testMap(getPamap());
		} finally {
			setTitle(oldTitle);
		}
		if(str.equals(""))
			JOptionPane.showMessageDialog(this, "\u8fde\u63a5\u6210\u529f");
		else
			JOptionPane.showMessageDialog(this, new StringBuffer("\u8fde\u63a5\u5931\u8d25\n\u539f\u56e0:").append(str).toString());
	}
	
	/**
	 * An empty ID, an ID already in the list and one that names a stored table are rejected. The
	 * new entry lives only in memory until onCommit or store calls mmap.store().
	 */
	protected void onAdd() {
		String newName = text_pzid.getText();
		if(newName.equals("")) {
			JOptionPane.showMessageDialog(this, "\u914d\u7f6eID\u4e0d\u80fd\u4e3a\u7a7a.");
			return ;
		}
			
		// A table that the stored configuration already holds is refused as well.
		if(mmap.getTable(newName) != null) {
			JOptionPane.showMessageDialog(this, new StringBuffer("\u6dfb\u52a0\u5931\u8d25\n\u540d\u79f0").append(newName).append("\u5df2\u7ecf\u5b58\u5728").toString());
			return ;
		}
		// The ID is also refused if an earlier onAdd in this dialog used it; String.equals makes
		// the match case-sensitive.
		int length = this.dlm.size();
		for (int i = 0; i < length; i++) {
			Object obj = (Object) this.dlm.elementAt(i);
			if(obj.equals(newName)){
				JOptionPane.showMessageDialog(this, new StringBuffer("\u6dfb\u52a0\u5931\u8d25\n\u540d\u79f0").append(newName).append("\u5df2\u7ecf\u5b58\u5728").toString());
				return ;
			}
		}
		
		// The table stores the current field values, and the USERDBCONFIG entry maps the ID to
		// itself so the static getConnection(String) can find it.
		Map map = getPamap();
		mmap.putTable(newName,map);
		this.dlm.addElement(newName);
		mmap.setProperty("USERDBCONFIG", newName, newName);
	}

	
	protected void onHelp() {
		
	}

	protected void onCancel() {
		dispose();
	}

	/**
	 * store() writes every in-memory change, including tables added by onAdd. onCancel only
	 * disposes, so its additions stay in the shared mmap and are written by any later store.
	 */
	public void onCommit() {
		mmap.store();
		dispose();
	}

	/**
	 * A missing key shows as the text "null", because StringBuffer.append turns null into that
	 * string, and a null table throws at the first get. A non-empty DBURL then replaces the ip,
	 * port and name with parts taken from it.
	 */
	public void setPamap(Map table) {
		text_DBName.setText(new StringBuffer().append(table.get("DBNAME")).toString());
		text_Ip.setText(new StringBuffer().append(table.get("DBIP")).toString());
		text_port.setText(new StringBuffer().append(table.get("DBPORT")).toString());
		text_userNm.setText(new StringBuffer().append(table.get("USERNAME")).toString());
		text_passwd.setText(new StringBuffer().append(table.get("PASSWORD")).toString());
		String jdbcUrl = (String) table.get("DBURL");
		if(jdbcUrl!=null && !jdbcUrl.equals("")){
			// Parse ip, port and database name out of the JDBC URL
			StringToken state = new StringToken(jdbcUrl);
			state.toNext("//");
			text_Ip.setText(state.toNext(":"));
			text_port.setText(state.toNext(";"));
			state.toNext("=");
			text_DBName.setText(state.toEnd());
		}

	}

	private void initData(){
		// Reads the "conn" table, the same one store() writes, so a stored profile reappears in
		// the next dialog.
		setPamap(mmap.getTable("conn"));
	}

	/**
	 * Only 0 reloads the fields; any other number is ignored.
	 */
	public void valueChange(int pzbh) {
		if(pzbh == 0)
			initData();
	}

	public void store() {
		mmap.putTable("conn", getPamap());
		mmap.store();
	}

	/**
	 * Opens a connection and closes it at once. Each checked exception becomes a message prefix
	 * plus its getMessage text, and success leaves the empty string. Unchecked exceptions are not
	 * caught and reach goTest.
	 */
	public String testMap(Map data){
		String str = "";
		try {
			getConnection(getPamap(),mmap).close();
		} catch (SQLException e) {
			str = new StringBuffer("\u8fde\u63a5\u9519\u8bef;\n").append(e.getMessage()).toString();
		} catch (IOException e) {
			str = new StringBuffer("\u9a71\u52a8\u5305\u6ca1\u6709\u627e\u5230;\n").append(e.getMessage()).toString();
		} catch (ClassNotFoundException e) {
			str = new StringBuffer("\u9a71\u52a8\u5728\u9a71\u52a8\u5305\u4e2d\u6ca1\u6709\u627e\u5230;\n").append(e.getMessage()).toString();
		} catch (InstantiationException e) {
			str = new StringBuffer("\u9a71\u52a8\u5305\u9519\u8bef;\n").append(e.getMessage()).toString();
		} catch (IllegalAccessException e) {
			str = new StringBuffer("\u9a71\u52a8\u5305\u9519\u8bef;\n").append(e.getMessage()).toString();
		}
		
		return str;
	}
	
	public JPanel panel = new JPanel();
	/**
	 * Added to the south bar and wired to goTest in the constructor.
	 */
	final JButton button_6 = new JButton();

	
}

/*
 * Static Swing helpers. They restyle a whole window from any component in it, center windows, and
 * draw placeholder images with centered text. They also open file choosers that remember the last
 * opened and saved paths under the preference keys lastOpen and lastSave. Lookups use the user
 * preference tree first and then the system tree, while writes go only to the user tree and are
 * flushed at once.
 */
package com.lee.tool.uiTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class UITool {

    /**
     * Only owner.getClass() is used, so passing this String stores values in the user preference
     * node of String's package.
     */
    static String strSysRis = "systemLee";

    /**
     * 获得frame或dialog的最父级引用,用以setUI方法修改整个树形结构的外观
     * 
     * @param c
     * 
     * @return 最父级引用
     */

    public static Component getComponentRoot(Component c) {
	// Follows getParent until it returns null, then returns that last component.
	if (c.getParent() != null) {
	    return getComponentRoot(c.getParent());
	}
	return c;
    }

    /**
     * 得到指定尺寸的一个字符串图片
     * 
     * @param sChar
     *            要显示的文本
     * @param font
     *            字体
     * @param clr
     *            颜色
     * @param width
     *            图片宽度
     * @param height
     *            图片高度
     * @return 转换好得图片
     */

    public static Image getFontImage(String sChar, Font font, Color clr,
	    int width, int height) {

	BufferedImage bi = new BufferedImage(width, height,
		BufferedImage.TYPE_3BYTE_BGR);

	Graphics g = bi.getGraphics();

	// The background is filled with the system control color so the image blends with standard
	// widget backgrounds.
	g.setColor(SystemColor.control);

	g.fillRect(0, 0, width, height);

	// Font size is 70% of the shorter side. A 40x30 image gets (int)(0.7*30) = 21.
	Font m_font = new Font(font.getName(), font.getStyle(),
		(int) (0.7 * Math.min(width, height)));

	if (clr != null) {
	    g.setColor(clr);

	} else {
	    g.setColor(Color.BLACK);
	}
	g.setFont(m_font);

	FontRenderContext context = new FontRenderContext(null, true, true);
	Rectangle2D rect = m_font.getStringBounds(sChar, 0, sChar.length(),
		context);
	// Bounds are relative to the baseline origin, so subtracting their center puts the text's
	// visual center at the image center. getCenterY is negative because glyphs sit above the
	// baseline, which moves the baseline down.
	g.drawString(sChar, width / 2 - (int) rect.getCenterX(), height / 2
		- (int) rect.getCenterY());
	return bi;

    }

    /**
     * 返回上次打开的文件或者目录
     * 
     * @return
     */
    public static String getLastOp() {
	return getValueFromSysRegist(strSysRis, "lastOpen");
    }

    /**
     * 返回上次保存的文件或者目录
     * 
     * @return
     */
    public static String getLastSv() {
	return getValueFromSysRegist(strSysRis, "lastSave");
    }

    /**
     * 生成一个大小为width,height带有“无”字样的图片
     * 
     * @param width
     * 
     * @param height
     * 
     * @return
     */

    public static Image getNullImage(int width, int height) {

	BufferedImage bi = new BufferedImage(width, height,
		BufferedImage.TYPE_3BYTE_BGR);

	Graphics g = bi.getGraphics();

	g.setColor(SystemColor.control);

	g.fillRect(0, 0, width, height);

	// Unlike getFontImage, the size is fixed at 12 whatever the image size.
	Font m_font = new Font("宋体", Font.BOLD, 12);

	g.setFont(m_font);

	g.setColor(Color.BLACK);

	FontRenderContext context = new FontRenderContext(null, true, true);
	Rectangle2D rect = m_font.getStringBounds("无", 0, 1, context);
	g.drawString("无", width / 2 - (int) rect.getCenterX(), height / 2
		- (int) rect.getCenterY());

	return bi;

    }

    /**
     * 从windows的注册表中读取值
     * 
     * @param owner 所有者引用,一般使用this
     * @param key keystub
     * @return 如果不存在,返回空字符串.
     */

    public static String getValueFromSysRegist(Object owner, String key) {
	// This reads the user preference tree, falls back to the system tree, and returns "" when the
	// key is missing.
	Preferences prefs = Preferences.userNodeForPackage((owner.getClass()));
	// The system-tree lookup runs on every call, since it is evaluated as the default argument
	// before the user-tree lookup.
	return prefs.get(key, Preferences.systemNodeForPackage((owner.getClass())).get(key, ""));
    }

    /**

     * 打开一个选择文件对话框.

     * @param owner 父组件引用.

     * @param Ending 文件后缀名.

     * @param Description 文件描述.

     * @param b 为true时只能选择目录.

     * @return 选择的文件的路径,如果未选择返回null.

     */

    public static String openFileOpenChooser(Component owner, String Ending,
	    String Description, boolean b) {

	String la = UITool.getValueFromSysRegist(UITool.strSysRis, "lastOpen");

	if (la == null) {
	    UITool.save2SysRegist(UITool.strSysRis, "lastOpen", "");
	    la = "";
	}

	File fi = new File(la);

	// A stored path "D:\maps\a.map" opens the chooser in D:\maps. A path with no parent gives
	// null, and JFileChooser then uses its default directory.
	JFileChooser fc = new JFileChooser(fi.getParentFile());// 用户选择为缺省路径;

	if (b) {
	    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	fc.setFileFilter(new MyExampleFileFilter(Ending, Description));

	String s;

	if (fc.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {

	    s = fc.getSelectedFile().getAbsolutePath();

	    // Only an approved choice is stored, so cancelling keeps the previous lastOpen.
	    UITool.save2SysRegist(UITool.strSysRis, "lastOpen", s);
	} else {

	    s = null;
	}

	return s;

    }

    /**

     * 打开一个选择保存目录等对话框.注意,当输入框不为空时,使用输入框的值，为空时使用上次保存的值；

     * @param owner 父组件引用.

     * @param d 目标窗口默认的路径.

     * @return 选择的文件的路径,如果未选择返回null.

     */

    public static String openFilePathChooser(Component owner, String d) {

	String la;
	// A non-empty d takes priority over the stored lastSave.
	if (d != null && !d.equals("")) {
	    la = d;
	} else {
	    la = UITool.getValueFromSysRegist(UITool.strSysRis, "lastSave");
	}

	if (la == null) {
	    UITool.save2SysRegist(UITool.strSysRis, "lastSave", "");
	    la = "";
	}

	File fi = new File(la);

	// Unlike the other two choosers, this starts in la itself rather than its parent.
	JFileChooser fc = new JFileChooser(fi);// 用户选择为缺省路径;

	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	String s;

	if (fc.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {

	    s = fc.getSelectedFile().getAbsolutePath();

	    UITool.save2SysRegist(UITool.strSysRis, "lastSave", s);
	} else {

	    s = null;
	}

	return s;

    }

    /**
     * 
     * 打开一个文件保存对话框.
     * 
     * 
     * 
     * @param owner
     *            父组件引用.
     * 
     * @param Ending
     *            文件后缀名.
     * 
     * @param Description
     *            文件描述.
     * 
     * @return 选择的文件的路径,如果未选择返回null.
     */

    public static String openFileSaveChooser(Component owner, String Ending,
	    String Description) {

	String la = UITool.getValueFromSysRegist(UITool.strSysRis, "lastSave");

	if (la == null) {
	    UITool.save2SysRegist(UITool.strSysRis, "lastSave", "");
	    la = "";
	}

	File fi = new File(la);

	JFileChooser fc = new JFileChooser(fi.getParentFile());// 用户选择为缺省路径;

	fc.setFileFilter(new MyExampleFileFilter(Ending, Description));

	String s;

	if (fc.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {

	    s = fc.getSelectedFile().getAbsolutePath();

	    // With Ending ".map", choosing "route" gives "route.map", while "route.map" is kept. The
	    // check is case-sensitive.
	    if (!s.endsWith(Ending)) {
		s += Ending;
	    }

	    UITool.save2SysRegist(UITool.strSysRis, "lastSave", s);

	} else {

	    s = null;

	}

	return s;

    }

    /**
     * 在windows的注册表中保存值
     * 
     * @param owner 所有者引用,一般使用this
     * @param key keystub
     * @param value 保存的值
     * 
     */

    public static void save2SysRegist(Object owner, String key, String value) {
	// Writes only to the user tree. A flush failure is printed and not rethrown.
	Preferences prefs = Preferences.userNodeForPackage((owner.getClass()));
	prefs.put(key, value);
	try {
	    prefs.flush();
	} catch (BackingStoreException e) {

	    e.printStackTrace();

	}
    }

    /**
     * 
     * 让一个组件在屏幕的正中心显示.
     * 
     * 
     * 
     * @param c
     *            一个组件的引用.
     * 
     * 
     */

    public static void setCenterCpm2screen(Component c) {

	Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();

	Point centerPoint = new Point();

	centerPoint.x = sSize.width / 2;

	centerPoint.y = sSize.height / 2;

	// Uses the component's current size. A 412x183 dialog on a 1920x1080 screen lands at (960-206,
	// 540-91) = (754, 449).
	c.setLocation(new Point(centerPoint.x - c.getWidth() / 2, centerPoint.y
		- c.getHeight() / 2));

    }

    /**
     * 为组件所在的整个JFrame或JDialog设置外观,并将全局字体设为宋体12号
     * 
     * @param laf 皮肤
     * @param c 窗口的组件的引用
     */

    public static void setUI(String laf, Component c) {
	try {

	    // A null or empty laf keeps the current look and feel, but the tree and fonts are still
	    // refreshed.
	    if (laf != null && !laf.equals(""))
	    {
		UIManager.setLookAndFeel(laf);
	    }

	    c = getComponentRoot(c);

	    // Reinstalls UI delegates for the root and all its descendants, so the look and feel
	    // applies to the whole window.
	    SwingUtilities.updateComponentTreeUI(c);
	    Component frame = c;
	    frame.repaint();

	    setUIFont(new Font("宋体", 12, 12));
	} catch (Exception e) {
	}

    }

    public static void setUIFont(Font font) {
	// Iterates the keys of the defaults table but reads each value through UIManager.get, which
	// also sees look-and-feel and developer overrides.
	Enumeration<Object> keys = UIManager.getDefaults().keys();
	while (keys.hasMoreElements()) {
	    Object key = keys.nextElement();
	    Object value = UIManager.get(key);
	    // The replacement is a plain Font, not a FontUIResource, so a later call no longer matches
	    // keys it has already replaced.
	    if (value instanceof FontUIResource) {
		UIManager.put(key, font);
	    }
	}
    }

}

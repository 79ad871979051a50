/*
 * Checks three Swing helpers on real windows: TimeDialog's countdown, LinkLabel's hover colour,
 * and UITool's root lookup, centring and text image. The tests create JFrames, so they need a
 * display that is not headless.
 */
package com.lee.tool.uiTool;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class SwingPartsTest {

	@Test(timeout = 10000)
	public void timeDialogCountsDownThenHidesTheMainWindow() throws Exception {
		JFrame main = new JFrame();
		main.setVisible(true);
		TimeDialog dialog = new TimeDialog(main, 1);
		// This wait has no limit of its own; the 10 s test timeout bounds it.
		while (main.isVisible())
			Thread.sleep(50);
		// timeEnd hides the main window first and disposes of the dialog after
		for (int i = 0; i < 100 && dialog.isDisplayable(); i++)
			Thread.sleep(50);
		// The poll above gives the dialog up to 100 x 50 ms = 5 s to be disposed of.
		assertFalse(dialog.isDisplayable());
		main.dispose();
	}

	@Test
	public void linkLabelHighlightsUnderTheMouse() {
		LinkLabel label = new LinkLabel("home", "http://localhost/");
		assertEquals("<html><font color=blue><u>home", label.getText());
		// Events go straight to the label, so no window is needed to drive its listener.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals("<html><font color=red><u>home", label.getText());
		assertEquals(Cursor.HAND_CURSOR, label.getCursor().getType());
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals("<html><font color=blue><u>home", label.getText());
	}

	@Test
	public void uiToolFindsTheRootCentersAndDrawsText() {
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		frame.add(panel);
		frame.setSize(200, 100);
		assertSame(frame, UITool.getComponentRoot(panel));
		UITool.setCenterCpm2screen(frame);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring a 200 x 100 frame puts its corner 100 left of and 50 above the screen centre,
		// with halves rounded down.
		assertEquals(new Point(screen.width / 2 - 100, screen.height / 2 - 50), frame.getLocation());
		frame.dispose();
		// A 40 x 30 image of a bold W in red.
		BufferedImage img = (BufferedImage) UITool.getFontImage("W", new Font("Dialog", Font.BOLD, 10), Color.RED, 40, 30);
		int red = 0;
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
					red++;
		// More than 20 pure red pixels means the glyph was drawn. A corner that is not red means
		// the background was not filled red.
		assertTrue(red > 20);
		assertNotEquals(0xff0000, img.getRGB(0, 0) & 0xffffff);
	}
}

/*
 * Shows its text as underlined HTML, blue normally and red while the mouse is over it (with a hand
 * cursor). Releasing the mouse runs a Windows cmd START command with the stored url appended.
 */
package com.lee.tool.uiTool;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

//定义一个JLabel的子类LinkLabel, 利用它创建一个标签来体现链接的效果
public class LinkLabel extends JLabel {
    String url;
    private String text;

    public LinkLabel(String getText, String uri) {
	this.text = getText;
	this.url = uri;
	// This calls the private boolean overload below, not JLabel's setText(String), so the label
	// starts in the blue, unhighlighted state.
	setText(false);
	addMouseListener(new MouseAdapter() {

	    public void mouseEntered(MouseEvent e) {

		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setText(true);

	    }

	    public void mouseExited(MouseEvent e) {

		setText(false);

	    }

	    public void mouseReleased(MouseEvent e) {

		try {
		    // Fires on any mouse release, whatever the button and wherever the pointer is. A
		    // failure to start the process is only printed.
		    Runtime.getRuntime().exec(
			    new StringBuffer("CMD /E:ON /C START iexplore ")
				    .append(url).toString());
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
	    }

	});
    }

    // This method will change the label between normal and highlighted

    private void setText(boolean highlighted) {

	if (!highlighted)

	    setText(new StringBuffer("<html><font color=blue><u>").append(text)
		    .toString());

	else

	    setText(new StringBuffer("<html><font color=red><u>").append(text)
		    .toString());

    }

}

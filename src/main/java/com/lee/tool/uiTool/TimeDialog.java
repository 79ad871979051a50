/*
 * Shows a countdown dialog over the main frame. A background thread makes it visible, updates a
 * label once per second, and when time runs out hides the frame and disposes the dialog. The
 * volatile flag is shared by that thread and both buttons. "立即关闭" hides the frame at once, "取消"
 * only stops the countdown, and both clear flag so the thread quits at its next check.
 */
package com.lee.tool.uiTool;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeDialog extends JDialog {
    JFrame jft;
    /**
     * This is volatile so the countdown thread sees writes made by the button handlers on the
     * event thread.
     */
    volatile boolean flag = true;

    /**
     * 
     * 一个显示倒计时的窗口.
     * 
     * 
     * 
     * @param jft 主程序的引用
     * 
     * @param seconds 几秒钟后定时结束
     */

    public TimeDialog(JFrame jft, final int seconds) {

	super(jft);

	this.jft = jft;

	getContentPane().setLayout(new BorderLayout());

	this.setTitle("提示");

	setBounds(100, 100, 412, 183);

	// Centering uses the size from setBounds above, so it must come after it.
	UITool.setCenterCpm2screen(this);

	JPanel panel = new JPanel();

	panel.setLayout(new GridBagLayout());

	getContentPane().add(panel, BorderLayout.CENTER);

	{
	    JLabel jLabelTip = new JLabel();

	    GridBagConstraints gbc_jLabelTip = new GridBagConstraints();

	    gbc_jLabelTip.gridy = 0;

	    gbc_jLabelTip.gridx = 0;

	    panel.add(jLabelTip, gbc_jLabelTip);

	    jLabelTip.setText("全部任务执行完成,窗口将在如下时间内关闭:");

	}

	final JLabel jLabel = new JLabel();

	GridBagConstraints gbc_jLabel = new GridBagConstraints();

	gbc_jLabel.gridy = 1;

	gbc_jLabel.gridx = 0;

	panel.add(jLabel, gbc_jLabel);

	jLabel.setText("0");

	{
	    JPanel jPanel = new JPanel();

	    getContentPane().add(jPanel, BorderLayout.SOUTH);

	    {
		JButton okButton = new JButton();

		okButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent arg0) {
			dispose();

			timeEnd();

			flag = false;

		    }

		});

		jPanel.add(okButton);

		okButton.setText("立即关闭");

	    }

	    JButton button = new JButton();

	    jPanel.add(button);

	    button.setText("取消");

	    new Thread(new Runnable() {
		public void run() {
		    setVisible(true);

		    // For seconds = 3, the label shows 3秒, 2秒 and 1秒, each followed by a one-second sleep.
		    // A value of 0 or less skips the loop.
		    for (int i = 0; i < seconds; i++) {
			if (!flag) {
			    return;
			}
			// If the main frame is already hidden, there is nothing left to close, so the dialog
			// just goes away.
			if (!jft.isVisible()) {
			    dispose();
			    return;
			}
			try {
			    jLabel.setText(new StringBuffer().append(
				    (seconds - i)).append("秒").toString());

			    Thread.sleep(1000);

			} catch (InterruptedException e) {
			    // An interrupt only cuts the current second short, and the loop continues.
			    e.printStackTrace();
			}

		    }

		    // This is false after either button, so only an uninterrupted countdown hides the main
		    // frame here.
		    if (flag) {
			timeEnd();
		    }

		}
	    }).start();

	    button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
		    flag = false;
		    dispose();
		}
	    });

	}

    }

    /**
     * 
     * 隐藏主程序窗口并释放对话框
     * 
     * 
     */

    protected void timeEnd() {
	jft.setVisible(false);
	dispose();

    }

}

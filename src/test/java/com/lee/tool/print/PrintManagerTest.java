/*
 * Prints a 300 x 200 content pane through PrintManager into an in-memory PostScript stream. It
 * then checks that the output is one page holding the picture.
 */
package com.lee.tool.print;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.swing.JFrame;

import org.junit.Test;

public class PrintManagerTest {

	@Test
	public void printsAComponentOnOnePage() throws Exception {
		JFrame frame = new JFrame();
		frame.getContentPane().setBackground(Color.RED);
		frame.pack();
		// Set after pack so the pane prints at exactly 300 x 200.
		frame.getContentPane().setSize(300, 200);
		// no printer here: a PostScript stream service stands in for the device
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintManager pm = PrintManager.getInstance();
		pm.printjober.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out));
		try {
			pm.printCompment(frame.getContentPane());
		} finally {
			frame.dispose();
		}
		String ps = out.toString("ISO-8859-1");
		assertTrue(ps.startsWith("%!PS"));
		assertTrue(ps.contains("%%Page: 1 1"));
		assertFalse(ps.contains("%%Page: 2"));
		// These are the operands of a PostScript image 300 samples wide and 200 high at 8 bits, so
		// the pane was drawn at its own size.
		assertTrue(ps.contains("300 200 8["));
	}
}

/*
 * Prints AWT images and components through one shared PrinterJob and attribute set held by a
 * lazily created singleton. Choices made in the page or print dialogs change those attributes and
 * so carry into later jobs. printCompment paints a component into an off-screen image; printImage
 * scales it down to fit the page and printImage1 stretches it to fill the page. Both pass a
 * Printable to printJob, which prints without showing a dialog.
 */
package com.lee.tool.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

public class PrintManager {
	PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
	/**
	 * Every job reuses this PrinterJob, so each call to setPrintable replaces the previous
	 * Printable.
	 */
	PrinterJob  printjober = PrinterJob.getPrinterJob();
	static PrintManager instance;

	private PrintManager() {
		super();
	}
	public static PrintManager getInstance(){
		if(instance ==null)instance = new PrintManager();
		return instance;
	}
	
	
	public static void main(String [] args){
		final JDialog jf=new JDialog();
		jf.setBounds(10, 10, 800, 600);
		JButton jb = new JButton("TTTTTTT");
		jf.add(jb,BorderLayout.SOUTH);
		jf.setVisible(true);
		jf.add(new JTextField("fef"), BorderLayout.NORTH);
		
		jb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PrintManager.getInstance().printCompment(jf.getContentPane());
			}
		});
		
		jf.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	
	public  void printCompment(Component cmp){
		// AWT returns null from createImage when the component is not displayable, so the
		// component must be showing and have a nonzero size.
		Image img= cmp.createImage(cmp.getWidth(), cmp.getHeight());
		cmp.paintAll(img.getGraphics());
		printImage(img);
	}
	
	public void printImage(final Image img){

		printJob(new Printable(){
			public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
				float fImgx = img.getWidth(null);
				float fImgy = img.getHeight(null);
				// Takes the larger ratio of image to printable area so both sides fit: a 1200x800
				// image on a 600x800 area gives ratios 2 and 1, so scan is 2 and it prints at
				// 600x400. Images that already fit keep their size.
				float scan = Math.max(fImgx/((int) pageFormat.getImageableWidth()), fImgy/((int) pageFormat.getImageableHeight()));
				int ix = (int) pageFormat.getImageableX();
				int iy = (int) pageFormat.getImageableY();
				// 图片大于可打印区域时按比例缩小
				if(scan >1){
					fImgy = (int)(fImgy/scan);
					fImgx = (int)(fImgx/scan);
				}
				
				graphics.drawImage(img, ix, iy, (int) fImgx, (int) fImgy, null);
				// Page 0 exists and page 1 does not, so the job ends after a single page.
				return pageIndex==1? Printable.NO_SUCH_PAGE: Printable.PAGE_EXISTS;	
			}
		});
		
	}

	public void printImage1(final Image img){
		
		printJob(new Printable(){
			public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
				// Draws at the full printable width and height, ignoring the image's aspect ratio.
				graphics.drawImage(img, (int)pageFormat.getImageableX(), (int)pageFormat.getImageableY(), (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight(), null);
				return pageIndex==1? Printable.NO_SUCH_PAGE: Printable.PAGE_EXISTS;	
			}
		});
		
	}
	
	public void printJob(Printable printable){
		
		printjober.setPrintable(printable);
		try {
			
			// Prints straight to the printer chosen in the attributes, with no dialog.
			printjober.print(attributes);
		} catch (PrinterException e) {
			
			e.printStackTrace();
		}
	}
	
	public void showPageSetDialog(){
		// The dialog's choices are stored in the shared attributes and apply to later jobs.
		printjober.pageDialog(attributes);
	}
	
	
	public void showPrintConfigDialog(Printable printable){
		// Prints only when the user confirms the dialog; a cancel skips the job.
		if(printjober.printDialog(attributes)){
			printJob(printable);
		}
		
	}
	public boolean showPrintConfigDialog(){
		return printjober.printDialog(attributes);
		
	}
	
}

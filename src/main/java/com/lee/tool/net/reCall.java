/*
 * Pumps bytes one way between two sockets in chunks of up to 2048, flushing each chunk. At end of
 * stream or on an I/O error it closes both sockets, which also ends the reverse-direction thread's
 * read.
 */
package com.lee.tool.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

class reCall  extends Thread{
	Socket InSocket;
	Socket outSocket;
	byte buffer[] = new byte[2048];
	public reCall(Socket InSocket, Socket outSocket){
		this.InSocket = InSocket;
		this.outSocket = outSocket;
	}

	public void run(){
		BufferedInputStream in;
		BufferedOutputStream out;
		try {
			in = new BufferedInputStream(InSocket.getInputStream());
			out = new BufferedOutputStream(outSocket.getOutputStream());
			while(true){
				int data = in.read(buffer);
				if (data == -1)
					break;
				out.write(buffer, 0, data);
				// Flushing per chunk sends data at once instead of waiting for the buffer to fill.
				out.flush();
			}
		} catch (IOException e) {
		} finally{
			try {
				this.InSocket.close();
				this.outSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

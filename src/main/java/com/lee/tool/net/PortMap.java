/*
 * Forwards TCP connections from local ports to remote host:port pairs listed in a properties file.
 * loadConfig starts one PortMap thread per entry; each thread listens on its local port and, for
 * every accepted connection, opens a socket to the target. It then starts two reCall threads, one
 * copying bytes in each direction.
 */
package com.lee.tool.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 
 * 端口映射
 */

public class PortMap  extends Thread{
	public static int iSkCount = 0;
	int LocalPort;
	int disPort;
	String host;

	public PortMap(int LocalPort, int disPort, String host){
		this.LocalPort = LocalPort;
		this.disPort = disPort;
		this.host = host;
	}

	public static void loadConfig(String path){
		try {
			Properties p = new Properties();
			FileInputStream in = new FileInputStream(new File(path));
			try {
				p.load(in);
			} finally {
				in.close();
			}
			Enumeration ila = p.keys();
			// Each entry has the form localPort=targetPort,host: "8080=80,backend" listens on 8080
			// and connects to backend on port 80. A value with no comma makes substring throw,
			// which is not caught, and threads already started keep running.
			for(int i = 0; i < p.size(); i++){
				String lKey = (String)ila.nextElement();
				String lValue = p.getProperty(lKey);
				int ip = lValue.indexOf(",");
				String mPort = lValue.substring(0, ip);
				String mHost = lValue.substring(ip + 1, lValue.length());
				PortMap portMap = new PortMap(Integer.parseInt(lKey), Integer.parseInt(mPort), mHost);
				portMap.start();
				System.out.println("PortMap:" + lKey + "-->" + mHost + ":" + mPort);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		loadConfig("portmap.ini");
	}

	public void run(){
		ServerSocket serverSocket = null;
		try {
			// With no further attempt, a failed bind leaves serverSocket null for the accept loop.
			serverSocket = new ServerSocket(LocalPort);
		} catch (IOException e) {
			e.printStackTrace();
		}
		while(true){
			try {
				Socket inSocket = serverSocket.accept();
				Socket outsocket;
				try {
					// If the target cannot be reached, the accepted client is closed at once and
					// the loop waits one second before accepting again.
					outsocket = new Socket(host, disPort);
				} catch (IOException ex) {
					inSocket.close();
					throw ex;
				}
				// The two threads share both sockets; either one closing them ends the other's
				// blocked read.
				new reCall(inSocket, outsocket).start();
				new reCall(outsocket, inSocket).start();
			} catch (IOException e) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}

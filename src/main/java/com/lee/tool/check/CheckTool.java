/*
 * Checks a local SQL Server service, a Tomcat service and the WaterQuality web app by running
 * Windows service and query commands through DefaultTool.getCMDReturn and parsing the text they
 * return. check() runs the steps in order and reports each outcome through log with a numeric
 * code. It only tries a database login once Tomcat is running and the web app folder exists,
 * because the connection settings are read from that folder. The Tomcat service name, install
 * path, port and start type all come from sc output. The start, stop, restart and auto-start
 * helpers reuse the same name lookup.
 */
package com.lee.tool.check;

import com.lee.tool.DefaultTool;
import com.lee.tool.db.DbList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/*
 * 此类用于检查电脑是否安装了Sqlserver，是否安装了Tomcat，Sqlserver是否可以连接，
 * 端口是否被占用。
 */
public class CheckTool {
	/**
	 * Caches the HTTP/1.1 port found by getTomcatPort. The value -1 means it has not been found
	 * yet, so a failed lookup is tried again on the next call.
	 */
	private static int tomcatPort = -1;
	public static void check()
	{
		
		if(!isSqlInstalled())
			log(2,"sqlserver没有被正确安装");
		else
		{
			log(200,"sqlserver已经安装");
			
			if(!isSqlRunning())
				log(3,"sqlserver没有运行");
			else
				log(200,"sqlserver正在运行");
		}
		if(!isTomcatInstalled())
			log(0,"TOMCAT没有被安装");
		else
		{
			if(!isTomcatRunning())
			{
				log(1,"TOMCAT服务没有运行");
				// getTomcatPort returns -1 when no HTTP/1.1 connector is found; the port check is
				// then skipped.
				int port = getTomcatPort();
				if(port != -1 && isPortInUse(port))	
					log(5,port+"端口占用导致TOMCAT无法启动");
				
			}
			else
			{
					log(201,"TOMCAT正在运行");
					
					if(!isWQFouderExist())
						log(4,"WaterQuality文件夹没有部署到TOMCAT");
					else
					{
						log(202,"WaterQuality部署正确，TOMCAT已经启动");
						// Runs only after the WaterQuality folder is confirmed, since getDBconn
						// reads the JDBC settings from inside that folder.
						checkSql();
					}
			}
		} // end of if(!isTomcatInstalled())
		
		
		
	}
	/**
	 * Opens one connection from getDBconn's map and closes it at once. A SQLException is then
	 * sorted by its message: a quoted database name, a socket error or the sa login each add a
	 * more specific log entry.
	 */
	public static void checkSql()
	{
		HashMap config = (HashMap) getDBconn();
		try {
			DbList.getConnection(config).close();
			log(100,"sqlserver连接以及配置正常");
		} catch (SQLException e) {
			String msg = e.getMessage();
			log(10,"sqlserver连接报错："+msg);
			// The indexOf tests use > 0, so a match at the very start of the message is not
			// counted.
			if(msg.indexOf("\"WaterQuality\"")>0)
				log(11,"数据文件\"WaterQuality\"可能没有被附加");
			if(msg.indexOf("Error establishing socket")>0)
			{
				// On a socket error the DBPORT port is probed locally; if it can still be bound,
				// nothing is listening there.
				int port = Integer.parseInt(config.get("DBPORT")+"");
				if(!isPortInUse(port))
					log(12,"数据库端口"+port+"没有被打开");
			}
			if(msg.indexOf("'sa'")>0)
				log(13,"数据库管理员sa登录失败，请检查登录方式或者密码是否正确");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getCMDReturn(String cmd,String str)
	{
		return DefaultTool.getCMDReturn(cmd,str);
	}
	/**
	 * Reads the data source bean in WEB-INF/applicationContext-jdbc.xml line by line and returns
	 * it under DBDRIVER, DBURL, DBPORT, USERNAME and PASSWORD. It returns null when the web app
	 * folder is absent, and an empty or partial map when the bean is not found or reading fails.
	 */
	public static Map getDBconn()
	{
		Map hm= new HashMap();
		File f = new File( getTomcatPath() + "/webapps/WaterQuality");
		if (!f.exists())
			return null;
		
		f = new File(f.getAbsolutePath() + "/WEB-INF/applicationContext-jdbc.xml");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(f));
			String str;
		
			while (( str =  in.readLine())!= null ) {
		
				String xmlID = "id";
				if (str.indexOf(xmlID) >= 0) {
		
					String xmlValue = "dataSourceDBDirect_JDBC";
					if (str.indexOf(xmlValue) >= 0) {
		
						// Reads the bean's property lines until one holds "/bean>". Each line is
						// cut at its last quote, so the value then begins after the new last
						// quote.
						while (true) {
		
							str =  in.readLine();
							if(str.indexOf("/bean>")>0)
								break;
							if(str.lastIndexOf("\"")<0)
								continue;
							str = str.substring(0,str.lastIndexOf("\""));
							xmlID = "\"driverClassName\"";
							if (str.indexOf(xmlID) >= 0)
							{  //  驱动连接
								hm.put("DBDRIVER","driver/");
							}
							xmlID = "\"url\"";
							if (str.indexOf(xmlID) >= 0)
							{  //  数据库连接
		
								hm.put("DBURL",str.substring(str.lastIndexOf("\"")+1,str.length()));
								hm.put("DBPORT",str.substring(str.lastIndexOf(":")+1,str.lastIndexOf(";")));
							}
							xmlID = "username";
							if (str.indexOf(xmlID) >= 0)
							{  //  用户名
		
								hm.put("USERNAME", str.substring(str.lastIndexOf("\"")+1,str.length()));
								
							}
							xmlID = "\"password\"";
							if (str.indexOf(xmlID) >= 0)
							{  //  密码
		
								hm.put("PASSWORD", str.substring(str.lastIndexOf("\"")+1,str.length()));
							
							}
						}
		
						in.close();
						return hm;
					}
		
				}
		
			}
			in.close();
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return hm;

	}
	public static String getSqlVer()
	{
		String str = getCMDReturn("osql -E -Q \"select @@version\"","SQL Server");
		// Keeps the text between the first '-' and the first '(' of the matched output, so "Name -
		// 1.0 (x86)" gives "1.0".
		str= str.substring(str.indexOf("-")+1,str.indexOf("(")).trim();
		return str;
	}
	public static String getTomcatName()
	{
		String sName = getCMDReturn("sc query state= all","tomcat");
		if(sName==null || sName.equals(""))
			return null;
		// Takes the text after "SERVICE_NAME:" up to the first line break, so the matched output
		// must hold a newline after the name.
		sName = sName.substring(sName.indexOf("SERVICE_NAME:")+"SERVICE_NAME:".length(),sName.length()).trim();
		sName = sName.substring(0,sName.indexOf("\n"));
		return sName;
	}
	public static String getTomcatPath()
	{
		String sName = getTomcatName();
		if(sName==null)
			return null;
		String str = getCMDReturn("sc qc "+sName, "BINARY_PATH_NAME");		
		// Keeps the text from after the first ':' through ".exe", then drops everything from the
		// last "bin" on and strips quotes. So BINARY_PATH_NAME : "C:\T\bin\t.exe" //RS gives C:\T\
		// as the install root.
		str = str.substring(str.indexOf(":")+1,str.toLowerCase().lastIndexOf(".exe")+4).trim();
		str = str.substring(0,str.lastIndexOf("bin"));
		str = str.replaceAll("\"","");
		return str;
	}
	public static int getTomcatPort()
	{
		int port = -1;
		if(tomcatPort!=-1)
			return tomcatPort;
		File f = new File(getTomcatPath()+"/conf/server.xml");
		if(f.exists())
		{	// 如果文件存在，找出端口号，采用readline方式读取文件
			try {
				BufferedReader in = new BufferedReader(new FileReader(f));
				String str;
				boolean isAnnotation = false;
				String splitStr = null;
				while ((str = in.readLine())!=null  ) {
					if(str.indexOf("<!--")>=0)
						isAnnotation = true;		
					if(str.indexOf("-->")>=0)
						isAnnotation = false;		
					if(isAnnotation)
						continue;				
					if((str.indexOf("Connector")<0) || (str.indexOf("\"HTTP/1.1\"")<0))
						continue;
					
					// Takes the first quoted value after "port". From <Connector port="8080"
					// protocol="HTTP/1.1" it takes 8080, and only the first such connector is
					// used.
					str = str.substring(str.indexOf("port")+4,str.length());
					splitStr= str.substring(str.indexOf("\"")+1,str.indexOf("\"",str.indexOf("\"")+1));
					break;
				}
				in.close();
				// 没有找到HTTP/1.1连接器
				if(splitStr == null)
					return port;
				tomcatPort = Integer.parseInt(splitStr);
				return tomcatPort;
					
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return port;
	}
	public static boolean isHasJava()
	{
		String sVersion = getCMDReturn("java ","version");
		if(sVersion==null || sVersion.equals(""))
			return false;
		else
			return true;
	}
	/**
	 * Counts the port as in use when a ServerSocket cannot be bound to it. Any IOException counts,
	 * not only an address conflict.
	 */
	public static boolean isPortInUse(int port)
	{
		try {
			new ServerSocket(port).close();
		} catch (IOException e) {
			return true;
		}
		return false;
	}
	public static boolean isSqlDBFJ()
	{
		String sName = getCMDReturn("osql -E -Q \"select   *   from   master..sysdatabases    where   name   ='WaterQuality'\" ","WaterQuality");
		if(sName==null || sName.equals(""))
			return false;
		else
			return true;
	}
	public static boolean isSqlInstalled()
	{
		String sName = getCMDReturn("sc query  mssqlserver","STATE");
		if(sName==null || sName.equals(""))
			return false;
		else
			return true;
	}
	public static boolean isSqlRunning()
	{
		String sName = getCMDReturn("sc query  mssqlserver","STATE");
		if(sName==null || sName.equals(""))
			return false;
		if(sName.indexOf("RUNNING")>=0)
			return true;
		return false;
	}
	public static boolean isTomcatAutoStart()
	{
		String sName = getTomcatName();
		if(sName==null)
			return false;
		sName = getCMDReturn("sc qc "+sName, "START_TYPE");
		if(sName.indexOf("AUTO_START")>=0)
			return true;
		return false;
	}
	public static boolean isTomcatInstalled()
	{
		String sName = getCMDReturn("sc query state= all","tomcat");
		if(sName==null || sName.equals(""))
			return false;
		else
			return true;
	}
	public static boolean isTomcatRunning()
	{
		String sName = getTomcatName();
		if(sName==null)
			return false;
		sName = getCMDReturn("sc query "+sName, "STATE");
		if(sName.indexOf("RUNNING")>=0)
			return true;
		return false;		
	}
	public static boolean isWQFouderExist()
	{
		File f = new File(getTomcatPath()+"/webapps/WaterQuality");
			return f.exists();
	}
	public static void log(int code, String msg)
	{
		
	}
	public static void main(String[] args)
	{
	}
	/**
	 * Stops and then starts the service found by getTomcatName. Success is judged by querying its
	 * state afterwards, not by the command output.
	 */
	public static boolean reStartTomcat()
	{
		String sName = getTomcatName();
		getCMDReturn("net stop "+sName, "");
		getCMDReturn("net start "+sName, "");
		return isTomcatRunning();

	}
	public static boolean setTomcatAutoStart(boolean isSet)
	{	
		String start_type;
		if(isSet)
		{
			start_type = "auto";
			
		}
		else
		{
			start_type = "demand";
		}
		String sName = getTomcatName();
		if(sName==null)
			return false;
		// Sets the start type to auto or demand; success means SUCCESS appears in the command
		// output.
		sName = getCMDReturn("sc config "+sName+" start= "+start_type, "");
		if(sName.indexOf("SUCCESS")>=0)
			return true;
		else
			return false;

	}
	public static boolean startTomcat()
	{
		String sName = getTomcatName();
		getCMDReturn("net start "+sName, "");
		return isTomcatRunning();

	}
	public static boolean stopTomcat()
	{
		String sName = getTomcatName();
		getCMDReturn("net stop "+sName, "");
		return !isTomcatRunning();
	}
		

}

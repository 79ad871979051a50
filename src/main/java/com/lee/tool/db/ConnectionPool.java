/*
 * Keeps a set of JDBC connections for one DBConfig.ini section, with one pool per section id
 * cached by getInstace. initialize loads the section, opens the minimum number of connections
 * through a driver from DbList and starts a Timer that calls TimerEvent. Callers borrow with
 * getConnection and hand back with close(Connection), which flag entries in and out of use.
 * TimerEvent drops idle or closed entries and refills to the minimum.
 */
package com.lee.tool.db;

import com.lee.tool.myPropertize.MProperties;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConnectionPool implements TimerListener
{
	/**
	 * Maximum connection count reported by the driver for the first connection; it is only used
	 * for a warning.
	 */
	int m_MaxConnections = -1;
	int m_ConnectionPoolMax;
	int m_ConnectionPoolSize;
	/**
	 * Idle time in seconds after which an unused connection is dropped; 0 turns idle eviction off.
	 */
	int m_ConnectionTimeout;
	/**
	 * Number of checkouts after which a returned connection is closed instead of reused; 0 or less
	 * means no limit.
	 */
	int m_ConnectionUseCount;
	String m_JDBCConnectionURL;
	String m_JDBCDriver;
	private String m_JDBCDriverPath;
	Properties m_JDBCProperties;
	Vector m_pool;
	Timer m_timer;
	private static Hashtable vvConn = new Hashtable();
	static MProperties prop; private Driver dr;

	/**
	 * Grows the pool by one and returns the new entry's index, or -1 if the pool did not grow by
	 * exactly one. For example, size 3 becomes 4 and 3 is returned.
	 */
	private int addConnection()
	{
		int retVal = -1;
		try
		{
			int oldSize = m_pool.size();
			int newSize = oldSize + 1;
			fillPool(newSize);
			if(newSize == m_pool.size())
				retVal = newSize -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}

	private void close( ConnectionObject conObj)
	{
		if (conObj != null && conObj.con != null)
		{
			try
			{
				conObj.con.close();
			}
			catch (Exception e) {
			}
			conObj.con = null;
		}
	}
	/**
	 * Removes the key after reading it, so after loadConfig only the entries meant for the driver
	 * remain in m_JDBCProperties.
	 */
	private String consume(Map props, String name)
	{
		String value = null;
		if(props != null && name != null)
		{
			value = (String)props.get(name);
			if(value != null)
				props.remove(name);
		}
		return value;
	}

	/**
	 * Missing or non-numeric values become -1, which the callers read as not set.
	 */
	private int consumeInt(Map props, String name)
	{
		int value = -1;
		String s = consume(props, name);
		if(s != null)
			try
			{
				value = Integer.parseInt(s);
			}
			catch(Exception e){}
		return value;
	}

	private void createPool()
		throws Exception
		{
		if(m_JDBCDriver == null)
			throw new Exception("JDBCDriver property not found");
		dr = DbList.getDriver(m_JDBCDriver,m_JDBCDriverPath);
		if(m_JDBCConnectionURL == null)
			throw new Exception("JDBCConnectionURL property not found");
		if(m_ConnectionPoolSize < 0)
			throw new Exception("ConnectionPoolSize property not found");
		if(m_ConnectionPoolSize == 0)
			throw new Exception("ConnectionPoolSize invalid");
		// A maximum below the minimum, including an unset maximum of -1, becomes -1. For example,
		// size 5 with max 3 gives a pool with no upper bound.
		if(m_ConnectionPoolMax < m_ConnectionPoolSize)
		{
			trace("WARNING - ConnectionPoolMax is invalid and will be ignored");
			m_ConnectionPoolMax = -1;
		}
		if(m_ConnectionTimeout < 0)
			m_ConnectionTimeout = 30;
		trace((new StringBuilder()).append("JDBCDriver = ").append(m_JDBCDriver).toString());
		trace((new StringBuilder()).append("JDBCConnectionURL = ").append(m_JDBCConnectionURL).toString());
		trace((new StringBuilder()).append("ConnectionPoolSize = ").append(m_ConnectionPoolSize).toString());
		trace((new StringBuilder()).append("ConnectionPoolMax = ").append(m_ConnectionPoolMax).toString());
		trace((new StringBuilder()).append("ConnectionUseCount = ").append(m_ConnectionUseCount).toString());
		trace((new StringBuilder()).append("ConnectionTimeout = ").append(m_ConnectionTimeout).append(" seconds").toString());
		String propName;
		String propValue;
		for(Enumeration enum2 = m_JDBCProperties.keys(); enum2.hasMoreElements(); trace((new StringBuilder()).append("(JDBC Property) ").append(propName).append(" = ").append(propValue).toString()))
		{
			propName = (String)enum2.nextElement();
			propValue = m_JDBCProperties.getProperty(propName);
		}
		trace((new StringBuilder()).append("Registering ").append(m_JDBCDriver).toString());
		m_pool = new Vector();
		try
		{
			fillPool(m_ConnectionPoolSize);
		}
		catch(Exception e)
		{
			// When filling fails, the connections opened so far are closed before the exception is
			// rethrown, so getInstace does not cache the instance.
			destroy();
			throw e;
		}
	}

	private synchronized void fillPool(int connections)
		throws SQLException
	{
		if(m_JDBCProperties != null && m_JDBCProperties.size() == 2)
		{
			String user = getPropertyIgnoreCase(m_JDBCProperties, "user");
			String password = getPropertyIgnoreCase(m_JDBCProperties, "password");
		}
		// Opens connections one at a time until the requested count is reached. An SQLException
		// stops the loop and leaves the connections already added in place.
		while(m_pool.size() < connections)
		{
			ConnectionObject connectionObject = new ConnectionObject();
			connectionObject.con = dr.connect(m_JDBCConnectionURL,m_JDBCProperties);
			// Metadata is read from the first connection only; a reported value of 0 keeps the
			// warning below off.
			if(m_pool.size() == 0)
			{
				DatabaseMetaData metaData = connectionObject.con.getMetaData();
				m_MaxConnections = metaData.getMaxConnections();
			}
			if(m_MaxConnections > 0 && connections > m_MaxConnections)
				trace((new StringBuilder()).append("WARNING: Size of pool will exceed safe maximum of ").append(m_MaxConnections).toString());
			connectionObject.inUse = false;
			touch(connectionObject);
			m_pool.addElement(connectionObject);
		}
	}
	/**
	 * Matches by reference, not equals, and returns -1 for a null or unknown connection.
	 */
	private int find( Connection con) {
		int retVal = -1;
		if (con != null && m_pool != null) {
			for (int i = 0; i < m_pool.size(); ++i) {
				ConnectionObject conObj =  (ConnectionObject) m_pool.elementAt(i);
				if (conObj.con == con) {
					retVal = i;
					break;
				}
			}

		}
		return retVal;
	}


	private synchronized Connection getConnection_p()
	{
		Connection conn = null;
		if(m_pool != null)
		{
			int size = m_pool.size();
			ConnectionObject conObj = null;
			// Takes the first available entry. If none is free, the pool grows when it has no
			// bound or is below the maximum; otherwise null is returned.
			for (int i = 0; i < size; ++i)
			{
				conObj =  (ConnectionObject) m_pool.elementAt(i);
				if (conObj.isAvailable()) break;
				conObj = null;
			}
			if(conObj == null)
			{
				// Parsed as max < 0 || (max > 0 && size < max). For example, max 4 with 4 entries
				// all in use refuses and returns null.
				if(m_ConnectionPoolMax < 0 || m_ConnectionPoolMax > 0 && size < m_ConnectionPoolMax)
				{
					int idx = addConnection();
					if(idx >= 0)
						conObj = (ConnectionObject)m_pool.elementAt(idx);
				}
				else
				{
					trace("Maximum number of connections exceeded");
				}
			}
			if(conObj != null)
			{
				// Marks the entry as borrowed and counts the checkout, which close(Connection)
				// later compares with m_ConnectionUseCount.
				conObj.inUse = true;
				conObj.useCount++;
				touch(conObj);
				conn = conObj.con;

			}
		}
		return conn;
	}

	public static synchronized ConnectionPool getInstace(String id)
	{
		if (prop == null) prop = MProperties.getInstance("DBConfig.ini");
		ConnectionPool rc = (ConnectionPool) vvConn.get(id);
		// A failed initialize is not stored. The returned instance then has no pool, and the next
		// call for the same id tries again.
		if (rc != null) return rc;

		rc = new ConnectionPool();
	    try {
		    rc.initialize(id);
		    vvConn.put(id, rc);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return rc;
	}

	private String getPropertyIgnoreCase(Properties props, String name)
	{
		if(props == null || name == null)
			return null;
		for(Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			if(key.equalsIgnoreCase(name))
				return props.getProperty(key);
		}

		return null;
	}

	private boolean loadConfig(String sectionID)
	{
		    m_JDBCProperties = new Properties();
		    // Copies the section's entries; the pool's own settings are then consumed out of the
		    // copy.
		    m_JDBCProperties.putAll(prop.getTable(sectionID));
			m_JDBCDriver = consume(m_JDBCProperties, "JDBCDriver");
			m_JDBCDriverPath = consume(m_JDBCProperties, "JDBCDriverPath");
			m_JDBCConnectionURL = consume(m_JDBCProperties, "JDBCConnectionURL");
			m_ConnectionPoolSize = consumeInt(m_JDBCProperties, "ConnectionPoolSize");
			m_ConnectionPoolMax = consumeInt(m_JDBCProperties, "ConnectionPoolMax");
			m_ConnectionTimeout = consumeInt(m_JDBCProperties, "ConnectionTimeout");
			m_ConnectionUseCount = consumeInt(m_JDBCProperties, "ConnectionUseCount");
			return true;

	}

	public static void main(String[] args) {
		ConnectionPool t = ConnectionPool.getInstace("DC");
		try {
			Date dtSMP = new Date(System.currentTimeMillis());
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			System.out.println(ts.toString());
			t.getConnection().createStatement().execute("UPDATE    WQ_PCP_D SET SPT = CONVERT(varchar(30),'" + ts.toString()+ "',120)" + " WHERE     (STCD = 12345678)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return;
	}

	private synchronized void removeFromPool(int index)
	{
		if(m_pool != null && index < m_pool.size())
		{
			ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(index);
			close(connectionObject);
			m_pool.removeElementAt(index);
		}
	}
	private void touch( ConnectionObject connectionObject)
	{
		if(connectionObject != null)
			connectionObject.lastAccess = System.currentTimeMillis();
	}

	private void trace(String text)
	{
		System.out.println((new StringBuilder()).append("ConnectionPool: ").append(text).toString());
	}

	public synchronized void TimerEvent( Object source)
	{
		if(m_pool != null)
		{
			long now = System.currentTimeMillis();
			for(int i = m_pool.size() - 1; i >= 0; i--)
			{
				ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(i);
				// The timeout is in seconds and lastAccess in milliseconds, hence the * 1000. With
				// a timeout of 30, an idle entry last touched more than 30000 ms ago is dropped.
				if(!connectionObject.inUse && m_ConnectionTimeout > 0 && connectionObject.lastAccess + m_ConnectionTimeout * 1000 < now)
					removeFromPool(i);
			}

			for(int i = m_pool.size() - 1; i >= 0; i--)
			{
				ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(i);
				try
				{
					// A connection closed outside the pool is removed even if it is marked in use.
					if(connectionObject.con.isClosed())
					{
						trace("Connection closed unexpectedly");
						removeFromPool(i);
					}
				}
				catch(Exception exception)
				{}
			}

			try
			{
				if(m_pool != null && m_pool.size() < m_ConnectionPoolSize)
					fillPool(m_ConnectionPoolSize);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Takes back a borrowed connection. Once its checkout count reaches m_ConnectionUseCount it is
	 * closed and removed, so with a limit of 10 the tenth return retires it. Connections not from
	 * this pool are ignored.
	 */
	public synchronized void close(Connection con)
	{
		int idx = find(con);
		if(idx != -1)
		{

			ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(idx);
			if(m_ConnectionUseCount > 0 && connectionObject.useCount >= m_ConnectionUseCount)
			{
				trace("Connection use count exceeded");
				removeFromPool(idx);
			} else
			{
				touch(connectionObject);
				connectionObject.inUse = false;
			}
		}
	}
	/**
	 * Stops the timer, closes every physical connection and clears the pool; after this,
	 * getConnection returns null.
	 */
	public void destroy()
	{
		try
		{
			if(m_timer != null)
			{
				m_timer.stop();
				m_timer = null;
			}
			if(m_pool != null)
			{
				for(int i = 0; i < m_pool.size(); i++)
				{
					ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(i);
					close(connectionObject);
				}

			}
			m_pool = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public synchronized Connection getConnection()
	{
		return getConnection_p();
	}
	/**
	 * Counts entries that are checked out or whose connection is closed or missing.
	 */
	public int getInQueryConnNum()
	{
		int retVal = 0;

		if(m_pool != null)
		{
			int size = m_pool.size();

			for (int i = 0; i < size; ++i)
			{

				if (!((ConnectionObject) m_pool.elementAt(i)).isAvailable())
				{
					++retVal;
				}
			}
		}
		return retVal;
	}

	public boolean initialize() throws Exception	{
		return initialize("ConnectionPool.cfg");
	}
	/**
	 * The argument is used as the DBConfig.ini section id. loadConfig always returns true, so
	 * initok is true whenever no exception is thrown.
	 */
	public boolean initialize(String filename) throws Exception	{
		boolean initok = false;
		if(loadConfig(filename))
		{
			createPool();
			initok = true;
			m_timer = new Timer(this, 20);
			m_timer.start();
		}
		return initok;
	}

	public void printPool()
	{
		System.out.println("--ConnectionPool--");
		if(m_pool == null)
		{
			return;
		}
		else
		{
			for(int i = 0; i < m_pool.size(); i++)
			{
				ConnectionObject connectionObject = (ConnectionObject)m_pool.elementAt(i);
				System.out.println((new StringBuilder()).append(i).append("=").append(connectionObject).toString());
			}

			return;
		}
	}
}

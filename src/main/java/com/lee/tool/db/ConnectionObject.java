/*
 * Holds one pooled JDBC connection with the bookkeeping that ConnectionPool reads and updates
 * directly through the public fields.
 */
package com.lee.tool.db;

import java.sql.Connection;
import java.sql.PreparedStatement;

class ConnectionObject
{
	public Connection con;  // 保存数据库连接
	public boolean inUse;	// 是否正在使用
	public long lastAccess;	// 上次使用时间
	public int  useCount;	// 使用次数
	public PreparedStatement m_ps;
	public int connectType; // 连接方式
	/**
	 * A connection is available only when it exists, is not checked out and is not closed; an
	 * error during the check counts as unavailable.
	 */
	public boolean isAvailable()	// 查看连接是否可用
	{
		boolean available = false;
		try
		{
			available = (con != null && !inUse && !con.isClosed());
		}
		catch (Exception e) {
		}
		return available;
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Connection=");
		sb.append(con);
		sb.append(",inUse=");
		sb.append(inUse);
		sb.append(",lastAccess=");
		sb.append(lastAccess);
		sb.append(",useCount=");
		sb.append(useCount);
		return sb.toString();
	}
}

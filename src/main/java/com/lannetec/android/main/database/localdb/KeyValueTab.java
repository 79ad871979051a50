/*
 * Plain data holder for a record with a numeric id, a key, a value and an optional time. Its
 * accessors read and write the fields without checks, and DaoSession registers it with
 * KeyValueTabDao.
 */
package com.lannetec.android.main.database.localdb;

public class KeyValueTab {

	private long id;
	private String key;
	private String value;
	/**
	 * Boxed, so a missing time stays null rather than 0.
	 */
	private Long time;

	public KeyValueTab() {
	}

	public KeyValueTab(long id) {
		this.id = id;
	}

	public KeyValueTab(long id, String key, String value, Long time) {
		this.id = id;
		this.key = key;
		this.value = value;
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public Long getTime() {
		return time;
	}

	public String getValue() {
		return value;
	}

	public void setId(long paramId) {
		this.id = paramId;
	}

	public void setKey(String paramKey) {
		this.key = paramKey;
	}

	public void setTime(Long paramTime) {
		this.time = paramTime;
	}

	public void setValue(String paramValue) {
		this.value = paramValue;
	}

}

package com.lannetec.android.main.database.localdb;

/**
 * 本地库中GridAttributeTab表对应的实体Bean类
 */
public class GridAttributeTab {

	/**
	 * Because this is a primitive, an unsaved object holds 0, which the DAO leaves unbound so
	 * SQLite assigns the id.
	 */
	private long id;
	private Long GridId;
	private Long DetectionTime;
	private String ContentJson;

	public GridAttributeTab() {
	}

	public GridAttributeTab(long id) {
		this.id = id;
	}

	public GridAttributeTab(long id, Long GridId, Long DetectionTime, String ContentJson) {
		this.id = id;
		this.GridId = GridId;
		this.DetectionTime = DetectionTime;
		this.ContentJson = ContentJson;
	}

	public String getContentJson() {
		return ContentJson;
	}

	public Long getDetectionTime() {
		return DetectionTime;
	}

	public Long getGridId() {
		return GridId;
	}

	public long getId() {
		return id;
	}

	public void setContentJson(String paramContentJson) {
		this.ContentJson = paramContentJson;
	}

	public void setDetectionTime(Long paramDetectionTime) {
		this.DetectionTime = paramDetectionTime;
	}

	public void setGridId(Long paramGridId) {
		this.GridId = paramGridId;
	}

	public void setId(long paramId) {
		this.id = paramId;
	}

}

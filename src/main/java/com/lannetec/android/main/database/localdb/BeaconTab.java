/*
 * Plain entity for one beaconinfo row, holding a numeric mark id and an optional description;
 * BeaconTabDao builds it from cursor rows and writes the generated id back after an insert.
 */
package com.lannetec.android.main.database.localdb;

/**
 * 本地库中BeaconTab表对应的实体Bean类
 */
public class BeaconTab {

  /**
   * A value of 0 or less means no id yet, because the DAO only binds positive ids.
   */
  private long MarkGid;
  private String Description;

  public BeaconTab() {
  }

  public BeaconTab(long MarkGid) {
    this.MarkGid = MarkGid;
  }

  public BeaconTab(long MarkGid, String Description) {
    this.MarkGid = MarkGid;
    this.Description = Description;
  }

  public String getDescription() {
    return Description;
  }

  public long getMarkGid() {
    return MarkGid;
  }

  public void setDescription(String Description) {
    this.Description = Description;
  }

  public void setMarkGid(long MarkGid) {
    this.MarkGid = MarkGid;
  }

}

/*
 * Plain data holder for a long gid, a name and an active flag, which hold 0, null and false until
 * their setters run.
 */
package com.lannetec.android.main.model.obelisk;

public class HotStatusModel {

    private long gid;

    private String name;

    private boolean active;

    public long getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }
}

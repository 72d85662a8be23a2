/*
 * Plain holder for a title, a description and two integer counts, fire and ice. It is not
 * Serializable, so it cannot travel as an intent extra.
 */
package com.calvitro.flqkl.bean;

public class KxBean {
    private String title;
    private String des;
    private int fire;
    private int ice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getIce() {
        return ice;
    }

    public void setIce(int ice) {
        this.ice = ice;
    }
}

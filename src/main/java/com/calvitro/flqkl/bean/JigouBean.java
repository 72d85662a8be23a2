/*
 * Plain holder for one institution entry with an id, a title, a type, a description, an image and
 * content. Unlike the beans passed to detail screens, it is not Serializable, so it cannot be put
 * in an intent extra as it is.
 */
package com.calvitro.flqkl.bean;

public class JigouBean {
    private int id;
    private String title;
    private String type;
    private String des;
    private String img;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

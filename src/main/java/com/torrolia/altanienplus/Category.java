/*
 * Plain data for one category; the five-argument constructor leaves parentId at 0, position at -1,
 * isSeries false and type 0.
 */
package com.torrolia.altanienplus;

public class Category {
    public int id;
    public String name;
    public String imageUrl;
    public int itemCount;
    public int size;
    public int parentId;
    public int position = -1;
    public boolean isSeries = false;
    public int type = 0;

    public Category(){

    }

    public Category(int id, String name, String imageUrl, int itemCount, int size) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.itemCount = itemCount;
        this.size = size;
    }
}

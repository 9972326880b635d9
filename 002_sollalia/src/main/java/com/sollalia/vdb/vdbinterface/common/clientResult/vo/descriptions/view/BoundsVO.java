/*
 * Holds an x, y, width and height as plain integers and prints them as a position string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class BoundsVO extends VDBObject {

   private static final long serialVersionUID = 6054081921763584263L;
   /**
    * The no-argument constructor leaves all four at -1; the four-argument constructor sets each
    * one from its argument with no range check.
    */
   private int x = -1;
   private int y = -1;
   private int width = -1;
   private int height = -1;
    public BoundsVO() {
        super();
    }

    public BoundsVO(int x, int y, int width, int height) {
        super();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For x=10, y=20, width=300, height=150 this gives "Position (10,20,300,150)".
        sb.append("Position" + " (" + x + "," + y + "," + width + "," + height + ")");
        return sb.toString();
    }

}

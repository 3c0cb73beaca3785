package com.calverex.reactnativesweeper.bean;

/**
 * A room's texture (e.g. its floor) as JS hands it: the room (its pixel value in the map) and the
 * colour its cells are drawn in; width and height are the map's, stamped on by the state manager.
 */
public class TextureData {
    private String pixel;
    private String color;
    private int width;
    private int height;

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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
}

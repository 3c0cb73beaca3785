/*
 * Bean that stores an image URI array, copied on the way in and out, plus a colour-filter flag
 * that starts true.
 */
package com.calverex.smart.scene.construct.extension.iconstyledialog.bean;

public class SceneContentTypeChooseImageBeanScene extends SceneAbsContentTypeViewBean {

    private String [] imageUris;
    /**
     * 是否需要颜色的处理
     */
    private boolean needColorFilter = true;

    public String[] getImageUris () {
        // Throws NullPointerException if setImageUris was never called, because imageUris starts
        // null.
        return imageUris.clone();
    }

    public void setImageUris(String[] iconUris) {
        this.imageUris = iconUris.clone();
    }

    public boolean isNeedColorFilter() {
        return needColorFilter;
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.needColorFilter = needColorFilter;
    }
}

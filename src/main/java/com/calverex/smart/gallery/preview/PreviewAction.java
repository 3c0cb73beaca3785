/*
 * Holds one shared list of action buttons for the photo preview and passes a tap on a button to
 * that button's click listener. getInstance creates the single instance lazily, checking twice
 * around a lock so that only one instance is made. setActionItems replaces the whole list.
 * invokeItemClick reads the list once into a local and works only with that reference.
 */
package com.calverex.smart.gallery.preview;

import android.app.Activity;

import com.calverex.smart.gallery.preview.impl.DownloadPreviewItemClickListener;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.bean.PreviewActionItem;

import java.util.ArrayList;

/**
 * Shared holder of the action items shown in the photo preview, reached through getInstance.
 */
public class PreviewAction {
    private static volatile PreviewAction sInstance;

    private ArrayList<PreviewActionItem> actionItems;

    public static PreviewAction getInstance() {
        if (sInstance == null) {
            synchronized (PreviewAction.class) {
                if (sInstance == null) {
                    sInstance = new PreviewAction();
                }
            }
        }
        return sInstance;
    }

    public ArrayList<PreviewActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(ArrayList<PreviewActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public void invokeItemClick(Activity context, int itemIndex, int photoPosition, PhotoInfo photoInfo) {
        ArrayList<PreviewActionItem> items = actionItems;
        // With no list set, or an index at or past its end, the tap is ignored; for example, index
        // 3 with 3 items does nothing.
        if (items != null && itemIndex < items.size()) {
            PreviewActionItem item = items.get(itemIndex);
            // A DownloadPreviewItemClickListener stored in the item is not called itself: a new
            // instance handles the click instead.
            if (item.getClickListener() instanceof DownloadPreviewItemClickListener) {
                new DownloadPreviewItemClickListener().onActionItemClick(context, photoPosition, photoInfo);
            } else if (item.getClickListener() != null) {
                item.getClickListener().onActionItemClick(context, photoPosition, photoInfo);
            }
        }
    }
}

package com.calverex.smart.ipc.camera.multi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calverex.smart.ipc.camera.ui.R;

public class ViewUtil {

    /**
     * Remove view from its parent.
     *
     * @param view
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Failures while removing are printed and swallowed, so callers never see them.
            try{
                group.removeView(view);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Add a view to viewgroup
     *
     * @param group
     * @param view
     * @return <code>true</code> add the view to viewgroup
     * <code>false</code> add failed.
     */
    public static boolean addView(ViewGroup group, View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        // A view that already has a parent is not added, and false is returned.
        if (parent == null) {
            try{
                group.addView(view);
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Add a view to viewgroup at index position.
     *
     * @param group
     * @param view
     * @param index
     * @return <code>true</code> add the view to viewgroup
     * <code>false</code> add failed.
     */
    public static boolean addView(ViewGroup group, View view, int index) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            try{
                group.addView(view, index);
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The child view in the ViewGroup at index position.
     *
     * @param group
     * @param index
     * @return return the view at the index when viewgroup not null, index
     * between zero(include) and count(exclude).
     * return null otherwise.
     */
    public static View getViewByIndex(ViewGroup group, int index) {
        if (group != null && index >= 0 && index < group.getChildCount()) {
            return group.getChildAt(index);
        }

        return null;
    }

    /**
     * Inserts the child after every child whose level is less than or equal to its own, stopping
     * at the first higher one. Untagged children count as level 0. Children tagged [0, 1, 1000]
     * plus MEDIUM give index 2.
     */
    public static void addView(ViewGroup group, View child, ViewLevel level) {
        int position = 0;
        int count = group.getChildCount();

        int targetPriority = level.level;
        for (int index = 0; index < count; index++) {
            View v = group.getChildAt(index);
            Object tag = v.getTag(R.id.view_level);
            int priority = 0;
            if (tag instanceof ViewLevel) {
                priority = ((ViewLevel) tag).level;
            }

            if (priority > targetPriority) {
                break;
            }

            position++;
        }

        // The tag is what later calls read to place their own children around this one.
        child.setTag(R.id.view_level, level);
        group.addView(child, position);
    }

    /**
     * The gaps between the level values leave room for levels in between.
     */
    public enum ViewLevel {
        NONE(0),

        LOW(1),

        MEDIUM(100),

        HIGH(1000);

        int level;

        ViewLevel(int level) {
            this.level = level;
        }
    }
}

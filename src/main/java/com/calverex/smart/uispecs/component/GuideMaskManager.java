/*
 * A process-wide singleton that collects guide overlay masks into one MaskFragment and shows them.
 * addMask creates the fragment lazily and holds it weakly. It ignores beans that are null, have a
 * zero layout id or repeat an id, and passes the rest to the fragment. show() displays it once
 * until a dismissal resets the flag. When the fragment's dismiss callback has removed the last id,
 * it resets the flag and drops the fragment, so the next addMask builds a new one.
 */
package com.calverex.smart.uispecs.component;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.uispecs.component.mask.bean.MaskBean;
import com.calverex.smart.uispecs.component.mask.fragment.MaskFragment;
import com.calverex.smart.uispecs.component.mask.listener.DismissListener;
import com.calverex.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 引导遮罩工具类
 * 支持设定多层蒙层 依次展示显示的key为layout id
 * 1、addMask方法传入FragmentActivity和MaskBean数据；
 * 调用时通过GuideMaskManager.getInstance()获取单例对象
 */
public final class GuideMaskManager {

    // 承载蒙层的 fragment
    private WeakReference<MaskFragment> maskFragment = null;
    /**
     * These are the layout ids of masks added but not yet dismissed, and they are used to reject
     * duplicates.
     */
    private HashSet<Integer> layoutIds = new HashSet<>();
    private boolean display = false;

    private static final GuideMaskManager instance = new GuideMaskManager();

    public static GuideMaskManager getInstance() {
        return instance;
    }

    public GuideMaskManager addMask(FragmentActivity fragmentActivity, MaskBean maskBean, DismissListener dismissListener) {
        checkFragment(fragmentActivity);
        MaskFragment mask = maskFragment.get();
        // While the fragment is showing, new masks are ignored silently.
        if (mask == null || mask.isShowing()) {
            return this;
        }

        if (maskBean == null || maskBean.getLayoutId() == 0) {
            return this;
        }

        if (layoutIds.contains(maskBean.getLayoutId())) {
            return this;
        }
        //记录数组
        layoutIds.add(maskBean.getLayoutId());
        //将遮罩添加至fragment
        mask.addMask(maskBean, dismissListener);
        return this;
    }

    public void show() {
        if (display) {
            return;
        }
        // This is null when addMask has never run, or after the reference was cleared by a
        // dismissal.
        MaskFragment mask = maskFragment == null ? null : maskFragment.get();
        if (mask == null) {
            return;
        }
        display = true;
        mask.show();
    }

    @Deprecated
    public void show(FragmentActivity fragmentActivity) {
        // The activity argument is ignored.
        show();
    }

    private void checkFragment(FragmentActivity fragmentActivity) {
        if (maskFragment == null || maskFragment.get() == null) {
            // A new fragment is built only when none exists or the old reference was cleared or
            // collected, and the callback writes to this singleton's shared set and flag.
            maskFragment = new WeakReference<>(new MaskFragment(fragmentActivity));
            maskFragment.get().setOwnerActivity(fragmentActivity);
            maskFragment.get().addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    layoutIds.remove(layoutId);
                    if (layoutIds.size() == 0) {
                        display = false;
                        // Clearing the reference makes checkFragment build a fresh fragment on the
                        // next addMask.
                        maskFragment.clear();
                    }
                }
            });
        }
    }

    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(MaskBean maskBean) {
        if (maskFragment == null || maskFragment.get() == null) {
            display = false;
        } else {
            try {
                if (maskFragment.get().isShowing()) {
                    maskFragment.get().dismiss();
                }
                display = false;
                maskFragment.clear();
                if (maskBean == null) {
                    layoutIds.clear();
                } else if (layoutIds.contains(maskBean.getLayoutId())) {
                    layoutIds.remove(maskBean.getLayoutId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss(int layoutId) {
        // The bean only carries the layout id, since dismiss(MaskBean) reads nothing else from it.
        MaskBean maskBean = new MaskBean(layoutId, "", true);
        dismiss(maskBean);
    }

}

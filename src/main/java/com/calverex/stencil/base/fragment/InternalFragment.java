/*
 * Caches a fragment's toolbar and offers helpers that fill and wire its title, navigation icon,
 * menu, text buttons, icon slots and pager tab, plus toast, loading and finish shortcuts that act
 * on the host activity. initToolbar has to run first with the content view: it looks the toolbar
 * up once, caches it in mToolBar and sets mTitleColor. The title, subtitle, logo, navigation, menu
 * and visibility helpers do nothing when no toolbar is cached. The slot helpers dereference
 * mToolBar and the child they look up without checks, so both must exist in the layout.
 * isAdaptTheme, true by default, chooses theme colors over fixed ones.
 */
package com.calverex.stencil.base.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.base.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.Utils;

public abstract class InternalFragment extends Fragment {
    private final static String TAG = "InternalFragment";
    /**
     * Null until initToolbar finds the toolbar, and set back to null by
     * BaseFragment.onDestroyView.
     */
    protected Toolbar mToolBar;
    /**
     * Starts white and is replaced by initToolbar. The non-theme branch of
     * setDisplayHomeAsUpEnabled reads it to choose a white or a dark back icon.
     */
    protected int mTitleColor = Color.WHITE;

    /**
     * Subclasses return false to get fixed white titles, a fixed black right text and back icons
     * chosen by title color instead of theme tinting.
     */
    protected boolean isAdaptTheme() {
        return true;
    }

    public boolean onBackDown() {
        return true;
    }

    protected abstract String getPageName();

    /**
     * The lookup runs only while mToolBar is null, so repeated calls keep the first toolbar found.
     * A missing toolbar only logs a warning and leaves every null-checked helper inert. The color
     * goes on the custom toolbar_title view when the layout has one, otherwise on the Toolbar's
     * built-in title.
     */
    protected void initToolbar(View contentView) {
        if (mToolBar == null) {
            mToolBar = contentView.findViewById(R.id.toolbar_top_view);
            if (mToolBar == null) {
                L.w(TAG,"BaseActivity.getToolbarTopView().Must include ToolbarTopView layout in content view");
            } else {
                final TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
                mTitleColor = getTitleBarTitleColor();
                if (tvTitle != null) {
                    tvTitle.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    protected int getTitleBarTitleColor() {
        // The theme color is resolved against the fragment's context, so this needs the fragment
        // attached when theme adaptation is on.
        return isAdaptTheme() ? ContextCompat.getColor(getContext(), R.color.thing_theme_color_b2_n1) : Color.WHITE;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Mirrors initToolbar by writing to toolbar_title when present and otherwise to the built-in
     * title, so the text lands where the color was applied.
     */
    protected void setTitle(String title) {
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    protected void setSubTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(title);
        }
    }

    protected void setLogo(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setLogo(logo);
        }
    }

    protected void setNavigationIcon(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(logo);
        }
    }

    //设置右上角菜单项
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        // inflateMenu adds items to the toolbar's existing menu, so calling this twice duplicates
        // entries. A null listener keeps whatever menu click listener was set before.
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    protected void setMenu(int menuRes) {
        setMenu(menuRes, null);
    }

    protected void setDisplayHomeAsUpEnabled() {
        // The listener reads the host activity when the click happens, not when the listener is
        // set.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    //设置返回图标
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            // In theme mode BACK_WHITE is tinted with the theme N2 color. Otherwise BACK_WHITE is
            // used while mTitleColor is still white and BACK for any other value, so a subclass
            // that changed the title color gets the dark icon.
            if (isAdaptTheme()) {
                Drawable drawableBack = ContextCompat.getDrawable(getActivity(), ToolbarIcon.BACK_WHITE.getResId());
                Drawable tintBackDrawable = DrawableUtils.tintDrawable(drawableBack, ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(tintBackDrawable);
            } else {
                if (mTitleColor == Color.WHITE) {
                    mToolBar.setNavigationIcon(ToolbarIcon.BACK_WHITE.getResId());
                } else {
                    mToolBar.setNavigationIcon(ToolbarIcon.BACK.getResId());
                }
            }
            // Unlike the icon-resource overload, the listener is set even when null, which removes
            // the navigation click handler.
            mToolBar.setNavigationOnClickListener(listener);
        }
    }


    protected void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        // Passing true means the icon is tinted whenever theme adaptation is on.
        setDisplayHomeAsUpEnabled(iconRes, true, listener);
    }
    //设置返回图标
    protected void setDisplayHomeAsUpEnabled(int iconRes, boolean setSysDrawable, View.OnClickListener listener) {
        if (mToolBar != null) {
            Drawable drawableBack = ContextCompat.getDrawable(getActivity(), iconRes);
            // tint the icon with the theme color only when theme adaptation is on and requested
            if (drawableBack != null && isAdaptTheme() && setSysDrawable) {
                Drawable tintBackDrawable = DrawableUtils.tintDrawable(drawableBack, ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(tintBackDrawable);
            } else {
                // This branch also covers a drawable that could not be loaded: passing null to
                // setNavigationIcon removes the navigation icon.
                mToolBar.setNavigationIcon(drawableBack);
            }

            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            }
            else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    protected void setDisplayHomeAsCancel() {
        // There is no null check on either the toolbar or tv_cancel. This helper and the other
        // slot helpers below need initToolbar to have found a toolbar whose layout contains the
        // looked-up id.
        mToolBar.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
    }

    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        TextView tv_cancel = mToolBar.findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.VISIBLE);
        if (listener != null) {
            tv_cancel.setOnClickListener(listener);
        }
        return tv_cancel;
    }

    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        // Shows tv_right_color with whatever styling it already has. The two black-text variants
        // below reuse the same view, so whichever helper runs last decides its color and drawable.
        TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
        mRightSave.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSave.setOnClickListener(listener);
        }
        return mRightSave;
    }

    protected TextView setDisplayRightBlackText(View.OnClickListener listener) {
        TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            mRightSave.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            mRightSave.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        // Clearing the compound drawables removes a red dot that
        // setDisplayRightBlackTextWithReddot may have added to the same view.
        mRightSave.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mRightSave.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSave.setOnClickListener(listener);
        }
        return mRightSave;
    }

    protected TextView setDisplayRightBlackTextWithReddot(View.OnClickListener listener) {
        TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            mRightSave.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            mRightSave.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        Drawable drawable = getResources().getDrawable(
                R.drawable.uispecs_shape_red_dot_8);
        mRightSave.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // setCompoundDrawablesWithIntrinsicBounds has just set the bounds to the intrinsic size,
        // and these lines edit the Rect returned by getBounds to lift the dot without changing its
        // height. For a 24px dot where 5dp converts to 15px, the bounds go from 0..24 to -15..9.
        drawable.getBounds().top = - Utils.convertDpToPixel(getContext(), 5);
        drawable.getBounds().bottom = drawable.getBounds().bottom - Utils.convertDpToPixel(getContext(), 5);
        mRightSave.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSave.setOnClickListener(listener);
        }
        return mRightSave;
    }

    protected ImageView setDisplayToLeftFisrtRightIcon(int iconId, View.OnClickListener listener) {
        // Each icon-slot helper looks up one fixed id, sets its image, makes it visible and
        // attaches the listener only when one is given. The ToolbarIcon overloads take the
        // resource from getResId.
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_ipc);
        mRightFirst.setImageResource(iconId);
        mRightFirst.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(int iconId, View.OnClickListener listener) {
        ImageView mRightSecurity = mToolBar.findViewById(R.id.iv_menu_security);
        mRightSecurity.setImageResource(iconId);
        mRightSecurity.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSecurity.setOnClickListener(listener);
        }
        return mRightSecurity;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon iconRes, View.OnClickListener listener) {
        ImageView mRightSecurity = mToolBar.findViewById(R.id.iv_menu_security);
        mRightSecurity.setImageResource(iconRes.getResId());
        mRightSecurity.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSecurity.setOnClickListener(listener);
        }
        return mRightSecurity;
    }

    protected ImageView setDisplayToLeftThirdRightIcon(int iconId, View.OnClickListener listener) {
        ImageView mRightEnergy = mToolBar.findViewById(R.id.iv_menu_energy);
        mRightEnergy.setImageResource(iconId);
        mRightEnergy.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightEnergy.setOnClickListener(listener);
        }
        return mRightEnergy;
    }

    protected ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon iconRes, View.OnClickListener listener) {
        ImageView mRightEnergy = mToolBar.findViewById(R.id.iv_menu_energy);
        mRightEnergy.setImageResource(iconRes.getResId());
        mRightEnergy.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightEnergy.setOnClickListener(listener);
        }
        return mRightEnergy;
    }

    protected ImageView setDisplayToElectionGatewayIcon(int iconId, View.OnClickListener listener) {
        ImageView mRightElection = mToolBar.findViewById(R.id.iv_menu_election_gateway);
        mRightElection.setImageResource(iconId);
        mRightElection.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightElection.setOnClickListener(listener);
        }
        return mRightElection;
    }

    protected ImageView setDisplayToElectionGatewayIcon(ToolbarIcon iconRes, View.OnClickListener listener) {
        ImageView mRightElection = mToolBar.findViewById(R.id.iv_menu_election_gateway);
        mRightElection.setImageResource(iconRes.getResId());
        mRightElection.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightElection.setOnClickListener(listener);
        }
        return mRightElection;
    }

    protected ImageView setDisplayRightIconFirst(ToolbarIcon iconRes, View.OnClickListener listener) {
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_first);
        mRightFirst.setImageResource(iconRes.getResId());
        mRightFirst.setVisibility(View.VISIBLE);
        // Only ADD_PRIMARY_COLOR gets a color filter, themed_primary_btn_color here and
        // primary_button_bg_color in the second slot. Other icons keep any filter set earlier on
        // the same view.
        if (iconRes == ToolbarIcon.ADD_PRIMARY_COLOR) {
            mRightFirst.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    protected ImageView setDisplayRightIconFirst(int iconRes, View.OnClickListener listener) {
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_first);
        mRightFirst.setImageResource(iconRes);
        mRightFirst.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    protected ImageView setDisplayRightIconSecond(ToolbarIcon iconRes, View.OnClickListener listener) {
        ImageView mRightSecond = mToolBar.findViewById(R.id.iv_menu_second);
        mRightSecond.setImageResource(iconRes.getResId());
        if (iconRes == ToolbarIcon.ADD_PRIMARY_COLOR) {
            mRightSecond.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        }
        mRightSecond.setVisibility(View.VISIBLE);
        // This overload assigns the listener even when it is null, which removes an earlier click
        // handler.
        mRightSecond.setOnClickListener(listener);
        return mRightSecond;
    }

    protected ImageView setDisplayRightIconSecond(int iconRes, View.OnClickListener listener) {
        ImageView mRightSecond = mToolBar.findViewById(R.id.iv_menu_second);
        mRightSecond.setImageResource(iconRes);
        mRightSecond.setVisibility(View.VISIBLE);
        if (listener !=null) {
            mRightSecond.setOnClickListener(listener);
        }
        return mRightSecond;
    }

    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        TextView leftTitle = mToolBar.findViewById(R.id.toolbar_left_title);
        // The cast requires the toolbar's parent to be a FrameLayout, otherwise it throws
        // ClassCastException. The 10dp left margin shifts the whole toolbar, not just the title.
        FrameLayout.LayoutParams toolbarlp = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        toolbarlp.leftMargin = Utils.convertDpToPixel(getContext(), 10);
        mToolBar.setLayoutParams(toolbarlp);
        leftTitle.setVisibility(View.VISIBLE);
        if (listener != null) {
            leftTitle.setOnClickListener(listener);
        }
        return leftTitle;
    }

    protected TextView setDisplayLeftTitleWithMargin(View.OnClickListener listener) {
        TextView leftTitle = mToolBar.findViewById(R.id.toolbar_left_title);
        if (leftTitle != null) {
            // Tints the left title's compound drawables with the theme N1 color. SRC_IN keeps each
            // drawable's shape and replaces its colors.
            TextViewCompat.setCompoundDrawableTintList(leftTitle, ColorStateList.valueOf(ThingTheme.INSTANCE.B2().getN1()));
            TextViewCompat.setCompoundDrawableTintMode(leftTitle, PorterDuff.Mode.SRC_IN);
        }

        FrameLayout.LayoutParams toolbarlp = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        toolbarlp.leftMargin = Utils.convertDpToPixel(getContext(), 10);
        mToolBar.setLayoutParams(toolbarlp);
        // This cast requires toolbar_left_title to be a direct child of the Toolbar. The 236dp
        // right margin keeps the title from running into the right-hand area.
        Toolbar.LayoutParams titleLp = (Toolbar.LayoutParams) leftTitle.getLayoutParams();
        titleLp.rightMargin = Utils.convertDpToPixel(getContext(), 236);
        leftTitle.setLayoutParams(titleLp);
        leftTitle.setVisibility(View.VISIBLE);
        if (listener != null) {
            leftTitle.setOnClickListener(listener);
        }
        return leftTitle;
    }

    protected PagerTab setPagerTabShow(ViewPager viewPager) {
        PagerTab mPagerTab = mToolBar.findViewById(R.id.toolbar_pb);
        // Shows toolbar_pb and hands it the pager, again without a null check on either view.
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setViewPager(viewPager);
        return mPagerTab;
    }

    protected ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        // The left-icon helpers always set the listener, null included. The listener-only
        // overloads keep the image from the layout.
        ImageView iv_menu_left_1 = mToolBar.findViewById(R.id.iv_menu_left_1);
        iv_menu_left_1.setVisibility(View.VISIBLE);
        iv_menu_left_1.setOnClickListener(listener);
        return iv_menu_left_1;
    }

    protected ImageView setDisplayLeftSecondIcon(View.OnClickListener listener) {
        ImageView iv_menu_left_2 = mToolBar.findViewById(R.id.iv_menu_left_2);
        iv_menu_left_2.setVisibility(View.VISIBLE);
        iv_menu_left_2.setOnClickListener(listener);
        return iv_menu_left_2;
    }

    protected ImageView setDisplayLeftFirstIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView iv_menu_left_1 = mToolBar.findViewById(R.id.iv_menu_left_1);
        iv_menu_left_1.setImageResource(toolbarIcon.getResId());
        iv_menu_left_1.setVisibility(View.VISIBLE);
        iv_menu_left_1.setOnClickListener(listener);
        return iv_menu_left_1;
    }

    protected ImageView setDisplayLeftSecondIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView iv_menu_left_2 = mToolBar.findViewById(R.id.iv_menu_left_2);
        iv_menu_left_2.setImageResource(toolbarIcon.getResId());
        iv_menu_left_2.setVisibility(View.VISIBLE);
        iv_menu_left_2.setOnClickListener(listener);
        return iv_menu_left_2;
    }

    protected void setDisplayRightPlaceHolder() {
        mToolBar.findViewById(R.id.iv_menu_placeholder).setVisibility(View.VISIBLE);
    }

    protected void hideToolBarView() {
        // isShown is also false when an ancestor is hidden or the view is detached. In that case
        // hideToolBarView leaves the toolbar VISIBLE, and showToolBarView sets VISIBLE even if it
        // already is.
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(@StringRes int strRes) {
        // Resolves the string through the activity, so it needs the fragment attached. The String
        // overload instead skips empty text and a missing activity.
        ThingToast.show(getActivity(), getActivity().getString(strRes), 1);
    }

    public void showToast(String str) {
        if (!TextUtils.isEmpty(str) && getActivity() != null) {
            ThingToast.show(getActivity(), str, 1);
        }
    }

    public void showLoading(@StringRes int idRes) {
        ProgressUtils.showLoadViewInPage(getActivity(), getString(idRes));
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(getActivity());
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        // The null check makes this a no-op when the fragment is no longer attached to an
        // activity.
        if (activity != null) {
            activity.finish();
        }
    }
}

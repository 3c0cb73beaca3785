/*
 * Fills a scrolling radio group with one button per item, each with an id of its index plus one.
 * getData maps the checked id back to the index, or returns -1 when nothing is checked. Every
 * change of the checked button stores that index in the bean before any onChoose call.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.shortcutview.IShortcutContentManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A single-choice page: one row per item; its value is the chosen index (-1 for none). A tap tells
 * a SingleChooseConfirmAndCancelListener's onChoose.
 */
public class ContentSingleChooseManager extends IShortcutContentManager {

    private final ContentTypeSingleChooseBean bean;
    private final RadioGroup group;

    public ContentSingleChooseManager(Context context, ContentTypeSingleChooseBean bean, final IDialogListener listener) {
        super(context, new ScrollView(context));
        this.bean = bean;
        group = new RadioGroup(context);
        ((ScrollView) mContentView).addView(group);
        // Null items give an empty group, in which no index can be selected.
        String[] items = bean.getItems() == null ? new String[0] : bean.getItems();
        for (int i = 0; i < items.length; i++) {
            RadioButton row = new RadioButton(context);
            row.setId(i + 1);
            row.setText(items[i]);
            group.addView(row);
        }
        // This runs before the change listener is set, so the first choice notifies nobody. An
        // index out of range, such as -1, leaves nothing checked.
        select(bean.getChooseItem());
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            bean.setCurrentObject(getData());
            if (listener instanceof FamilyDialogUtils.SingleChooseConfirmAndCancelListener) {
                ((FamilyDialogUtils.SingleChooseConfirmAndCancelListener) listener).onChoose(getData());
            }
        });
    }

    private void select(int index) {
        if (index >= 0 && index < group.getChildCount()) {
            group.check(index + 1);
        }
    }

    @Override
    public Object getData() {
        int id = group.getCheckedRadioButtonId();
        return id == View.NO_ID ? -1 : id - 1;
    }

    @Override
    public void setData(Object data, IDpParser dpParseBean) {
        if (data instanceof Number) {
            // RadioGroup.check notifies the change listener, so a value set here also reaches the
            // bean and onChoose.
            select(((Number) data).intValue());
        }
    }
}

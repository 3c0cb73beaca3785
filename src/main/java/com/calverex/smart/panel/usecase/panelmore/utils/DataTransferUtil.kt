/*
 * Turns a list of menu beans into list-row beans for the panel's "more" menu, then tidies the
 * grouping. Each menu bean is first offered to the transfer stages registered with
 * DataTransferManager. Only when none of them produces a bean does menu2IUIItemBean fall back to a
 * fixed chain of checks on menu type, tag, subtitle and clickability. filter then runs on the
 * built list and may drop the last "Other" section heading.
 */
package com.calverex.smart.panel.usecase.panelmore.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.manager.DataTransferManager
import com.calverex.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Desc: data transfer utils class
 */
object DataTransferUtil {

    /**
     * Input order is kept. A bean that matches no stage and no branch produces no row, and several
     * branches also skip a bean whose data is the Boolean false.
     */
    fun menu2IUIItemBean(menuBeanList: MutableList<IMenuBean>): MutableList<IUIItemBean> {
        val datas = ArrayList<IUIItemBean>()

        menuBeanList.forEach {

            var item: IUIItemBean? = null

            // the first registered transfer that yields a bean wins
            for (stage in DataTransferManager.getInstance().stages) {
                // Stages that are not IUIItemBeanTransfer are passed over, and a stage returning
                // null lets the next one try.
                if (stage is IUIItemBeanTransfer) {
                    item = stage.transfer(it)
                }

                if (item != null) {
                    break
                }
            }

            if (null != item) {
                datas.add(item!!)
            } else {
                // The branches are checked in this order, so a SUBHEADING bean never reaches the
                // switch or clickable branches even if it would match them.
                if (it.getMenuTypeEnum() == IMenuBean.MenuTypeEnum.SUBHEADING) {
                    try {
                        // Data acts as a visibility flag here: false skips the bean. Null or any
                        // non-Boolean value makes the cast throw, the exception is swallowed, and
                        // the row is shown.
                        val visible = it.getData() as Boolean
                        if (!visible) {
                            return@forEach
                        }
                    } catch (e: Exception) {
                    }

                    //section
                    val item = SubHeadingTextBean().apply {
                        tag = it.getTag()
                        text = it.getTitle()
                    }
                    datas.add(item)
                } else if (it.getTag() == PanelMoreConfigTag.TAG_OFFLINE_REMIND || it.getMenuTypeEnum() == IMenuBean.MenuTypeEnum.SWITCH) {
                    try {
                        val visible = it.getData() as Boolean
                        if (!visible) {
                            return@forEach
                        }
                    } catch (e: Exception) {
                    }
                    val data = SwitchTextBean().apply {
                        open = it.getSwitchMode() == 1
                        text = it.getTitle()
                        tag = it.getTag()
                    }
                    datas.add(data)
                } else if (it.getTag().equals(PanelMoreConfigTag.TAG_REMOVE)) {
                    val data = ButtonTextBean().apply {
                        text = it.getTitle()
                        id = it.getTarget().toInt()
                        // Data must be a RemoveEnum, whose string form becomes the tag; other data
                        // makes the cast throw out of the whole method.
                        tag = (it.getData() as RemoveEnum).toString()
                    }
                    datas.add(data)
                } else if (it.getTag() == PanelMoreConfigTag.TAG_EMPTY) {
                    val emptyBean = EmptyBean()
                    // Without data the spacer keeps its default height; otherwise the data must be
                    // an Int height in dp.
                    if (it.getData() != null) {
                        emptyBean.setHeightDp(it.getData() as Int)
                    }
                    datas.add(emptyBean)
                } else if (it.getTag().equals(PanelMoreConfigTag.TAG_DEV_FROM)) {
                    val item = SubTitleClickableBean().apply {
                        text = it.getTitle()
                        subTitle = it.subTitle
                        tag = it.getTag()
                        id = it.getTarget().toInt()

                    }
                    datas.add(item)
                } else if (!TextUtils.isEmpty(it.subTitle)) {
                    val item = SubTitleClickableBean().apply {
                        text = it.getTitle()
                        subTitle = it.subTitle
                        tag = it.getTag()
                        id = it.getTarget().toInt()
                        // This check also holds for null data, which gives a null bundle; data of
                        // any other type is dropped.
                        bundle = if (it.getData() is Bundle?) {
                            it.getData() as Bundle?
                        } else {
                            null
                        }
                    }
                    datas.add(item)
                } else if (it.isClick()) {
                    try {
                        val visible = it.getData() as Boolean
                        if (!visible) {
                            return@forEach
                        }
                    } catch (e: Exception) {
                    }

                    //clickable item
                    val item = ClickableTextBean().apply {
                        text = it.getTitle()
                        tag = it.getTag()
                        id = it.getTarget().toInt()
                        bundle = Bundle().apply {
                            // Only the web-page target gets a url extra, and its data must then be
                            // a String; for other targets the bundle stays empty.
                            if (R.id.action_goto_web == id) {
                                // url for the web page target
                                putString("url", it.getData() as String)
                            }
                        }
                    }
                    datas.add(item)
                }
            }

        }
        filter(datas)
        return datas
    }

    /**
     * Scans backward to the last "Other" heading. If no ClickableTextBean or SubTitleClickableBean
     * comes after it, only the heading is removed; for example, [Other heading, switch] becomes
     * [switch]. The loop stops at that heading, so earlier "Other" headings are never checked.
     */
    fun filter(datas: ArrayList<IUIItemBean>) {
        val cloneDatas = CopyOnWriteArrayList<IUIItemBean>()
        cloneDatas.addAll(datas)
        var removeOther = true
        //Group arrangement, the "Other" group is not displayed if there is no item below it
        for (i in cloneDatas.size - 1 downTo 0) {
            if (cloneDatas[i] is ClickableTextBean || cloneDatas[i] is SubTitleClickableBean) {
                removeOther = false
            } else if (cloneDatas[i] is SubHeadingTextBean && PanelMoreConfigTag.TAG_OTHER_SECTION == (cloneDatas[i] as SubHeadingTextBean).tag) {
                if (removeOther) {
                    cloneDatas.removeAt(i)
                }
                break
            }
        }
        datas.clear()
        datas.addAll(cloneDatas)
    }
}

package com.calverex.smart.pushcenter.bean;

import com.calverex.smart.personal.message.core.bean.FamilyGroupBean;

/** The home an alarming device belongs to: the same answer of the cloud as FamilyGroupBean. */
public class GroupBean extends FamilyGroupBean {
}

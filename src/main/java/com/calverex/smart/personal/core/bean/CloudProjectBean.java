package com.calverex.smart.personal.core.bean;

/** A cloud development project linked to the account. */
public class CloudProjectBean {
}

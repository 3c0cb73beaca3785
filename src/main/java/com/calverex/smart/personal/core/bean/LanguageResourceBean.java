package com.calverex.smart.personal.core.bean;

/** Where the cloud keeps a language bucket's updated strings for download. */
public class LanguageResourceBean {
}

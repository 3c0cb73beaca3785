package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

/**
 * The timing profile of a download (not measured here).
 */
public class Profile {
}

/*
 * Mutable public-field holder for a file or a fragment of one: real, encrypted and image paths,
 * cloud URL and name, size, error and code, fragment index, count, offset and size, and a nested
 * fragmentFiles list.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class FileBean {
    public boolean isFrag;
    public String realPath;
    public String cloudUrl;
    public String cloudFileName;
    public String encryptPath;
    public String uploadFileIndex;
    public long fileSize;
    public String error;
    public String code;
    public int fragmentIndex;
    public int totalFragments;
    public List<String> sendSuccessFrags;
    public List<String> sendFailFrags;
    public List<FileBean> fragmentFiles;
    public String imagePath;
    public long fragmentOffset;
    public long fragmentSize;

    /**
     * Only isFrag is set here, to false; every other field keeps its Java default of null or zero.
     */
    public FileBean() {
        this.isFrag = false;
    }
}

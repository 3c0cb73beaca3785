package com.calverex.smart.sweepe.p2p.bean;

import java.util.List;

/**
 * The files a P2P album download asks for, sent as JSON {"files": [names]}.
 */
public class DownloadAlbumFiledBean2 {
    private List<String> files;

    public DownloadAlbumFiledBean2(List<String> files) {
        this.files = files;
    }

    public List<String> getFiles() {
        return files;
    }
}

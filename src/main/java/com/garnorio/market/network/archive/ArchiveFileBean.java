package com.garnorio.market.network.archive;

import com.garnorio.market.bean.archive.ArchiveItemBean;

import java.io.Serializable;

/**
 * 一个云存档文件及其下载状态：1 空闲（本地没有）、4 等待、8 下载中、16 已暂停、32 失败、64 处理中、128 已下载、256 本地存档
 */
public class ArchiveFileBean implements Serializable {

    public String id;
    public int archiveId;
    public String archiveKey;
    public String archiveName;
    public String packageName;
    public int gameId;
    public String gameName;
    public String subDirectory;
    public String fileName;
    public String filePath;
    public String fileUrl;
    public long fileSize;
    public long downloadedSize;
    public int state = 1;
    public String message;

    /**
     * 由存档列表项建出（存档 id 同时作为下载键）；文件按游戏包名、文件名存放，从 url 下载
     */
    public static ArchiveFileBean createFromItem(ArchiveItemBean item) {
        ArchiveFileBean bean = new ArchiveFileBean();
        bean.archiveId = item.id;
        bean.id = String.valueOf(item.id);
        bean.archiveKey = bean.id;
        bean.archiveName = item.name == null ? "" : item.name.toString();
        bean.packageName = item.packageName;
        bean.fileName = item.fileName;
        bean.fileUrl = item.url;
        try {
            bean.fileSize = item.size == null ? 0 : Long.parseLong(item.size.trim());
        } catch (NumberFormatException e) {
            bean.fileSize = 0;
        }
        return bean;
    }

    public long getFileSize() {
        return fileSize;
    }
}

package com.garnorio.market.bean.upload;

import com.garnorio.market.widget.reply.PostContentBean;
import java.io.Serializable;

public class TaskInfoBean implements Serializable {

    public PostContentBean content = new PostContentBean();
    public String coverPath;
    public String fileMd5;
    public long fileSize;
    public String gameId;
    public String name;
    public String plateName;
    public long progress;
    public String sourcePath;
    public int stage;
    public int status;
    public String statusText;
    public String tag;
    public int taskId;
    public String title;
    public String token;
}

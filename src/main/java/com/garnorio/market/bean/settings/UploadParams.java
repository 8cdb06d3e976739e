package com.garnorio.market.bean.settings;

import java.io.File;
import java.io.Serializable;

public class UploadParams implements Serializable {

    public transient File file;
    public String fileName;
    public String keyPrefix;
    public String token;
}

package com.garnorio.market.bean;

import java.io.Serializable;

/** The QR code of a shared comment: url is the page the code leads to. */
public class EntityBarcode implements Serializable {

    public String url;

    public String getUrl() {
        return url;
    }
}

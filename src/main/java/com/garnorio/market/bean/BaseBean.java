package com.garnorio.market.bean;

import java.io.Serializable;

/** Plain server answer (code / msg); also the base of list entries that carry a click id. */
public class BaseBean implements Serializable {

    public String code;
    public String msg;
    public String clickId;
}

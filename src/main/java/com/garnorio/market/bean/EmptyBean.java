package com.garnorio.market.bean;

/**
 * Marks the footer / empty row of a list: adapters draw any item that is an EmptyBean with
 * their empty holder instead of a data row.
 */
public interface EmptyBean {
}

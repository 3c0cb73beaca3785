package com.zenlanex.smart.gzlminiapp.core.base;

/**
 * MVP中的V层基类: the view a presenter updates.
 */
public interface IBaseView {
}

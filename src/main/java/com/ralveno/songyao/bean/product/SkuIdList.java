package com.ralveno.songyao.bean.product;

/**
 * Declares no fields or methods, so it carries no data.
 */
public class SkuIdList {
}

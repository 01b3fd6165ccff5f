/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.sydetro.user.entity;

public class GoodsType {
}

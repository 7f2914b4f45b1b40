package com.ralvario.axljzgdistribution.bean;

/**
 * 租房列表
 */
public class RentHouseFavoriteListItem extends SecondHandHouseFavoriteListItem {
}

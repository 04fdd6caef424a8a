/*
 * A list response whose data array holds CategoryChild entries, read through BaseList.getEntity.
 */
package com.zenrenix.team.live.bean;

public class CategoryChildDao extends BaseList<CategoryChild> {
}

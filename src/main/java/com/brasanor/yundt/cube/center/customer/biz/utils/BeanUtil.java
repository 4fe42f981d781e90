/*
 * Copies bean properties into newly created target objects using Spring's BeanUtils, either for
 * one object or for each element of a list. Each target class needs an accessible no-argument
 * constructor, and only properties whose names and types match are copied.
 */
package com.brasanor.yundt.cube.center.customer.biz.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;

public class BeanUtil {
	
	public static <T> List<T> copyList(List<? extends Object> fromList , Class<T> toClass) {
		List<T> boList = new ArrayList<T>();
		T boObj = null;
		// Null or empty input returns null, not an empty list.
		if (CollectionUtils.isEmpty(fromList)) {
			return null;
		} 
		for(Object doObj : fromList) {
			try {
				boObj = toClass.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
			}
			BeanUtils.copyProperties(doObj, boObj);
			boList.add(boObj);
		}
		return boList;
	}
	
	public static <T> T tranferBean(Object fromBean, Class<T> toBeanClass) {
		T doBean = null;
		try {
			doBean = toBeanClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		BeanUtils.copyProperties(fromBean, doBean);
		return doBean;
	}
}

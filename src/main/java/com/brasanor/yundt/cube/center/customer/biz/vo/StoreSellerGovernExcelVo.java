/*
 * One spreadsheet row that changes a seller's governed areas, stores and store blacklist, with
 * each cell holding a semicolon-separated list. The lookups check against two fields, so before
 * merging, the caller must set areaList to the valid area ids and storeMap to map social credit
 * codes to store ids. getGovernList then merges the row into the current list for one type, adding
 * and removing ids, and throws BizException on any code it cannot match. getAllArea and
 * getAllSocialCreditNum collect every code the row mentions, deduplicated in first-seen order.
 */
package com.brasanor.yundt.cube.center.customer.biz.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class StoreSellerGovernExcelVo {
	
	@Excel(name = "商家名称")
	private String sellerName;

	@Excel(name = "*商家编号")
	private String sellerCode;

	@Excel(name = "增加管辖药店区域（区域ID）")
	private String addArea;

	@Excel(name = "减少管辖药店区域（区域ID）")
	private String subtractArea;

	@Excel(name = "增加指定管辖药店（统一社会信用代码）")
	private String addStore;

	@Excel(name = "减少指定管辖药店（统一社会信用代码）")
	private String subtractStore;

	@Excel(name = "增加管辖药店黑名单（统一社会信用代码）")
	private String addBlackList;

	@Excel(name = "减少管辖药店黑名单（统一社会信用代码）")
	private String subtractBlackList;

	/**
	 * The valid area ids; checkArea rejects anything not in this list, so while it is empty every
	 * area id is rejected.
	 */
	private List<String> areaList = Lists.newArrayList();

	/**
	 * Maps a social credit code to a store id; getStoreId resolves codes through it and fails when
	 * the value is missing or empty.
	 */
	private Map <String, String> storeMap = new HashMap<>();

	@Excel(name = "导入失败原因")
	private String errorMsg;

	/**
	 * Gathers ids from both the add and the subtract column, so ids being removed are included
	 * too. Only the whole cell is trimmed before splitting on semicolons, so "a; b" yields "a" and
	 * " b".
	 */
	public List<String> getAllArea() {
		List<String> list = Lists.newArrayList();

		if (StringUtils.isNotBlank(this.getAddArea())){
			list.addAll(Lists.newArrayList(this.getAddArea().trim().split(";")));
		}
		if (StringUtils.isNotBlank(this.getSubtractArea())){
			list.addAll(Lists.newArrayList(this.getSubtractArea().trim().split(";")));
		}

		list = list.stream().distinct().collect(Collectors.toList());
		return list;
	}

	/**
	 * Gathers codes from all four store and blacklist columns; for example, addStore "X;Y" with
	 * subtractBlackList "Y" gives [X, Y].
	 */
	public List<String> getAllSocialCreditNum() {
		List<String> list = Lists.newArrayList();

		if (StringUtils.isNotBlank(this.getAddStore())){
			list.addAll(Lists.newArrayList(this.getAddStore().trim().split(";")));
		}
		if (StringUtils.isNotBlank(this.getSubtractStore())){
			list.addAll(Lists.newArrayList(this.getSubtractStore().trim().split(";")));
		}
		if (StringUtils.isNotBlank(this.getAddBlackList())){
			list.addAll(Lists.newArrayList(this.getAddBlackList().trim().split(";")));
		}
		if (StringUtils.isNotBlank(this.getSubtractBlackList())){
			list.addAll(Lists.newArrayList(this.getSubtractBlackList().trim().split(";")));
		}

		list = list.stream().distinct().collect(Collectors.toList());
		return list;
	}

	/**
	 * Any type other than AREA, STORE or BLACKLIST returns null instead of a list.
	 */
	public List<String> getGovernList(List<String> content, GovernTypeEnum governTypeEnum) throws Exception {
		switch (governTypeEnum) {
			case AREA:
				return getArea(content);
			case STORE:
				return getStore(content);
			case BLACKLIST:
				return getBlackList(content);
			default:
				return null;
		}
	}


	/**
	 * Merges in the order add, remove, deduplicate. For example, area [A, B] with addArea "C;A"
	 * and subtractArea "B" becomes [A, B, C, A] after adding, then [A, C, A] after removeAll drops
	 * B, then [A, C] after distinct. An id that is both added and subtracted ends up removed.
	 */
	public List<String> getArea(List<String> area){
		List<String> list = Lists.newArrayList();
		// A non-empty argument is used directly rather than copied, so the caller's list is
		// changed in place and must be mutable.
		if (CollectionUtils.isNotEmpty(area)){
			list = area;
		}
		if (StringUtils.isNotBlank(this.getAddArea())){
			list.addAll(this.checkArea(Lists.newArrayList(this.getAddArea().trim().split(";"))));
		}
		if (StringUtils.isNotBlank(this.getSubtractArea())){
			list.removeAll(this.checkArea(Lists.newArrayList(this.getSubtractArea().trim().split(";"))));
		}

		list = list.stream().distinct().collect(Collectors.toList());
		return list;
	}

	/**
	 * Same merge as getArea, except that social credit codes are translated to store ids through
	 * storeMap before they are added or removed. A non-empty input list is likewise changed in
	 * place.
	 */
	public List<String> getStore(List<String> store){
		List<String> list = Lists.newArrayList();

		if (CollectionUtils.isNotEmpty(store)){
			list = store;
		}
		if (StringUtils.isNotBlank(this.getAddStore())){
			list.addAll(this.getStoreId(Lists.newArrayList(this.getAddStore().trim().split(";"))));
		}
		if (StringUtils.isNotBlank(this.getSubtractStore())){
			list.removeAll(this.getStoreId(Lists.newArrayList(this.getSubtractStore().trim().split(";"))));
		}

		list = list.stream().distinct().collect(Collectors.toList());
		return list;
	}

	/**
	 * Blacklist version of getStore, reading the two blacklist columns.
	 */
	public List<String> getBlackList(List<String> blackList){
		List<String> list = Lists.newArrayList();

		if (CollectionUtils.isNotEmpty(blackList)){
			list = blackList;
		}
		if (StringUtils.isNotBlank(this.getAddBlackList())){
			list.addAll(this.getStoreId(Lists.newArrayList(this.getAddBlackList().trim().split(";"))));
		}
		if (StringUtils.isNotBlank(this.getSubtractBlackList())){
			list.removeAll(this.getStoreId(Lists.newArrayList(this.getSubtractBlackList().trim().split(";"))));
		}

		list = list.stream().distinct().collect(Collectors.toList());
		return list;
	}

	/**
	 * Checks ids rather than translating them: each id must be in areaList, otherwise a
	 * BizException naming the first unmatched id ends the call. Duplicates collapse to one.
	 */
	public List<String> checkArea(List<String> list){

		List<String> areaIds = list.stream().map(e -> {

			if (!areaList.contains(e)){
				throw new BizException("未能匹配区域ID:" + e);
			}

			return e;
		}).distinct().filter(Objects::nonNull).collect(Collectors.toList());

		return areaIds;
	}

	/**
	 * The first code with no store id in storeMap stops the whole list with a BizException that
	 * names that code.
	 */
	public List<String> getStoreId(List<String> list){

		List<String> storeIds = list.stream().map(e -> {

			String storeId = storeMap.get(e);

			if (StringUtils.isNotEmpty(storeId)){
				return storeId;
			}


			throw new BizException("未能匹配统一社会信用代码:" + e);
		}).distinct().filter(Objects::nonNull).collect(Collectors.toList());

		return storeIds;
	}


	public Map<String, String> getStoreMap() {
		return storeMap;
	}

	public void setStoreMap(Map<String, String> storeMap) {
		this.storeMap = storeMap;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerCode() {
		return sellerCode;
	}

	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
	}

	public String getAddArea() {
		return addArea;
	}

	public void setAddArea(String addArea) {
		this.addArea = addArea;
	}

	public String getSubtractArea() {
		return subtractArea;
	}

	public void setSubtractArea(String subtractArea) {
		this.subtractArea = subtractArea;
	}

	public String getAddStore() {
		return addStore;
	}

	public void setAddStore(String addStore) {
		this.addStore = addStore;
	}

	public String getSubtractStore() {
		return subtractStore;
	}

	public void setSubtractStore(String subtractStore) {
		this.subtractStore = subtractStore;
	}

	public String getAddBlackList() {
		return addBlackList;
	}

	public void setAddBlackList(String addBlackList) {
		this.addBlackList = addBlackList;
	}

	public String getSubtractBlackList() {
		return subtractBlackList;
	}

	public void setSubtractBlackList(String subtractBlackList) {
		this.subtractBlackList = subtractBlackList;
	}

	public List<String> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<String> areaList) {
		this.areaList = areaList;
	}
}

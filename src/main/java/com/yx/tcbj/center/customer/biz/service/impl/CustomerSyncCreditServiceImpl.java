/*
 * Copies pharmacy-store data from the full store library onto retailer customers that share its
 * unified social credit code. Both sync entry points find retailers through findCustomerByCredit,
 * which maps a credit code to organisation ids and then to customers of the requested type. The
 * status sync converts the store state and updates each retailer inside one transaction. The
 * new-credit sync runs its checks synchronously. It then hands the retailer list to
 * syncStoreNewCreditUpdateField through the Spring proxy, so the organisation info, company
 * address and status updates run asynchronously in their own transaction.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.IsCustomerEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreIsFirstParentEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreMapper;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.IOrganizationThreeApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.ICustomerSyncCreditService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import com.yx.tcbj.center.customer.biz.util.RestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 同步全量库药店状态(转换后)到小b零售商
 */
@Service
public class CustomerSyncCreditServiceImpl implements ICustomerSyncCreditService {

    private static final Logger log = LoggerFactory.getLogger(CustomerSyncCreditServiceImpl.class);

    @Resource
    private IOrganizationThreeApi organizationThreeApi;

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private ICustomerExtThreeService customerExtThreeService;
    @Resource
    private IOrganizationExtApi organizationExtApi;
    @Resource
    private IAddressService addressService;
    @Resource
    private ApplicationContext applicationContext;
    @Resource
    private IStoreService storeService;
    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;
    /**
     * Queried directly in syncStoreNewCredit2Customer to find other stores already linked to the
     * same old credit code.
     */
    @Resource
    private StoreMapper storeMapper;

    /**
     * Looks up retailers by the store's current credit code and writes the converted store status
     * to each one. All updates share one transaction, and any exception rolls them all back. Both
     * branches return null, so callers get no customer list back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public List<CustomerRespDto> syncStoreState2Customer(StoreReqDto reqDto) {
        log.info("同步全量库药店状态(转换后)到小b零售商 start. param={}", reqDto.toString());
        // 根据信用代码查询社会信用代码为xxx的零售商。
        List<CustomerRespDto> customerRespDtoList = findCustomerByCredit(reqDto.getSocialCreditNum(), CustomerTypeEnum.RETAILER);
        // 药店会关联多个店铺-->零售商。所以，更新相关零售商的状态
        if (customerRespDtoList != null && !customerRespDtoList.isEmpty()) {
            for (CustomerRespDto customerRespDto : customerRespDtoList) {
                updateCustomerStatus(reqDto, customerRespDto);
            }
            log.info("同步全量库药店状态(转换后)到小b零售商 end.");
            return null;

        } else {
            log.info("同步全量库药店状态(转换后)到小b零售商 customerRespDtoList == null. end");
            return null;
        }
    }

    /**
     * Maps the store state to a customer status with StoreStatusEnum.findCustomerStatus and sends
     * its code with the customer id. Both the synchronous status sync and the async field sync
     * call this.
     */
    private void updateCustomerStatus(StoreReqDto reqDto, CustomerRespDto customerRespDto) {
        // 状态转换
        CustomerStatusExtEnum customerStatusExtEnum = StoreStatusEnum.findCustomerStatus(reqDto.getState());
        log.info("全量库药店状态->小b零售商状态 转换完成：storeState={}; -> customerState={}", reqDto.getState(), customerStatusExtEnum);
        // 调用客户更新接口更新状态
        customerExtThreeService.updateCustomerStatus(customerRespDto.getId(), customerStatusExtEnum.getCode());
    }

    /**
     * The steps run in a fixed order: check that the old code is unique, look up retailers by the
     * old code, validate each retailer, then start the asynchronous field update. Any validation
     * failure throws before the async step starts, so no retailer is changed. Failures inside the
     * async step do not reach this caller. Always returns null.
     */
    @Override
    public List<CustomerRespDto> syncStoreNewCredit2Customer(StoreReqDto reqDto) {
        log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 start. param={}", reqDto.toString());

        // 校验 一个旧信用代码仅限一条关联药店信息
        LambdaQueryWrapper<StoreEo> lambdaQueryWrapper = new LambdaQueryWrapper<StoreEo>()
                .eq(StoreEo::getOldSocialCreditNum, reqDto.getOldSocialCreditNum())
                .ne(StoreEo::getSocialCreditNum, reqDto.getSocialCreditNum());
        // Finds stores that carry the same old credit code but a different current credit code.
        // Stores with this request's current code are excluded, so repeating the sync for one
        // store passes. Example: if stores B and C both list old code A, syncing B finds C and
        // throws with C's store name.
        List<StoreEo> storeEos = storeMapper.selectList(lambdaQueryWrapper);
        if (null != storeEos && !storeEos.isEmpty()) {
            throw new BizException("该旧信用代码[" + reqDto.getOldSocialCreditNum() + "]已被其他药店"
                    + JSONObject.toJSONString(storeEos.stream().map(StoreEo::getStoreName).collect(Collectors.toList()))
                    + "关联");
        }

        // 根据信用代码查询社会信用代码为xxx(旧)的零售商。
        List<CustomerRespDto> customerRespDtoList = findCustomerByCredit(reqDto.getOldSocialCreditNum(), CustomerTypeEnum.RETAILER);
        // 药店会关联多个店铺-->零售商。所以，更新相关零售商的信息
        if (customerRespDtoList != null && !customerRespDtoList.isEmpty()) {

            // 校验同一信用代码仅限一条零售商, 才能执行修改零售商信息
            for (CustomerRespDto customerRespDto : customerRespDtoList) {
                // 校验同一信用代码的零售商
                checkCreditByCustomerCode(reqDto, customerRespDto);
            }
            // 通过代理异步修改，不修改业务员等字段
            applicationContext.getBean(ICustomerSyncCreditService.class).syncStoreNewCreditUpdateField(customerRespDtoList, reqDto);
            return null;
        } else {
            log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 customerRespDtoList == null. end");
            return null;
        }
    }

    /**
     * Each failed Assert uses code 0001. The customer is re-read by code to get its merchant id,
     * and the store is looked up by its new credit code. Next, no other retailer of the same
     * merchant may already hold the new credit code. Last, the transfer rate between the store
     * name and the customer name is computed.
     */
    private void checkCreditByCustomerCode(StoreReqDto storeDto, CustomerRespDto customerDto) {
        // 基本客户信息
        CustomerRespDto customerRespDto = customerQueryService.queryCustomerByCode(customerDto.getCode());
        log.info("当前校验客户信息：{}", JSON.toJSONString(customerRespDto));

        // 药店详情
        StoreRespDto storeRespDto = storeService.queryStoreRespDtoByCreditNum(storeDto.getSocialCreditNum());
        log.info("药店【{}】详细信息：{}", storeDto.getSocialCreditNum(), JSON.toJSONString(storeRespDto));
        // With a single argument this is true only when a store record exists for the new credit
        // code. If there is none, the big-customer, cancelled and first-level-distributor checks
        // are all skipped.
        if (ObjectUtil.isAllNotEmpty(storeRespDto)) {
            // 体系内用户(大客户)
            Assert.isTrue(storeRespDto.getIsCustomer().equals(IsCustomerEnum.NOT_CUSTOMER.getCode()), "0001", "当前信用代码为大客户!!!");
            // 注销状态
            Assert.isTrue(!StoreStatusEnum.findCustomerStatus(storeRespDto.getState()).equals(CustomerStatusExtEnum.CANCEL), "0001", "当前信用代码已注销!!!");
            // 一级销售商(经销商)
            Assert.isTrue(storeRespDto.getIsFirstPartner().equals(StoreIsFirstParentEnum.NOT_FIRST_PARENT.getCode()), "0001", "当前信用代码为一级经销商!!!");
        }

        // 校验同一商家名下 同一信用代码重复：<商家id，商家code>：尝试获取生效-->零售商客户
        CustomerExtReqDto customerExtReqDto = new CustomerExtReqDto();
        customerExtReqDto.setCreditCode(storeDto.getSocialCreditNum());
        customerExtReqDto.setMerchantId(customerRespDto.getMerchantId());
        // The merchant id comes from the freshly queried record, while customerDto supplies the
        // code to exclude below.
        List<CustomerRespDto> customerRespDtoList = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerList(customerExtReqDto));
        // Keeps only retailer-type customers and drops the customer under validation, leaving just
        // the conflicting retailers. Example: if the merchant has R1 (being validated) and R2 with
        // the new code, the list becomes [R2], and the assertion fails with a message naming R2.
        // Several codes are joined with " | ".
        List<String> customerCodes = customerRespDtoList.stream().filter(c -> c.getType().equals(CustomerTypeEnum.RETAILER.getCode()))
                .map(CustomerRespDto::getCode)
                .filter(code -> !code.equals(customerDto.getCode()))
                .collect(Collectors.toList());
        log.info("校验信用代码查询客户结果集：{}", JSON.toJSONString(customerCodes));
        Assert.isTrue(CollectionUtils.isEmpty(customerCodes), "0001", "商家已存在该零售商客户["+ StringUtils.join(customerCodes, " | ") +"],请检查统一信用代码");

        // 计算客户转向率
        customerExtThreeService.computeRate(storeDto.getStoreName(), customerDto.getName());
    }

    /**
     * Reached through the proxy, this runs asynchronously in a transaction that rolls back on any
     * exception. For each retailer it updates the organisation info, replaces the company address
     * and re-applies the converted status. A failure on any retailer, for example a duplicate
     * organisation name, stops the loop and rolls back this transaction.
     */
    @Override
    @Async
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void syncStoreNewCreditUpdateField(List<CustomerRespDto> customerRespDtoList, StoreReqDto reqDto) {
        log.info("字段同步开始 customerRespDtoList={}", customerRespDtoList);
        for(CustomerRespDto customerRespDto : customerRespDtoList) {
            log.info("字段同步开始 record: customerRespDto={}", customerRespDto);

            // 更新企业信息中的：企业名称(店铺名称)、注册地址(药店地址)
            updateOrgInfo(reqDto, customerRespDto);

            // 更新企业地址：覆盖原省、市、区和详细地址、经纬度
            updateOrgAddress(reqDto, customerRespDto);

            // 更新客户状态
            this.updateCustomerStatus(reqDto, customerRespDto);

            log.info("字段同步结束 record: customerRespDto");
        }
        log.info("关联旧信用代码 同步药店新信用代码(及其他字段)到旧信用代码对应的小b零售商 end.");
    }

    /**
     * Replaces rather than merges: every company-type address of the organisation is deleted
     * first. A new one is added only when the store has a province code, so a store without one
     * leaves the organisation with no company address. The registered address becomes the detail
     * address, longitude (getLog) goes to locationX and latitude to locationY. Always returns
     * null.
     */
    @Override
    public Void updateOrgAddress(StoreReqDto reqDto, CustomerRespDto customerRespDto) {
        addressService.removeAddressByOrgInfoIdAndType(customerRespDto.getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
        // 药店有省编码时才新增地址

        if (StringUtils.isNotEmpty(reqDto.getProvinceCode())) {
            AddressAddReqDto addressReqDto = new AddressAddReqDto();
            // 企业主信息标识
            addressReqDto.setOrgInfoId(customerRespDto.getOrgInfoId());
            // 地址类型
            addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
            // 省名称
            addressReqDto.setProvince(reqDto.getProvince());
            // 省行政区域码
            addressReqDto.setProvinceCode(reqDto.getProvinceCode());
            // 市名称
            addressReqDto.setCity(reqDto.getCity());
            // 市行政区域码
            addressReqDto.setCityCode(reqDto.getCityCode());
            // 区名称
            addressReqDto.setDistrict(reqDto.getDistrict());
            // 区行政区域码
            addressReqDto.setDistrictCode(reqDto.getDistrictCode());
            // 详细地址
            addressReqDto.setDetailAddr(reqDto.getStoreRegisterAddr());

            // 经纬度
            addressReqDto.setLocationX(reqDto.getLog());
            addressReqDto.setLocationY(reqDto.getLat());
            addressService.addAddress(addressReqDto);
        }
        return null;
    }

    /**
     * Renames the organisation to the store name and sets the new credit code, legal person name
     * and registered address, with entity type company. A result code other than "0" is logged,
     * with a separate message when the remote message matches the org-name-exists text. It is then
     * thrown as a BizException carrying the remote code and message, which aborts the caller's
     * loop.
     */
    private void updateOrgInfo(StoreReqDto storeReqDto, CustomerRespDto customerRespDto) {
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        orgAdvModifyReqDto.setId(customerRespDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");
        orgAdvModifyReqDto.setTenantId(customerRespDto.getTenantId());
        orgAdvModifyReqDto.setName(storeReqDto.getStoreName());

        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();

        // 统一社会信用代码
        orgAdvInfoReqDto.setCreditCode(storeReqDto.getSocialCreditNum());
        // 法定代表人
        orgAdvInfoReqDto.setLegalName(storeReqDto.getLegalPersonName());

        // 公司注册地址：同步药店的注册地址字段
        orgAdvInfoReqDto.setAddress(storeReqDto.getStoreRegisterAddr());
        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        if (!"0".equals(modify.getResultCode())) {
            if (modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) { // 公司名称重复
                log.error("updateOrgInfo异常 公司名称重复，请重输. modifyResult={}; orgAdvModifyReqDto={}", modify, orgAdvModifyReqDto);
            } else {
                log.error("updateOrgInfo异常. modifyResult={}; orgAdvModifyReqDto={}", modify, orgAdvModifyReqDto);
            }
            throw new BizException(modify.getResultCode(), modify.getResultMsg());
        }
    }

    /**
     * Resolves customers in two steps: credit code to organisation ids, then organisation ids to
     * customers, which can include several stores of one organisation. An empty credit code, or no
     * matching organisation, returns an empty list without further lookups. A null
     * customerTypeEnum returns customers of every type; otherwise only customers whose type equals
     * the enum code are kept.
     */
    @Override
    public List<CustomerRespDto> findCustomerByCredit(String socialCreditNum, CustomerTypeEnum customerTypeEnum) {
        log.info("根据社会信用代码查询customer开始 socialCreditNum={}， customerTypeEnum={}", socialCreditNum, customerTypeEnum);

        // 查询此信用代码的orgInfoId集合
        if (StringUtils.isEmpty(socialCreditNum)) {
            log.error("全量库药店的统一社会信用代码为空");
            return new ArrayList<>();
        }
        List<OrgAdvInfoRespDto> orgAdvInfoRespDto = RestUtil.checkResponse(organizationThreeApi.queryOrgByCredit(QueryOrgByCreditReqDto.builder().credit(socialCreditNum).build()));
        List<Long> orgInfoIds = orgAdvInfoRespDto.stream().map(OrgAdvInfoRespDto::getOrgId).collect(Collectors.toList());
        if (orgInfoIds.isEmpty()) {
            return new ArrayList<>();
        }

        // 以此orgInfoId集合 查询企业下的客户（含多个门店）
        List<CustomerRespDto> customerRespDtos = customerQueryService.queryCustomerByOrgId(orgInfoIds);

        // 过滤客户类型
        if (customerTypeEnum != null) {
            customerRespDtos = customerRespDtos.stream()
                    .filter(customerRespDto -> customerTypeEnum.getCode().equals(customerRespDto.getType()))
                    .collect(Collectors.toList());
        }
        return customerRespDtos;
    }

}

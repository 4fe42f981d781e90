/*
 * Manages customer check configuration records with the same DTO-to-entity create, update, delete,
 * lookup and paging flow, plus handling of a single active configuration. The active row is the
 * one with dr 0 and valid equal to IsDealEnum.NOT_DEAL's code. saveCustomerCheckConfig retires
 * that row by setting valid to IS_DEAL's code and dr to 1, then inserts the new row marked active.
 * queryEnableConfig reads the same row and sets enable according to whether the current time lies
 * within its control window. calculateControlEndTime walks cron fire times forward while they stay
 * in a requested month.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.cube.utils.enums.DatePattern;
import com.brasanor.eo.BaseEo;
import com.brasanor.huieryun.core.util.CronExpression;
import com.brasanor.yundt.cube.center.customer.api.constants.IsDealEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckConfigRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckConfigService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckConfigDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckConfigEo;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 人店管理配置表 服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckConfigServiceImpl implements ICustomerCheckConfigService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckConfigServiceImpl.class);

    @Resource
    private CustomerCheckConfigDas customerCheckConfigDas;


    @Override
    public Long addCustomerCheckConfig(CustomerCheckConfigReqDto addReqDto) {

        CustomerCheckConfigEo customerCheckConfigEo = new CustomerCheckConfigEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckConfigEo);

        customerCheckConfigDas.insert(customerCheckConfigEo);
        // The id comes from the entity after insert, as written back by the insert.
        return customerCheckConfigEo.getId();
    }

    @Override
    public void modifyCustomerCheckConfig(CustomerCheckConfigReqDto modifyReqDto) {
        CustomerCheckConfigEo customerCheckConfigEo = new CustomerCheckConfigEo();
        DtoHelper.dto2Eo(modifyReqDto, customerCheckConfigEo);
        customerCheckConfigDas.updateSelective(customerCheckConfigEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerCheckConfig(String ids, Long instanceId) {
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            customerCheckConfigDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public CustomerCheckConfigRespDto queryById(Long id) {
        CustomerCheckConfigEo customerCheckConfigEo = customerCheckConfigDas.selectByPrimaryKey(id);

        CustomerCheckConfigRespDto customerCheckConfigRespDto = new CustomerCheckConfigRespDto();
        DtoHelper.eo2Dto(customerCheckConfigEo, customerCheckConfigRespDto);
        return customerCheckConfigRespDto;
    }

    @Override
    public PageInfo<CustomerCheckConfigRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        CustomerCheckConfigReqDto customerCheckConfigReqDto = JSON.parseObject(filter, CustomerCheckConfigReqDto.class);
        CustomerCheckConfigEo customerCheckConfigEo = new CustomerCheckConfigEo();
        DtoHelper.dto2Eo(customerCheckConfigReqDto, customerCheckConfigEo);

        PageInfo<CustomerCheckConfigEo> eoPageInfo = customerCheckConfigDas.selectPage(customerCheckConfigEo, pageNum, pageSize);

        PageInfo<CustomerCheckConfigRespDto> dtoPageInfo = new PageInfo<>();
        // Only paging metadata is copied here. list and navigatepageNums are excluded because the
        // list is rebuilt as response DTOs just below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");

        List<CustomerCheckConfigRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerCheckConfigRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public CustomerCheckConfigRespDto queryEnableConfig() {

        CustomerCheckConfigRespDto customerCheckConfigRespDto = new CustomerCheckConfigRespDto();
        // Any exception in this block is caught and printed, including a failing lookup or a
        // missing start or end time. The caller then gets the DTO as filled so far, possibly empty
        // and with enable unset.
        try {
            CustomerCheckConfigEo customerCheckConfig = customerCheckConfigDas.getOne(new QueryWrapper<CustomerCheckConfigEo>().lambda().eq(BaseEo::getDr, 0).eq(CustomerCheckConfigEo::getValid, IsDealEnum.NOT_DEAL.getCode()));
            DtoHelper.eo2Dto(customerCheckConfig, customerCheckConfigRespDto);

            // Hutool's isIn treats both ends as inclusive. With a window from the 1st 00:00 to the
            // 10th 23:59 and now on the 5th, enable becomes IS_DEAL's code; on the 11th it becomes
            // NOT_DEAL's code.
            boolean in = DateUtil.isIn(DateUtil.date(), customerCheckConfigRespDto.getControlStartTime(), customerCheckConfigRespDto.getControlEndTime());
            customerCheckConfigRespDto.setEnable(in ? IsDealEnum.IS_DEAL.getCode() : IsDealEnum.NOT_DEAL.getCode());
        } catch (Exception e) {
           e.printStackTrace();
        }
        return customerCheckConfigRespDto;
    }

    /**
     * Recursively advances through cron fire times. Each step takes the next fire after date and
     * formats it with DatePattern.MONTH_PATTERN. While that string equals requestDate, it recurses
     * from that fire time. Once the next fire falls outside, it returns the last date reached, or
     * the input date unchanged if the very first next fire already differs. requestDate must use
     * the same pattern, or no match happens. Recursion depth equals the number of matching fire
     * times.
     */
    public Date calculateControlEndTime(CronExpression cronExpression, String requestDate, Date date) {
        Date nextValidTimeAfter = cronExpression.getNextValidTimeAfter(date);
        String nextValidTime = com.brasanor.cube.utils.DateUtil.formatDate(DatePattern.MONTH_PATTERN, nextValidTimeAfter);
        if (nextValidTime.equals(requestDate)) {
            return calculateControlEndTime(cronExpression, requestDate, nextValidTimeAfter);
        }
        return date;
    }

    @Override
    public void saveCustomerCheckConfig(CustomerCheckConfigReqDto saveReqDto) {
        // The current active row is looked up with the same dr and valid condition that
        // queryEnableConfig uses.
        CustomerCheckConfigEo customerCheckConfig =
                customerCheckConfigDas.getOne(new QueryWrapper<CustomerCheckConfigEo>().lambda().eq(BaseEo::getDr, 0).eq(CustomerCheckConfigEo::getValid, IsDealEnum.NOT_DEAL.getCode()));

        // Retirement only happens when an active row exists. Otherwise the method goes straight to
        // the insert. The update and insert run without a transaction annotation on this method.
        if(ObjectUtils.isNotEmpty(customerCheckConfig)){
            customerCheckConfig.setValid(IsDealEnum.IS_DEAL.getCode());
            customerCheckConfig.setDr(1);
            customerCheckConfigDas.update(customerCheckConfig);

            log.info("删除人店config配置 customerCheckConfig:{}",JSON.toJSONString(customerCheckConfig));
        }

        CustomerCheckConfigEo eo = new CustomerCheckConfigEo();
        DtoHelper.dto2Eo(saveReqDto, eo);
        // valid is forced to the active value whatever the DTO carried. This makes the new row the
        // one found by queryEnableConfig and by the next save.
        eo.setValid(IsDealEnum.NOT_DEAL.getCode());

        customerCheckConfigDas.insert(eo);
        log.info("新增-> 人店config配置 eo:{}",JSON.toJSONString(eo));

    }

}

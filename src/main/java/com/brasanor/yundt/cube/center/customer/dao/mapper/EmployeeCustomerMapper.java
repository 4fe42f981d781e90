/*
 * Mapper for employee-customer bindings. It adds a count of non-deleted rows grouped by employee
 * id, with merchantId applied only when it is non-null. Employees with no rows are missing from
 * the result rather than listed with zero. employeeIds must not be empty, because the foreach
 * would then render IN ().
 */
package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import java.util.List;

@Mapper
public interface EmployeeCustomerMapper extends BaseMapper<EmployeeCustomerEo> {

    /** 各员工的有效绑定客户数（可按组织过滤） */
    @Select("<script>SELECT employee_id, COUNT(*) AS num FROM cs_employee_customer WHERE dr = 0"
            + " AND employee_id IN <foreach collection='employeeIds' item='id' open='(' separator=',' close=')'>#{id}</foreach>"
            + "<if test='merchantId != null'> AND merchant_id = #{merchantId}</if> GROUP BY employee_id</script>")
    List<EmployeeNumCountRespDto> countByEmployeeIds(@Param("employeeIds") List<Long> employeeIds, @Param("merchantId") Long merchantId);
}

// Stand-in for the platform framework's base entity: the common columns and the non-column query helpers.
package com.brasanor.eo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class BaseEo {

    @TableId(type = IdType.ASSIGN_ID)
    private Long id;

    private Long tenantId;

    private Long instanceId;

    private String createPerson;

    private Date createTime;

    private String updatePerson;

    private Date updateTime;

    private Integer dr;

    @TableField(exist = false)
    private List<SqlFilter> sqlFilters;

    @TableField(exist = false)
    private String orderBy;

    @TableField(exist = false)
    private String orderByDesc;
}

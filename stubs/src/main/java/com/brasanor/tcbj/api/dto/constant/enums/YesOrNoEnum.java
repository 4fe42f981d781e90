// Stand-in for the tcbj service's yes/no flag.
package com.brasanor.tcbj.api.dto.constant.enums;

public enum YesOrNoEnum {

    NO(0, "否"),
    YES(1, "是");

    private final Integer code;
    private final String name;

    YesOrNoEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

/*
 * Fixed set of pharmacy store types, each pairing a short numeric string code with a Chinese
 * display name, plus a lookup from display name back to the constant.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店类型：名称及门店编码的类型码
 */
public enum StoreTypeEnum {

    SINGLE("1", "单体药店"),
    CHAIN_HEAD("2", "连锁总部"),
    CHAIN_STORE("3", "连锁门店"),
    CLINIC("4", "诊所");

    private final String code;
    private final String name;

    StoreTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches on the display name, not the code: fromName("连锁门店") gives CHAIN_STORE, while
     * fromName("3"), an unknown name or null all fall through to null.
     */
    public static StoreTypeEnum fromName(String name) {
        for (StoreTypeEnum value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}

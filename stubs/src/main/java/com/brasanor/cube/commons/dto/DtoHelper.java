// Stand-in for the platform framework's DTO/Eo conversion: copies properties by name, null-safe.
package com.brasanor.cube.commons.dto;

import org.springframework.beans.BeanUtils;

import java.util.List;

public class DtoHelper {

    public static void dto2Eo(Object dto, Object eo) {
        copy(dto, eo);
    }

    public static void eo2Dto(Object eo, Object dto) {
        copy(eo, dto);
    }

    public static <T> void dtoList2EoList(List<?> dtoList, List<T> eoList, Class<T> eoClass) {
        copyList(dtoList, eoList, eoClass);
    }

    public static <T> void eoList2DtoList(List<?> eoList, List<T> dtoList, Class<T> dtoClass) {
        copyList(eoList, dtoList, dtoClass);
    }

    private static void copy(Object source, Object target) {
        if (source != null && target != null) {
            BeanUtils.copyProperties(source, target);
        }
    }

    private static <T> void copyList(List<?> sourceList, List<T> targetList, Class<T> targetClass) {
        if (sourceList == null || targetList == null) {
            return;
        }
        for (Object source : sourceList) {
            T target = BeanUtils.instantiateClass(targetClass);
            copy(source, target);
            targetList.add(target);
        }
    }
}

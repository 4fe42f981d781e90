// Stand-in for the platform framework's bean copy: the target comes first, then the source and the properties to skip.
package com.brasanor.cube.utils.bean;

import org.springframework.beans.BeanUtils;

import java.util.Collection;

public class CubeBeanUtils {

    public static void copyProperties(Object target, Object source, String... ignoreProperties) {
        if (source != null && target != null) {
            BeanUtils.copyProperties(source, target, ignoreProperties);
        }
    }

    public static <T> void copyCollection(Collection<T> targets, Collection<?> sources, Class<T> targetClass) {
        if (sources == null || targets == null) {
            return;
        }
        for (Object source : sources) {
            T target = BeanUtils.instantiateClass(targetClass);
            copyProperties(target, source);
            targets.add(target);
        }
    }
}

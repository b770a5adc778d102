/*
 * Holds two static helpers. One builds the guarded-store query from a DeptDeviceDTO and flags it;
 * the other copies bean properties, optionally skipping nulls so the target's existing values
 * survive. Both return the object they fill.
 */
package com.teldatro.cloud.common.base;

import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.Mo.DepartmentPageListMo;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * 值守门店查询参数: 当前用户、企业与分页取自 DTO
     */
    public static DepartmentPageListMo toDutyGuardDeptFeignParam(DeptDeviceDTO deptDeviceDTO) {
        // toBaseParam creates the Mo through the given constructor. The duty-guard flag is set
        // afterward, so the base copy cannot overwrite it.
        DepartmentPageListMo pageListMo = deptDeviceDTO.toBaseParam(DepartmentPageListMo::new);
        pageListMo.setIsDutyGuardDept(true);
        return pageListMo;
    }

    /**
     * 复制同名属性到 target 并返回 target; ignoreNull 为 true 时源中为 null 的属性不覆盖
     */
    public static <E> E copyProperties(Object source, E target, boolean ignoreNull) {
        // A null source or target is a no-op that returns target as it is.
        if (source == null || target == null) {
            return target;
        }
        if (!ignoreNull) {
            BeanUtils.copyProperties(source, target);
            return target;
        }
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        List<String> nullNames = new ArrayList<>();
        for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
            // Each readable source property whose value is null is named here. BeanUtils then
            // skips those names, leaving the target's value for them in place.
            if (wrapper.isReadableProperty(descriptor.getName()) && wrapper.getPropertyValue(descriptor.getName()) == null) {
                nullNames.add(descriptor.getName());
            }
        }
        // Copying still matches properties by name and assignable type, so same-named properties
        // of incompatible types are not copied either way.
        BeanUtils.copyProperties(source, target, nullNames.toArray(new String[0]));
        return target;
    }
}

/*
 * Bean Validation helpers that turn constraint violations into a map from property path to
 * message, where an empty map means valid. One shared Validator, built once from the default
 * factory when the class loads, serves every method. verifyParams turns any violation into a
 * CloudWatchException. The update-mode overload checks only the non-null properties, one at a
 * time.
 */
package com.teldatro.cloud.verify;

import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.reflect.BeanClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Valid;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationUtils {

    private static final Logger log = LoggerFactory.getLogger(ValidationUtils.class);

    private static final Validator validator;

    static {
        ValidatorFactory vf = Validation.buildDefaultValidatorFactory();
        validator = vf.getValidator();
    }

    public static Map<String, String> validate(Object bean) {
        return handle(validator.validate(bean));
    }

    public static void verifyParams(Object object){
        Map<String, String> result = ValidationUtils.validate(object);
        if(!result.isEmpty()){
            // The throw sits inside the loop, so only the first violation is logged before the
            // exception leaves.
            for(String key : result.keySet()){
                log.error("参数报错：{} 报错 {}", key, result.get(key));
                throw new CloudWatchException(CloudWatchErrorCode.PARAMS_FALSE);
            }
        }
    }

    /**
     * 对象校验
     * @param updateModel true-更新模式，不校验null值
     */
    public static Map<String, String> validate(Object bean, boolean updateModel) {
        if (!updateModel) {
            return validate(bean);
        }

        // Each getter is invoked and null values are skipped, so a partial update passes
        // constraints such as @NotNull. For example, with name null and age -1 under @Min(0), name
        // is skipped and the result maps age to its message.
        Class<?> beanClass = bean.getClass();
        Map<String, Method> getterMethods = BeanClassUtils.getterMethods(beanClass);
        for (Map.Entry<String, Method> entry : getterMethods.entrySet()) {
            try {
                Object val = entry.getValue().invoke(bean);
                if (val == null) {
                    continue;
                }

                try {
                    // getDeclaredField sees only fields declared on this exact class, so a getter
                    // backed by an inherited field, or by no field, throws NoSuchFieldException
                    // and goes unchecked.
                    Field declaredField = beanClass.getDeclaredField(entry.getKey());

                    Map<String, String> validate = null;
                    // A @Valid field is validated as a whole nested bean; any other property is
                    // checked against beanClass's own constraints for that property name through
                    // validateValue.
                    if (declaredField.getAnnotation(Valid.class) != null) {
                        validate = validate(val);
                    } else {
                        validate = validate(beanClass, entry.getKey(), val);
                    }

                    // The first property with violations ends the walk, so the map holds errors
                    // for that one property only.
                    if (validate.isEmpty()) {
                        continue;
                    }
                    return validate;

                } catch (NoSuchFieldException e) {
                    // ignore
                }
            } catch (Exception e) {
                // Failures from invoking a getter or from the validator are logged, and the
                // property is skipped instead of failing the whole check.
                log.warn(e.getMessage() + ": " + entry.toString());
            }
        }
        return Collections.emptyMap();
    }

    public static Map<String, String> validate(Class beanType, String propertyName, Object value) {
        return handle(validator.validateValue(beanType, propertyName, value));
    }

    public static Map<String, String> validate(Object bean, Class<?>... groups) {
        return handle(validator.validate(bean, groups));
    }

    private static Map<String, String> handle(Set<ConstraintViolation<Object>> constraintViolations) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (ConstraintViolation<Object> c : constraintViolations) {
            // The LinkedHashMap keeps the order in which the violation set iterates; two
            // violations on the same path leave only the last message.
            fields.put(c.getPropertyPath().toString(), c.getMessage());
        }
        return fields;
    }
}

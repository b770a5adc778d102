/*
 * Builds insert and update statements from an object's fields by reflection, and writes a
 * generated key into the object through its setter. getNeedFields gathers the non-static,
 * non-final, non-ignored fields across the class hierarchy. Each builder walks them once and
 * appends a column name and its value together, so placeholders and parameters stay in the same
 * order. Column names come from a Column annotation, or else from the field name, and the field
 * marked Id is kept out of the column list.
 */
package com.teldatro.cloud.core.dao.support;

import com.teldatro.cloud.core.annotation.Column;
import com.teldatro.cloud.core.annotation.Id;
import com.teldatro.cloud.core.annotation.IgnoreColumn;
import com.teldatro.cloud.core.kit.StrKit;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PoJoSupport
 * @Description: 基本的数据库操作支持 为POJO对象提供支持
 */
public class PoJoSupport {

	public static SqlParameter InsertSqlByPoJo(String tableName, Object entity){

		StringBuilder sql= new StringBuilder();

		SqlParameter sp=new SqlParameter();

		sql.append("insert into ").append(tableName+"(");

		Class<?> clazz =entity.getClass();

		// Field order follows a HashMap and is not fixed, but columns and values are taken in the
		// same pass.
		Field[] fields=getNeedFields(clazz);  //用于获取该类中定义的全部变量

		boolean hasId=false;  //标记该Bean是否有主键。
		for (Field field : fields) {
			try {
				field.setAccessible(true);

				Id myId = field.getAnnotation(Id.class);  //执行的就是POJO上定义的注解（Id），以获取本类中的标有Id注解的字段

				// Id fields are left out of the insert, and hasId takes one off the placeholder
				// count below.
				if(myId!=null){
					hasId=true;
					continue;
				}

				Column column= field.getAnnotation(Column.class); //获取标有column类注解的字段


				if (column!=null ){

					sql.append(column.value()+",");//虚拟字段名

				}else{

					sql.append(field.getName()+",");//属性名
				}

				sp.addParemeter(field.get(entity));

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		// If only Id fields remain, no comma follows the open parenthesis and deleteCharAt(-1)
		// throws.
		sql.deleteCharAt(sql.lastIndexOf(",")).append(") VALUES(");//删除最后一个逗号

		// With four collected fields, one of them marked Id, this writes three placeholders.
		for (int i = 0; i < fields.length-(hasId ? 1:0); i++) {

			sql.append("?,");
		}

		sql.deleteCharAt(sql.lastIndexOf(",")).append(")"); //删除最后一个逗号


		sp.setSql(sql.toString());

		return sp;
	}


	public static SqlParameter UpdateSqlByPoJo(String tableName, Object entity){


		StringBuffer sql=new StringBuffer();
		SqlParameter sp=new SqlParameter();
		sql.append("update ");
		sql.append(" "+tableName+"  " );
		sql.append(" set " );

		Class clazz =entity.getClass();
		Field[] fields=getNeedFields(clazz); //获取需要的字段

		boolean idMissing=true;//用于判断是否存在主键字段

		String primaryKey="";
		Object primaryValue="";

		for (Field field : fields) {
			try {
				field.setAccessible(true); //设置可访问私有属性

				Id myId = field.getAnnotation(Id.class);//判断是否存在ID持久化注解

				if(myId==null){ //读取字段值并加入参数列表
					Object val = field.get(entity);
					sp.addParemeter(val);
					Column column= field.getAnnotation(Column.class);

					if(column!=null){
						sql.append(" ").append(column.value()).append(" = ").append("?").append(",");//虚拟字段名

					}else{
						sql.append(" ").append(field.getName()).append(" = ").append("?").append(",");//属性名
					}

				}else{
					idMissing=false;
					// The where clause uses the Id annotation's value as the column name, not the
					// field name, and binds the key value last, after all set values.
					primaryKey=myId.value();
					primaryValue=field.get(entity);
				}



			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			}
		}


		sql.deleteCharAt(sql.lastIndexOf(","));//删除最后一个逗号

		if(!idMissing)
		{
			sql.append("  where ");
			sql.append(primaryKey);
			sql.append(" =?	");
			sp.addParemeter(primaryValue);
		}
		else{
			// With no Id field the statement updates no row.
			sql.append(" where 1=2");//无匹配项
		}
		sp.setSql(sql.toString());
		return sp;
	}



	public static void setPoJoGeneratedKey(Object entity, Long generatedKey){

		Class<?> clazz = entity.getClass();


		// Only fields declared on the entity's own class are searched, not those of superclasses,
		// unlike getNeedFields.
		Field [] fields = clazz.getDeclaredFields();//用于获取该类中定义的成员变量

		for (Field field : fields) {
			field.setAccessible(true);
			Id myId = field.getAnnotation(Id.class);

			if(myId!=null){
				String fieldName = field.getName();
				// A field named userId leads to a public setUserId(Long). A missing setter or a
				// failing call is printed and ignored.
				String methodName="set"+StrKit.firstCharToUpperCase(fieldName);

				try {
					Method setId = clazz.getMethod(methodName, Long.class); //获取对应的set方法
					setId.invoke(entity, generatedKey);  //通过反射调用该方法，给其参数赋值

				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {

					e.printStackTrace();
				} catch (IllegalAccessException e) {

					e.printStackTrace();
				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (InvocationTargetException e) {

					e.printStackTrace();
				}
			}

		}
	}


	/**
	 * @Description: 获取所有可供操作的列
	 */
	private static Field[] getNeedFields(Class<?> clazz)
	{
		Map<String, Object> fieldsByName = new HashMap<String, Object>();

		while(clazz != null && clazz!=Object.class) {

			Field fs[] = clazz.getDeclaredFields();
			for(int i = 0; i < fs.length; i++){
				if (isIgnoredField(fs[i]))
					continue;

				// The subclass is walked first, so its field shadows a superclass field of the
				// same name.
				if(!fieldsByName.containsKey(fs[i].getName()))
					fieldsByName.put(fs[i].getName(), fs[i]);
			}

			clazz = clazz.getSuperclass(); //获取该类的父类
		}
		return fieldsByName.values().toArray(new Field[fieldsByName.size()]);
	}

	/**
	 * @Description: 判断字段是否应被忽略
	 */
	private static boolean isIgnoredField(Field f) {

		if(Modifier.isStatic(f.getModifiers())){
			return true;
		}

		if(Modifier.isFinal(f.getModifiers())){
			return true;
		}

		IgnoreColumn ignore = f.getAnnotation(IgnoreColumn.class);
		if(ignore != null){
			return true;
		}

		return false;

	}


}

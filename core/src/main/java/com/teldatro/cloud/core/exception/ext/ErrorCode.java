/*
 * Shared integer error codes for the exception types in this package, grouped by hundreds blocks:
 * 1001xx database, 1002xx querykit, 1003xx validation, 1004xx plugin, 1005xx other framework
 * calls, 1008xx RPC services.
 */
package com.teldatro.cloud.core.exception.ext;

/**
 *
 * @Descrip 异常错误代码码集
 *<br/>
 * <code><p>
 * 	  100101-109999 数据库相关
 * 	  100201-109999 querykit相关
 * 	  100301-100399 验证异常
 * 	  100401-100499 插件相关
 * 	  100501-100599 oova 外围应用相关
 * 	  100801-100899 RPC服务相关
 * </p></code>
 */
public interface ErrorCode {

	public final static int DAO_INSERT= 100101;
	public final static int DAO_UPDATE= 100102;
	public final static int DAO_DELETE= 100103;
	public final static int PAGING_SQL_UNKNOWN_DB_TYPE= 100104;
	/**
	 * Sits in the database block but past the numbered DAO codes, leaving room for more of them
	 * below it.
	 */
	public final static int UNKNOWN_DIALECT = 100150;
	//querykit error
	public final static int QUERYKIT_TRANSFORMATION= 100201;
	//validate error
	public final static int VALIDATE_ADD_ERROR= 100301;
	//plugin
	public final static int PLUGIN_SQL_PARSE= 100401;
	/**
	 * Plugin codes run 100401 to 100406 in order; a new plugin code takes the next free number
	 * below 100500.
	 */
	public final static int PLUGIN_SQL_CANT_FIND= 100402;
	public final static int PLUGIN_SQL_NAME_REPEAT= 100403; //sql定义中的name字段重复(包括继承的sql也会被检测出来)
	public final static int PLUGIN_SQL_HAS_SPECIAL_CHARACTERS= 100404; //插件中含有特殊字符
	public final static int PLUGIN_REGISTER_ERROR= 100405;
	public final static int PLUGIN_CONFIGURED_IS_EMPTY= 100406; //配置为空
	//oova 其他外围调用相关
	public final static int MASTER_DATASOURCE_IS_NULL=100501;
	public final static int ANNOTATIONS_CAN_ONLY_BE_USED_IN_METHODS=100502;
	//ova RPC服务
	public final static int SERVICE_SEARCH_ONR_RETURN_MANY=100801;
	public final static int SERVICE_ERROR_ON_AOP=100802;

}

/*
 * Generates a bean source file from one database table. execute reads the generator, rule and
 * package configurations, so those must be set first through the chainable setters. It places the
 * data-source configuration in DataCacheKit, reads the table's column metadata, fills a template
 * model with author, timestamp, columns, package, class name and cached import packages, writes
 * the bean under the output directory plus the package path, then calls CommonTemplateUtils.open
 * with the generator configuration.
 */
package com.teldatro.cloud.core.plugin.generator;

import com.google.common.collect.Maps;
import com.teldatro.cloud.core.kit.DataCacheKit;
import com.teldatro.cloud.core.kit.DateKit;
import com.teldatro.cloud.core.plugin.generator.config.CoCoAutoRuleConfig;
import com.teldatro.cloud.core.plugin.generator.config.CoCoDataSourceConfig;
import com.teldatro.cloud.core.plugin.generator.config.CoCoGeneratorConfig;
import com.teldatro.cloud.core.plugin.generator.config.CoCoPackageConfig;
import com.teldatro.cloud.core.plugin.generator.db.DbGenerateUtils;
import com.teldatro.cloud.core.plugin.generator.db.entity.TableColumn;
import com.teldatro.cloud.core.plugin.generator.template.CommonTemplateUtils;
import com.teldatro.cloud.core.plugin.generator.template.GeneratorUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代码自动生成核心类
 *
 */
public class CoCoAutoGenerator {
	
	private static final Logger logger = LoggerFactory.getLogger(CoCoAutoGenerator.class);

	/**
	 * 核心配置类
	 */
	private CoCoGeneratorConfig generatorConf;
	/**
	 * 数据源信息配置类
	 */
	private CoCoDataSourceConfig dataSourceConf;
	/**
	 * 自动生成规则配置类
	 */
	private CoCoAutoRuleConfig autoRuleConf;
	
	/**
	 * Supplies the package name used both in the template model and, converted to a path, in the
	 * output location.
	 */
	private CoCoPackageConfig packageConf;
	
	
	public void execute(){
		logger.debug("==========================准备生成文件...==========================");
		//拿到表名
		String tableName = autoRuleConf.getTableName();
		String filePath = generatorConf.getOutputDir();
		
		// Cached under "data_cofig" before the column lookup below runs, so the data-source
		// settings are already in the cache when DbGenerateUtils.getOrmData is called.
		DataCacheKit.setDataCache("data_cofig", this.dataSourceConf);
		
		//拿到表的元数据信息
		List<TableColumn> list = DbGenerateUtils.getOrmData(tableName);
		
		//pojo类要填充的map
		Map<String, Object> objectMap = Maps.newHashMap();
		
		String packageName = packageConf.getPackageName();
		
		String className = GeneratorUtils.getClassName(this.autoRuleConf);
		
		//填充map
		objectMap.put("author", this.generatorConf.getAuthor());
		objectMap.put("datetime", DateKit.DateTime2Str(new Date(), DateKit.getTimeFormat()));
		objectMap.put("columnList", list);
		objectMap.put("packageName", this.packageConf.getPackageName());
		objectMap.put("className", className);
		// Read from the cache after getOrmData has run, so it holds whatever value sits under
		// "import_packages" at this point.
		objectMap.put("importPackages", DataCacheKit.getDataCacheByKey("import_packages"));
		String packagePath = GeneratorUtils.package2Path(packageName);
		//生成bean层
		CommonTemplateUtils.generateBean(0, objectMap, filePath + File.separator + packagePath, className);
		
		CommonTemplateUtils.open(this.generatorConf);
		
		logger.debug("==========================文件生成完成！！！==========================");
	}
	
	
	public CoCoGeneratorConfig getGeneratorConf() {
		return generatorConf;
	}
	
	/**
	 * Each setter returns this so a generator can be configured in one chained expression.
	 */
	public CoCoAutoGenerator setGeneratorConf(CoCoGeneratorConfig generatorConf) {
		this.generatorConf = generatorConf;
		return this;
	}
	
	public CoCoDataSourceConfig getDataSourceConf() {
		return dataSourceConf;
	}
	
	public CoCoAutoGenerator setDataSourceConf(CoCoDataSourceConfig dataSourceConf) {
		this.dataSourceConf = dataSourceConf;
		return this;
	}
	
	public CoCoAutoRuleConfig getAutoRuleConf() {
		return autoRuleConf;
	}
	
	public CoCoAutoGenerator setAutoRuleConf(CoCoAutoRuleConfig autoRuleConf) {
		this.autoRuleConf = autoRuleConf;
		return this;
	}
	
	public CoCoPackageConfig getPackageConf() {
		return packageConf;
	}


	public CoCoAutoGenerator setPackageConf(CoCoPackageConfig packageConf) {
		this.packageConf = packageConf;
		return this;
	}
	
	
}

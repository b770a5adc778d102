/*
 * Parses one mapper XML document and extracts the statement whose id matches, with external
 * entities and external DTD loading switched off before reading. The root must be named "mapper";
 * any other root yields an empty SqlEntity with no error. Within it, the first child whose id
 * attribute equals the requested id wins, its element name becomes the type and its trimmed text
 * the SQL.
 */
package com.teldatro.cloud.core.plugin.cocosql;

import com.teldatro.cloud.core.exception.ext.ErrorCode;
import com.teldatro.cloud.core.exception.ext.PluginException;
import com.teldatro.cloud.core.kit.RegKit;

import java.io.BufferedReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlParser {

	final static String mapper = "mapper";

	public static SqlEntity xml2SqlEntity(BufferedReader bf, String sqlId){
		SqlEntity sql = new SqlEntity();
		SAXReader saxReader = new SAXReader();
		Document doc;
		try {
			// 禁止解析外部实体与外部 DTD
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = saxReader.read(bf);
			Element root = doc.getRootElement();
			if (mapper.equals(root.getName())) {
				boolean has = false;
				List<Element> sqllist = root.elements();
				for (Element e : sqllist) {
					String id = e.attributeValue("id");
					if (!sqlId.equals(id))
						continue;
					String dataprivate = e.attributeValue("dataprivate");
					String sqlStr = e.getText();

					// A statement whose last non-blank character is accepted by RegKit.MatcherSql
					// is rejected; blank text passes and is stored as an empty string.
					if (filter(sqlStr))
						throw new PluginException(ErrorCode.PLUGIN_SQL_HAS_SPECIAL_CHARACTERS, "SQL语句末尾包含特殊字符");
					sql.setId(id);
					sql.setType(e.getName());
					sql.setDataprivate(dataprivate);
					sql.setSql(sqlStr.trim());
					has = true;
					break;
				}
				// Only reached for a mapper root, so a missing id there throws instead of
				// returning an empty entity.
				if (!has)
					throw new PluginException(ErrorCode.PLUGIN_SQL_CANT_FIND, "id为【" + sqlId + "】的SQL资源找不到");
			}
		} catch (DocumentException e) {
			throw new PluginException(ErrorCode.PLUGIN_SQL_PARSE, "SQL XML解析发生异常" + e.getMessage());
		} catch (SAXException e) {
			throw new PluginException(ErrorCode.PLUGIN_SQL_PARSE, "SQL XML解析发生异常" + e.getMessage());
		}
		return sql;
	}

	private static boolean filter(String sql){
		sql = sql.trim();
		if(sql.length()==0){
			return false;
		}
		String laststr = sql.substring(sql.length()-1);

        return RegKit.MatcherSql(laststr);
	}
}

/*
 * Loads named SQL statements from XML files on the classpath and caches them per id. An id such as
 * "user.account.findById" selects the file sqlRoot + "/user/account.xml" and the element whose id
 * is "findById"; XmlParser turns that element into a SqlEntity stored under the full id.
 * setSqlRoot must be called before the first lookup, and create always returns the one loader held
 * by the enum constant.
 */
package com.teldatro.cloud.core.plugin.cocosql;

import com.teldatro.cloud.core.kit.CharsetKit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * classpath 加载器
 */
public class CoCoSqlClasspathLoader implements SqlLoader {
	
	/**
	 * 通过枚举实现单例模式
	 */
	private enum ClasspathLoaderHolder{
		
		instance;
		
		private SqlLoader loader = null;
		
		ClasspathLoaderHolder(){
			loader = new CoCoSqlClasspathLoader();
		}
		
		private SqlLoader init(){
			return loader;
		}
	}
	
	private static String sqlRoot = null;
	
	public static SqlLoader create(){
		return ClasspathLoaderHolder.instance.init();
	}

	/**
	 * Keyed by the full dotted id; entries are never removed, so a file edited later is not reread
	 * for ids already loaded.
	 */
	protected Map<String, SqlEntity> sqlSourceMap = new ConcurrentHashMap<>();
	
	@Override
	public SqlEntity getSQL(String sqlId) {
		return loadSQL(sqlId);
	}

	@Override
	public SqlEntity getSQL(String sqlId, String key, int cachelevel) {
		return null;
	}
	
	/**
	 * Returns the cached entry, or on a miss reads and parses the file once; null means the file
	 * was not found or could not be read, while parse errors surface as PluginException.
	 */
	private SqlEntity loadSQL(String sqlId){
		
		SqlEntity entity = sqlSourceMap.get(sqlId);
        boolean found = false;
        if(entity==null){
            found = initSql(sqlId);
        }else {
        	found = true;
        }
        if (found) {
            entity = sqlSourceMap.get(sqlId);
            return entity;
        } else {
            return null;
        }
        
	}
	
	private boolean initSql(String sqlId) {
        URL url = getRootFile(sqlId);
        return readSqlFile(sqlId, url, true);
    }
	
	private URL getRootFile(String sqlId){
		String path = getPath(sqlId);
		
		String fp = sqlRoot + "/" +path+".xml";
		
		return getFile(fp);
		
	}
	
	/**
	 * Tries the thread's context class loader first, then falls back to Class.getResource, which
	 * resolves a path without a leading slash relative to this class's package.
	 */
	private URL getFile(String filePath) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = null;
        if (loader != null) {
            url = loader.getResource(filePath);
            if (url != null) {
                return url;
            }
            url = this.getClass().getResource(filePath);
            return url;
        }
        url = this.getClass().getResource(filePath);
        return url;
    }
	
	private String getPath(String sqlId){
		// The id must contain a dot: with none, lastIndexOf gives -1 and substring throws.
		String modelName = sqlId.substring(0,sqlId.lastIndexOf("."));
		return modelName.replace('.', '/');
	}

	private boolean readSqlFile(String sqlId, URL url, boolean isRoot) {
        if (url == null) {
            return false;
        }
        InputStream ins = null;
        BufferedReader bf = null;
        try {
            String id = sqlId.substring(sqlId.lastIndexOf(".")+1,sqlId.length());
            ins = url.openStream();
            if (ins == null) {
                return false;
            }
            bf = new BufferedReader(new InputStreamReader(ins, CharsetKit.CHARSET_UTF_8));
            SqlEntity entity = XmlParser.xml2SqlEntity(bf,id);
            sqlSourceMap.put(sqlId, entity);
        } catch (IOException e) {
            return false;
        } finally {
            if (bf != null)
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

	public static String getSqlRoot() {
		return sqlRoot;
	}

	public static void setSqlRoot(String sqlRoot) {
		CoCoSqlClasspathLoader.sqlRoot = sqlRoot;
	}



}

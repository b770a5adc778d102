/*
 * A CoCoException subtype that marks plugin failures; CoCoListener.getConf throws it with
 * PLUGIN_CONFIGURED_IS_EMPTY when no configuration is set. Each of its seven constructors passes
 * its arguments unchanged to the CoCoException constructor with the same parameters.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip 插件异常
 */
public class PluginException extends CoCoException {
	
	/**
	 * Serialization version; changing it breaks compatibility with serialized instances.
	 */
	private static final long serialVersionUID = -4689546235159608396L;
	
	public PluginException() {
		super();
	}
	
	public PluginException(int error_code) {
		super(error_code);
	}
	
	public PluginException(Throwable cause) {
		super(cause);
	}
	  
    public PluginException(int error_code,String message) {
		super(error_code,message);
	}
    
    public PluginException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public PluginException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public PluginException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}
}

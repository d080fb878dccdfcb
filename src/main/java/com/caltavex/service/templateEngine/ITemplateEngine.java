package com.caltavex.service.templateEngine;

import java.util.Map;

/**
 * 模板引擎
 *
 */
public interface ITemplateEngine {

	/**
	 * 合并模板文件和数据，然后输出相应结果
	 * @param templateFileName 模板文件名称
	 * @param arguments 模板数据
	 * @return 格式化后的数据串
	 */
	public String merge(String templateFileName,Map arguments);

}

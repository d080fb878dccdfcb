package com.caltavex.service.templateEngine;

import com.caltavex.framework.DefaultBeanFactory;

import java.util.Map;

/**
 * 模板工具类
 *
 */
public abstract class TemplateUtil{
	/**
	 * bean 的名字
	 */
	public  final static String BEAN_NAME="templateEngine.integration";
	/**
	 * 合并模版将结果返回
	 * @param templateFileName 模版文件名，其中文件名将用于做模版的类型判断
	 * @param arguments 需要合并的数据
	 * @return 合并结果
	 */
	public static String merge(String templateFileName,Map arguments){
		return TemplateUtil.getTemplateEngine().merge(templateFileName, arguments);
	}
	/**
	 * 取得模板引擎
	 * @return 模板引擎
	 */
	public static ITemplateEngine getTemplateEngine(){
		// The engine is looked up by bean name on every call and not held. The bean must implement
		// ITemplateEngine.
		return (ITemplateEngine)DefaultBeanFactory.getBean(TemplateUtil.BEAN_NAME);
	}
}

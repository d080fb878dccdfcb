/*
 * Sends merge calls to one of several injected engines, chosen by the extension of the template
 * name. After Spring sets the engines, afterPropertiesSet maps every extension each engine
 * declares to that engine. getTemplateEngine then looks up the text after the last dot. Each
 * engine must be an AbstractTemplateEngine subclass that also implements ITemplateEngine, and a
 * merge made before initialization finds an empty map.
 */
package com.caltavex.service.templateEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 模板引擎整合
 * 此类主要用来动态运用各种扩展文件所代表的模板引擎
 */
public class TemplateEngineIntegration implements ITemplateEngine , InitializingBean{
	//--------Fields----------------------------//
	/**
	 * 注入的模板引擎Set
	 */
	private Set engines;
	/**
	 * 用于存放扩展名和模板引擎的映射
	 * key为扩展对应的String,value为对应的引擎
	 */
	private Map extNameEngineMap =new HashMap();

	private Log logger= LogFactory.getLog(this.getClass().getName());


	public Set getEngines() {
		return engines;
	}
	public void setEngines(Set engines) {
		this.engines = engines;
	}

	/**
	 * 根据配置在容器配备好后初始化扩展文件名和引擎的映射
	 */
	public void afterPropertiesSet() throws Exception {
		if(this.engines!=null){
			 Iterator iter=this.engines.iterator();
			 while(iter.hasNext()){
				 AbstractTemplateEngine engine= (AbstractTemplateEngine)iter.next();
				 //当前引擎解析的扩展名,对于一个模板引擎，扩展文件名至少需要有一个
				 if(engine.getFileExtName()!=null){
					 Iterator extIter=engine.getFileExtName().iterator();
					 while(extIter.hasNext()){
						 String extName=(String)extIter.next();
						 // If two engines declare the same extension, the one iterated later
						 // replaces the earlier mapping.
						 this.extNameEngineMap.put(extName, engine);
					 }
				 }else{
					 if(this.logger.isErrorEnabled())
						 this.logger.error(engine.getScriptName() + "的扩展文件名至少需要有一个");
					 // An engine with no extension set aborts initialization of this bean.
					 throw new TemplateException(engine.getScriptName() + "的扩展文件名至少需要有一个");
				 }
			 }
		}
	}
	//--------方法-------------------------------//
	/**
	 * 从脚本文件的全地址名中取出扩展名
	 * @param source
	 * @return
	 */
	public static String getExtName(String source){
		// Returns the text after the last dot, so hello.vm gives vm. With no dot, lastIndexOf is
		// -1 and the whole name is returned.
		return source.substring(source.lastIndexOf(".")+1);
	}


	public String merge(String templateFileName, Map arguments) {
		return this.getTemplateEngine(templateFileName).merge(templateFileName, arguments);
	}

	/**
	 * 取得templateFileName相应的引擎
	 * @param templateFileName 模板名称
	 * @return 模板引擎
	 */
	public ITemplateEngine getTemplateEngine(String templateFileName){
		// An unknown extension throws TemplateException instead of returning null.
		ITemplateEngine engine=(ITemplateEngine)this.extNameEngineMap.get(TemplateEngineIntegration.getExtName(templateFileName));
		if(engine==null)
			throw new TemplateException("不支持指定的脚本文件类型");
		return engine;
	}



}

/*
 * Renders Velocity templates with a VelocityEngine built in afterPropertiesSet, which must run
 * before merge or getTemplate. Initialization rewrites the file resource loader path in the
 * injected properties to a root-based path. Velocity then resolves template names against that
 * path, so getScriptPathFileName adds only the optional relative prefix. merge copies the argument
 * map into a VelocityContext and renders into a string.
 */
package com.caltavex.service.templateEngine;

import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.InitializingBean;

/**
 * 使用Velocity来实现模板引擎<br/>
 * 此引擎的扩展文件名一般为vm
 *
 */
public class VelocityEngineImpl extends AbstractTemplateEngine implements ITemplateEngine , InitializingBean{

	/**
	 * Loader的路径,绝对路径,相对路径，或是类路径,注意，当为扩展文件路径时，此处需填写为'此扩展文件路径的上级'
	 */
    public static String LOADER_PATH= "file.resource.loader.path";
	/**
	 * Velocity引擎
	 */
	private VelocityEngine engine;
	/**
	 * 注入的属性
	 */
	private Properties p;
	/**
	 * 是否在web容器中运行
	 */
	private boolean inWebContainer=true;
	/**
	 * 取得操作模板的引擎
	 * @return
	 */
	public VelocityEngine getEngine() {
		return engine;
	}
	/**
	 * 在容器配备好后执行，初始化Velocity引擎
	 */
    public void afterPropertiesSet() throws Exception {
    	// Missing properties are replaced by an empty set, so the loader path becomes just the
    	// root.
    	if(this.p==null)
    		this.p=new Properties();
    	 this.engine= new VelocityEngine();

    	 //初始化Loader的路径为绝对路径
    	 String rootPath=null;
    	 // In a web container the root is two levels above the classpath root and ends with a
    	 // slash. Otherwise it is ./.
    	 if(this.inWebContainer)//web容器时
    		//取得web应用路径绝对路径
    		rootPath= new File(URI.create(this.getClass().getClassLoader().getResource("").toString().replace(" ", "%20"))).getPath() + "/../../";
    	 else
    		 rootPath="./";
    	 String loaderPath=this.p.getProperty(LOADER_PATH);
    	 StringBuffer path=new StringBuffer();
    	 path.append(rootPath);
    	 //相对路径
    	 if(loaderPath!=null&&!".".equals(loaderPath)&&loaderPath.length()!=0){
	    		// The leading slash is dropped because the root already ends with one, so ./ and
	    		// /spring give ./spring. A null, empty or "." loader path leaves only the root.
	    		if(loaderPath.startsWith("/")){
	    			path.append(loaderPath.substring(1));
	    		}else{
	    			path.append(loaderPath);
	    		}
    	}
	   	// Removes one trailing slash, so a bare ./ becomes the current directory ".".
	   	if(path.charAt(path.length()-1)=='/')
	   		path.deleteCharAt(path.length()-1);
	   	System.out.println(path);
	   	//将处理后的Loader路径重新设置为绝对路径
	   	this.p.setProperty(LOADER_PATH, path.toString());
	   	//初始化引擎
    	this.engine.init(this.p);
     }

	/**
	 * 取得指定的文件的绝对路径
	 * @param scriptName 脚本文件名称
	 * @return 取得脚本文件的绝对路径
	 */
	public String getScriptPathFileName(String scriptName){
		//没有加上FILTER则表示LOADER时的文件名，初始化时已是绝对路径
		if(this.getRelativePathPrefix()==null)
			return scriptName;
		else
			return this.getRelativePathPrefix() + "/" + scriptName;

	}
	/**
	 * 取得初始化时使用的属性
	 * @return
	 */
	public Properties getP() {
		return p;
	}
	/**
	 * 设置初始化属性
	 * @param p
	 */
	public void setP(Properties p) {
		this.p = p;
	}
	/**
	 * 日志
	 */
	private Log logger=LogFactory.getLog(this.getClass().getName());

	/**
	 * 合并模板数据
	 * @param templateFileName 模板名称
	 * @param arguments 需要合并的数据
	 * @return 合并好的结果数据
	 */
	public String merge(String templateFileName, Map arguments) {
		// Each key is cast to String, so a map with non-String keys throws ClassCastException.
		VelocityContext context=new VelocityContext();
		if(arguments!=null){
			Iterator iter=arguments.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry= (Map.Entry)iter.next();
				context.put((String)entry.getKey(), entry.getValue());
			}
		}

		StringWriter writer=new StringWriter();
		// The name is resolved relative to the loader path set during initialization.
		Template t=this.getTemplate(this.getScriptPathFileName(templateFileName));
		// Render errors are logged and rethrown as TemplateException, keeping the cause.
		try {
			t.merge(context, writer);
			writer.close();
		} catch (Exception e) {
			if(this.logger.isErrorEnabled())
				this.logger.error("模版执行失败",e);
			throw new TemplateException("模版执行失败",e);
		}
		return writer.getBuffer().toString();
	}
	/**
	 * 取得源文件模版
	 * @param source 模版文件
	 * @return
	 */
	public Template getTemplate(String source){
		try {
			VelocityEngine engine=this.getEngine();
			// Any exception from the engine, such as a missing or unparsable template, is logged
			// and wrapped with the source name.
			return engine.getTemplate(source);
		} catch (Exception e) {
			if(this.logger.isErrorEnabled())
				this.logger.error("取模板失败:" + source,e);
			throw new TemplateException("取模板失败:" + source,e);
		}
	}
	public boolean getInWebContainer() {
	
		return inWebContainer;
	}
	
	/**
	 * Only afterPropertiesSet reads this flag, so setting it after initialization does not change
	 * the loader path.
	 */
	public void setInWebContainer(boolean inWebContainer) {
		this.inWebContainer = inWebContainer;
	}
	
	
 }

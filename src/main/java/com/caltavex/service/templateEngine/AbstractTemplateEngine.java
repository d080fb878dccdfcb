/*
 * Holds the settings that template engines share and turns a script name into a file path. The
 * root path is worked out on the first getRootPath call. Inside a web context it is two
 * directories above the classpath root, and otherwise it is the working directory.
 * getScriptPathFileName joins the root, the optional relative prefix and the name with slashes.
 * For example, root /app, prefix spring and name y.vm give /app/spring/y.vm.
 */
package com.caltavex.service.templateEngine;

import com.caltavex.framework.DefaultBeanFactory;

import java.io.File;
import java.net.URI;
import java.util.Set;

/**
 * 模板引擎的基类，实现了getScriptPathFileName方法，主要用于取得脚本的绝对路径
 * 此类实现了getRootPath和initRootPath方法，用于取得脚本的根路径
 *
 *
 */
public class AbstractTemplateEngine  {
	/**
	 * 脚本文件名称（无路径）
	 */
	private String scriptName;
	/**
	 * 当前支持的扩展文件名称，如vm,tpl或htm等
	 */
	private Set fileExtName;
	/**
	 * 本相对路径的前缀，主要用于取得特征
	 * 例如定义资源为/spring/y.vm，而LOADER_PATH为/spring，那么这里就应该填写/spring
	 *
	 */
	private String relativePathPrefix;

	/**
	 * 绝对路径前缀
	 */
	private String rootPath;

	/**
	 * 取得相对路径OR绝对路径前缀
	 * @return
	 */
	public String getRootPath() {
		// The result is cached after the first computation, and calling initRootPath directly
		// recomputes it.
		if(rootPath==null)
			initRootPath();
		return rootPath;
	}

	/**
	 * 设置Root路径前缀
	 */
	public void initRootPath() {
		// Spaces are replaced by %20 so URI.create accepts the resource URL. For example, a
		// classes directory /app/WEB-INF/classes yields /app/WEB-INF/classes/../.., which is /app.
		if(DefaultBeanFactory.isInWebContext()){//web容器时
			//取得web应用路径绝对路径
			rootPath= new File(URI.create(this.getClass().getResource("/").toString().replace(" ", "%20"))).getPath() + "/../..";
		}else
			rootPath=System.getProperty("user.dir");
	}

	public String getRelativePathPrefix() {
		return relativePathPrefix;
	}
	public void setRelativePathPrefix(String relativePathPrefix) {
		this.relativePathPrefix = relativePathPrefix;
	}

	public Set getFileExtName() {
		return fileExtName;
	}
	public void setFileExtName(Set fileExtName) {
		this.fileExtName = fileExtName;
	}

	public String getScriptName() {
		return scriptName;
	}
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	//-------方法定义---------------------//

	/**
	 * 取得指定文件的绝对路径
	 * @param scriptName
	 * @return 脚本文件的绝对路径
	 */
	public String getScriptPathFileName(String scriptName){
		//没有LOADER_PATH的特殊定义
		if(this.getRelativePathPrefix()==null)
			return this.getRootPath() + "/" + scriptName;
		else
			return this.getRootPath() + "/" + this.getRelativePathPrefix() + "/" + scriptName;

	}
}

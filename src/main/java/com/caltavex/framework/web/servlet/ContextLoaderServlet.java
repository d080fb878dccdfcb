package com.caltavex.framework.web.servlet;

import com.caltavex.framework.DefaultBeanFactory;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ContextLoaderServlet 
 * <p>Description: 用于Servlet容器(例如:weblogic)加载时启动的加载器</p>
 */
public class ContextLoaderServlet extends HttpServlet {
	/**
	 * 对应web.xml参数名
	 */
	private static final String INIT_BEAN_PARAM = "bean";
	
	/**
	 * 未配置参数时默认加载的bean名
	 */
	private static final String INIT_BEAN = "pilot";

	/**
	 * 版权信息
	 */
	private static final String COPYRIGHT = "COPYRIGHT(C) ACME TECHNOLOGY Inc. All Rights Reserved.\n\n";
	
	/**
	 * Logger for this class
	 */
	private static Log logger = LogFactory.getLog(ContextLoaderServlet.class);

	/**
	 * bean name
	 */
	private String beanName;

	/**
	 * 
	 * @return Returns the beanName.
	 */
	public String getBeanName() {
		return beanName;
	}
	
	/**
	 * 
	 * @param beanName The beanName to set.
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
		// Only RuntimeException is caught; it is logged and printed, and init then fails, so the
		// container does not put the servlet in service after a failed load.
		try {
			long startTime = System.currentTimeMillis();
			//读取web.xml配置参数
			String bean = StringUtils.isEmpty(getInitParameter(INIT_BEAN_PARAM)) ? INIT_BEAN : getInitParameter(INIT_BEAN_PARAM);
			// The bean lookup runs while the banner string below is built, so a failing lookup
			// aborts before the banner prints.
			System.out.println("\n\nLoading Default Application Context ...\n");
			//控制台输出
			System.out.println("* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "*  -> pilot say: " + DefaultBeanFactory.getBean(bean) + "     * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n" +
							   "* * * * * * * * * * * * * * * * * * * *\n");
			
			System.out.println("Welcome springframework tour, enjoy!\n");
			System.out.println(COPYRIGHT);
			// The elapsed time is measured from startTime and covers the bean lookup and all the
			// console output.
			System.out.println("Spring evironment initial in "+(System.currentTimeMillis()-startTime)+"ms.");
		} catch (RuntimeException e) {
			//记录错误到附加的日志系统
			logger.error("Spring environment initial error: ", e);
			//记录错误到控制台
			System.out.println("spring启动失败");
			e.printStackTrace();
			throw new ServletException("Spring environment initial error", e);
		}	
	}

	public void destroy() {
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// This returns null until setBeanName has been called.
		return getBeanName();
	}

	/**
	 * SimpleNestedBean
	 * <p>Description: 简单嵌套bean容器</p>
	 */
	public static class SimpleNestedBean {
		
		protected String beanName;

		protected Object nestedBean;

		public Object getNestedBean() {
			return nestedBean;
		}

		public void setNestedBean(Object nestedBean) {
			this.nestedBean = nestedBean;
		}

		public String getBeanName() {
			return beanName;
		}

		public void setBeanName(String beanName) {
			this.beanName = beanName;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// Without a name, Object's default text (class name and hash) is used and the nested
			// bean is ignored.
			if(beanName == null){
				sb.append(super.toString());
			}else{
				sb.append(beanName);		
				// For beanName "a" and a nested bean whose toString is "b", the result is "a\n ->
				// b"; a nested SimpleNestedBean extends the chain with its own arrow.
				if(nestedBean!=null){
					sb.append("\n -> ");
					sb.append(nestedBean.toString());
				}
			}
			return sb.toString();
		}
	}
}

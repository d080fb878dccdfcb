/*
 * A JSP tag that prints the name of a general code looked up through the CodeManager bean. Type
 * and key come from the tag attributes. When no type is given, they come from a "type/key" string
 * read from the attribute named by name: either that attribute itself when it is a String, or its
 * codeKeyProperty property. Nothing is printed when no code is found, and the body is never
 * evaluated.
 */
package com.caltavex.service.code.web;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.code.CodeManager;
import com.caltavex.service.code.GeneralCode;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.beanutils.PropertyUtils;

public class GeneralCodeLabelTag extends BodyTagSupport{
	private Object nameBean;
	private String name;
	private String codeType;
	private String codeKey;
	/**
	 * if codeKey is null, a new code key will replace the current ;
	 */
	private String codeKeyProperty;	
	
	public int doStartTag() throws JspException {
		
		GeneralCode generalCode = null;
		// Locals: a pooled handler keeps its attributes, so a type or key read from the bean must
		// not stay in the fields for the next use.
		String codeType = this.codeType;
		String codeKey = this.codeKey;
		
		CodeManager codeManager = (CodeManager)DefaultBeanFactory.getBean(CodeManager.BEAN_ID);
		if( codeType == null ){	//get codeKey and codeType from bean's property
			if( name != null ){
				String codeTypeAndKey  = getNameBeanPropertyValue();
				if( codeTypeAndKey == null ){
					return SKIP_BODY;
				}
				// The split is at the first slash, so "SEX/M" gives type "SEX" and key "M", and
				// "A/B/C" gives type "A" and key "B/C". A value with no slash is rejected.
				int boundary_index = codeTypeAndKey.indexOf("/");
				if( boundary_index >= 0 && boundary_index +1 <= codeTypeAndKey.length() ){
					codeType = codeTypeAndKey.substring(0,boundary_index);
					codeKey  = codeTypeAndKey.substring(boundary_index+1);
				}else{
					throw new JspException("Illegal Argument, Please read tld.");
				}		
			}else{
				throw new JspException("not find \"name\" property.");				
			}
		}else{//if codeKey is null, it will be replaced by current bean's property.
			if( codeKey == null ){
				// With a type but no key, the whole bean value becomes the key, so the named
				// attribute must then exist or a JspException is thrown.
				codeKey = getNameBeanPropertyValue();
			}
		}
		generalCode = codeManager.getGeneralCode(codeType, codeKey);
		if( generalCode != null ){
			try{
				// A code whose name is null prints an empty string rather than "null".
				pageContext.getOut().print(generalCode.getCodeName()==null?"":generalCode.getCodeName());
			}catch( IOException ex ){
				throw new JspException(ex);			
			}
		}
		return SKIP_BODY;		
	}
	
	/**
	 * get value from  the bean's property.
	 */
	private String getNameBeanPropertyValue() throws JspException{
		String value = null;
		
		// findAttribute searches page, request, session and application scope in that order. The
		// object found is also kept in nameBean.
		nameBean = pageContext.findAttribute(name);
		if( nameBean != null ){
			try{
				if( nameBean instanceof  String ){
					value = (String)nameBean;
				}else{
					// The property value is cast to String, so a non-String property fails and is
					// reported as a JspException naming codeKeyProperty.
					value = (String)PropertyUtils.getProperty(nameBean,codeKeyProperty);
				}
			}catch( Exception ex){
				throw new JspException("tag codeKeyProperty: "+codeKeyProperty+ex.getMessage());
			}
		}else{
			throw new JspException("not find bean: " + name + " in any scope." );			
		}
		return value;
	}
	/**
	 * Clears every attribute so a reused handler starts with nothing set.
	 */
	public void release() {
        super.release();
        nameBean = null;
        name = null;
        codeType = null;
        codeKey = null;
        codeKeyProperty = null;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCodeType() {
        return codeType;
    }
    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
    public String getCodeKey() {
        return codeKey;
    }
    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }
    public String getCodeKeyProperty() {
        return codeKeyProperty;
    }
    public void setCodeKeyProperty(String codeKeyProperty) {
        this.codeKeyProperty = codeKeyProperty;
    }
    public Object getNameBean() {
        return nameBean;
    }
    public void setNameBean(Object nameBean) {
        this.nameBean = nameBean;
    }

}

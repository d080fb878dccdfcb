/*
 * Loads dictionary entries through Hibernate. With no query, it fetches every persisted instance
 * of the named entity class and sorts them by code. Otherwise it returns the result of the
 * configured query.
 */
package com.caltavex.service.dictionary.self.impl;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;
import com.caltavex.service.dictionary.self.DicItemComparator;
import com.caltavex.service.dictionary.self.DicUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class DicUtilHibernate extends HibernateDaoSupport implements DicUtil {

	public List queryDicItem(String dicClazz, String ql, Object[] param, String extractorClassName) throws DictionaryException{
		if(dicClazz == null && ql == null) {
    		throw new DictionaryException(DictionaryUtil.getDicError("dic name and ql can't be null at the same time"));
        }
        
		if(ql == null) {
        	// The HQL is built from the class name alone. The sort below needs every row to be a
        	// DicItem of one class; otherwise DicItemComparator throws DictionaryException.
        	List result = getHibernateTemplate().find("from " + dicClazz); 
            Collections.sort(result, new DicItemComparator());
            
            return result;
        }else{
        	// HTML entities are unescaped first, so "&lt;" in a configured query becomes "<".
        	return getHibernateTemplate().find(StringEscapeUtils.unescapeHtml(ql));
        }
	}
}

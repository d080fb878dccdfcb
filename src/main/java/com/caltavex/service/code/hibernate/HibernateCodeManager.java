/*
 * Reads general code records through Spring's HibernateTemplate: either all valid codes of one
 * type, or a single code by its type and ID. Both methods catch every exception, log its message
 * as a warning and return an empty list or null. Callers therefore see a failure only as missing
 * data.
 */
package com.caltavex.service.code.hibernate;

import com.caltavex.service.code.CodeManager;
import com.caltavex.service.code.GeneralCode;
import com.caltavex.service.code.GeneralCodeCompositeID;

import java.util.Collections;
import java.util.List;

import org.springframework.orm.hibernate.HibernateTemplate;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class HibernateCodeManager extends HibernateDaoSupport implements CodeManager{

    public List getGeneralCodeList(String codeType) {
    	
    	try {
			HibernateTemplate ht = getHibernateTemplate();
			// Class.toString() yields "class <name>", giving HQL's "from o in class ..." form
			return ht.find("from o in " + GeneralCode.class +
					" where o.compID.codeType = ? and o.isValid = '1'", codeType);
		} catch(Exception ex) {
			// The fallback is the shared immutable empty list, so callers must not add to the
			// result.
			logger.warn("[w] " + ex.getMessage());
			return Collections.EMPTY_LIST;
		}
    }	

    public GeneralCode getGeneralCode(String codeType,String codeID) {
		
		try {
			HibernateTemplate ht = getHibernateTemplate();
			// The composite ID takes the code ID first and the type second, which is the reverse
			// of this method's argument order.
			return (GeneralCode) ht.load(
					GeneralCode.class,
					new GeneralCodeCompositeID(codeID,codeType));
		} catch(Exception ex) {
			logger.warn("[w] " + ex.getMessage());
			// A missing row or any other failure gives null, and the label tag then prints
			// nothing.
			return null;	
		}
    }
}

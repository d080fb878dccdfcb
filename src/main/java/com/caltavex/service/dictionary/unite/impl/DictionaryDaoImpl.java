/*
 * Loads dictionary items through Hibernate, choosing the query by precedence: an explicit QL
 * string wins, then every row of the named entity class, else every Dictionary row ordered by
 * kind, sn and code.
 */
package com.caltavex.service.dictionary.unite.impl;

import com.caltavex.service.dictionary.unite.DictionaryDao;

import java.util.List;

import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class DictionaryDaoImpl extends HibernateDaoSupport implements DictionaryDao {
    
    @SuppressWarnings("unchecked")
    public List listDicItem(String fullClassName, String QL) {
        
        if(null != QL) {
            return getHibernateTemplate().find(QL);
        }
        
        if(null != fullClassName) {
            return getHibernateTemplate().find(" from " + fullClassName);
        }
        
        return getHibernateTemplate().find("from com.caltavex.service.dictionary.unite.Dictionary dic order by dic.id.kind,dic.sn,dic.id.code");
    }

}

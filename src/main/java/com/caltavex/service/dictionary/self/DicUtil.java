/*
 * Loading contract: runs a query and returns the raw list of entries for one dictionary.
 */
package com.caltavex.service.dictionary.self;

import com.caltavex.service.dictionary.DictionaryException;

import java.util.List;

public interface DicUtil {


    List queryDicItem(String dicClazz, String ql, Object[] param, String extractorClassName) throws DictionaryException;

}

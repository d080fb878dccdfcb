package com.caltavex.service.dictionary.unite;

import java.util.List;

/**
 * Returns dictionary items; fullClassName or QL select what is loaded.
 */
public interface DictionaryDao {
    
    /**
     * 数据字典列表查询
     * DictionaryTool查询数据字典时使用
     * @param fullClassName
     * @param QL
     */
    List listDicItem(String fullClassName, String QL);

}

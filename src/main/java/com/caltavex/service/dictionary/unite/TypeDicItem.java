package com.caltavex.service.dictionary.unite;

import com.caltavex.service.dictionary.self.DicItem;

/**
 * 全局字典每项均需要有类别，该接口主要给出子项类别
 */
public interface TypeDicItem extends DicItem {

    /**
     * @return 类别
     */
    String getKind();
    
    /**
     * @return 类别描述
     */
    String getKindDescribeName();
    
}
